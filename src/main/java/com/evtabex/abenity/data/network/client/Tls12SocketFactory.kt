/*
 * An SSLSocketFactory that delegates every call to the default TLS socket factory and then limits
 * each socket it returns to the TLSv1.2 protocol. Cipher suite lists come straight from the
 * delegate. OkHttp uses the layered createSocket overload to wrap an already-connected plain
 * socket. The other overloads open new connections the same way, so every socket this factory
 * hands out gets the same one-protocol restriction.
 */
package com.evtabex.abenity.data.network.client

import java.net.InetAddress
import java.net.Socket

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class Tls12SocketFactory : SSLSocketFactory() {

    private val delegate: SSLSocketFactory

    init {
        // Passing null for key managers, trust managers and the random source makes the context
        // use the platform defaults for each.
        val context = SSLContext.getInstance("TLS")
        context.init(null, null, null)
        delegate = context.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun createSocket(): Socket? {
        return enableTls12(delegate.createSocket())
    }

    /**
     * OkHttp calls this overload to layer TLS over the connected socket from
     * BufferedSocketFactory; autoClose true means closing the TLS socket also closes the
     * underlying one.
     */
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket? {
        return enableTls12(delegate.createSocket(socket, host, port, autoClose))
    }

    override fun createSocket(host: String?, port: Int): Socket? {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket? {
        return enableTls12(
            delegate.createSocket(host, port, localHost, localPort)
        )
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket? {
        return enableTls12(
            delegate.createSocket(host, port)
        )
    }

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket? {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort))
    }

    /**
     * A socket that is not an SSLSocket, or a null one, is returned unchanged.
     */
    private fun enableTls12(socket: Socket?): Socket? {
        if (socket != null && socket is SSLSocket) {
            // Replaces the whole list of enabled protocols with TLSv1.2 alone, so TLS 1.3 and
            // older versions are never offered; setEnabledProtocols throws
            // IllegalArgumentException if the platform does not support TLSv1.2.
            socket.enabledProtocols = arrayOf("TLSv1.2")
        }

        return socket
    }

}
