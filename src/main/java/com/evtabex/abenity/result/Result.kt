/*
 * A sealed wrapper that holds either loaded data or a Throwable, so a LiveData can carry both
 * outcomes.
 */
package com.evtabex.abenity.result

sealed class Result<out T> {
    val isSuccess
        get() = this is Success

    /**
     * This throws ClassCastException on a Success, so check isSuccess first.
     */
    fun asFailure(): Failure<T> {
        return this as Failure<T>
    }

    fun asSuccess(): Success<T> {
        return this as Success<T>
    }

    data class Success<out T>(val data: T): Result<T>()

    data class Failure<out T>(val e: Throwable): Result<T>()

    companion object {

        fun <T> success(data: T): Result<T> = Success(data)

        fun <T> failure(e: Throwable): Result<T> = Failure(e)
    }
}
