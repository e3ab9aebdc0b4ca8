/*
 * Assembles the single OkHttpClient used for all API calls. It sets a fixed order of application
 * interceptors and uses only HTTP/1.1. Raw TCP sockets come from BufferedSocketFactory and are
 * then wrapped for TLS by Tls12SocketFactory, with server chains checked by CertificateValidator.
 * Connect, read and write timeouts are each 30 seconds. The nested ConnectionCloseInterceptor and
 * CertificateValidator exist only for this client.
 */
package com.evtabex.abenity.data.network.client

import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import javax.security.cert.CertificateException

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.TlsVersion

/**
 * Main HTTP client provider that assembles OkHttp client with all interceptors and configuration.
 */
class HttpClientProvider(
    private val loggingInterceptor: Interceptor,
    private val securityInterceptor: Interceptor,
    private val errorHandlerInterceptor: Interceptor,
    private val userAgentInterceptor: UserAgentInterceptor
) {

    fun createClient(): OkHttpClient {
        // TLS 1.2 connection spec; it is built but not applied to the client
        ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .cipherSuites(
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
            )
            .build()

        // Application interceptors see the request in the order they are added and the response in
        // reverse. As a result, the User-Agent is already rewritten when logging runs, and
        // failures from the security and logging interceptors are wrapped by the error handler.
        // Because the error handler throws on non-2xx responses, only successful responses reach
        // ConnectionCloseInterceptor's header rewrite.
        return OkHttpClient.Builder().apply {
            // Interceptors (order matters)
            addInterceptor(ConnectionCloseInterceptor())        // Rewrite connection headers
            addInterceptor(userAgentInterceptor)               // Add user agent to all requests
            addInterceptor(errorHandlerInterceptor)            // Handle errors
            addInterceptor(securityInterceptor)
            addInterceptor(loggingInterceptor)                 // Log requests and responses
            
            // Restricts the client to HTTP/1.1, so HTTP/2 is never negotiated.
            protocols(listOf(Protocol.HTTP_1_1))

            // Custom socket factory with buffer management
            socketFactory(BufferedSocketFactory(bufferSize = 10_485_760))

            // OkHttp creates TLS sockets by wrapping the connected socket from
            // BufferedSocketFactory through this factory, so each TLS connection uses the 10 MiB
            // send buffer and TLS 1.2.
            sslSocketFactory(Tls12SocketFactory(), createTrustManager())

            // Lets OkHttp retry a request silently on a different route or connection after
            // certain connection-level failures.
            retryOnConnectionFailure(true)

            // 30 second timeouts
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
        }.build()
    }
    
    private fun createTrustManager(): X509TrustManager {
        // Using our custom certificate validator
        return CertificateValidator()
    }

    /**
     * Interceptor that rewrites the Content-Length and Connection headers of responses
     */
    class ConnectionCloseInterceptor : Interceptor {

        /**
         * Proceeds unchanged with the request and only rewrites headers on the returned response;
         * the body stream is not touched.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = chain.proceed(request)

            // Removes the Content-Length header and sets Connection to "Close" on every response
            // that reaches this interceptor.
            return response.newBuilder().removeHeader("Content-Length").header("Connection", "Close").build()
        }
    }
    
    /**
     * Trust manager that checks the validity of client certificates and
     * verifies server chains against the platform trust store
     */
    private class CertificateValidator : X509TrustManager {

        // Platform trust manager used to verify server chains
        private val platformTrustManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()

        /**
         * Only the first certificate of a client chain is checked, and only against its validity
         * dates; a null or empty chain returns without any check, and any failure is rethrown with
         * a fixed message.
         */
        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
            try {
                chain?.firstOrNull()?.checkValidity()
            } catch (e: Exception) {
                throw CertificateException("Certificate not valid or trusted.")
            }
        }
        
        /**
         * Server chains are delegated to the platform's default trust manager, which init(null)
         * builds from the system key store, so a chain it does not trust makes the TLS handshake
         * fail.
         */
        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
            platformTrustManager.checkServerTrusted(chain, authType)
        }
        
        /**
         * Returns an empty list of accepted issuers rather than the platform manager's list.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    companion object
}
