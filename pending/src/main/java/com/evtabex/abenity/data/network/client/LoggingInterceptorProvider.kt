package com.evtabex.abenity.data.network.client

import d.a.a_2

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Provides HTTP logging interceptor.
 * Logs request/response details including headers and body content.
 */
class LoggingInterceptorProvider {
    
    fun createLoggingInterceptor(): Interceptor {
        return HttpLoggingInterceptor(LoggerAdapter()).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
    
    /**
     * Logger adapter that forwards messages to the app logger
     */
    private class LoggerAdapter : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            a_2.a(message)
        }
    }
}
