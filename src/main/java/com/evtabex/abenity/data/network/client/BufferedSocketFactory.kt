/*
 * A SocketFactory that builds plain sockets and sets the same SO_SNDBUF send buffer size on every
 * one of them. HttpClientProvider installs it with a size of 10_485_760 bytes (10 MiB), so
 * OkHttp's raw TCP connections all use that buffer.
 */
package com.evtabex.abenity.data.network.client

import timber.log.Timber

import java.net.InetAddress
import java.net.Socket
import java.net.SocketException

import javax.net.SocketFactory

/**
 * Custom SocketFactory that sets the socket send buffer size.
 */
class BufferedSocketFactory(private val bufferSize: Int) : SocketFactory() {
    
    /**
     * Opens a throwaway unconnected Socket only to read the platform's default send buffer size
     * for the log line; a SocketException while doing so is ignored, so construction never fails
     * on it.
     */
    init {
        // Log the default send buffer size next to the configured one
        try {
            val socket = Socket()
            Timber.i(
                String.format(
                    "Changing SO_SNDBUF on new sockets from %d to %d.",
                    socket.sendBufferSize,
                    bufferSize
                )
            )
        } catch (e: SocketException) {
            // ignore
        }
    }
    
    /**
     * OkHttp normally uses this no-argument form and connects the socket itself later, so here the
     * buffer size is set before the connection is made.
     */
    override fun createSocket(): Socket {
        return configureSocket(Socket())
    }
    
    override fun createSocket(host: String, port: Int): Socket {
        // These overloads connect inside the Socket constructor, so the buffer size is set only
        // after the connection already exists.
        return configureSocket(Socket(host, port))
    }
    
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return configureSocket(Socket(host, port, localHost, localPort))
    }
    
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return configureSocket(Socket(host, port))
    }
    
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return configureSocket(Socket(address, port, localAddress, localPort))
    }
    
    /**
     * All overloads return through this method, so each socket gets the configured size; the OS
     * may round or cap the requested value.
     */
    private fun configureSocket(socket: Socket): Socket {
        socket.sendBufferSize = bufferSize
        return socket
    }
}
