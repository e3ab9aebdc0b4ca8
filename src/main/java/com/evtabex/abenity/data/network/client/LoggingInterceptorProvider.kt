/*
 * Creates the HTTP logging interceptor that HttpClientProvider adds last in its chain; it forwards
 * each line of request and response output to Timber at debug level.
 */
package com.evtabex.abenity.data.network.client

import timber.log.Timber

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Provides HTTP logging interceptor.
 * Logs request/response details including headers and body content.
 */
class LoggingInterceptorProvider {
    
    fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor(LoggerAdapter()).apply {
            // BODY level logs request and response lines, all headers and full bodies.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
    
    /**
     * Logger adapter that forwards messages to the app logger
     */
    private class LoggerAdapter : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Timber.d(message)
        }
    }
}
