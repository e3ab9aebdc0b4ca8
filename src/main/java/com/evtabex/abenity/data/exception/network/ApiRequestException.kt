/*
 * Reports a failed API call as an IOException that keeps the status code, error text and cause so
 * callers can branch on them.
 */
package com.evtabex.abenity.data.exception.network

import java.io.IOException

/**
 * A null errorMessage makes the exception message "Unknown", but getErrorMessage still returns
 * null.
 */
open class ApiRequestException(
    private val statusCode: Int,
    private val errorMessage: String?,
    private val originalCause: Throwable?
) : IOException(errorMessage ?: "Unknown", originalCause) {

    fun getStatusCode(): Int {
        return statusCode
    }

    fun getErrorMessage(): String? = errorMessage

    fun getOriginalCause(): Throwable? = originalCause

    // -1 marks a failure without an HTTP status
    fun hasStatusCode(): Boolean = statusCode != -1

    companion object
}
