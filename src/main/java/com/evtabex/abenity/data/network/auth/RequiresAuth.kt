package com.evtabex.abenity.data.network.auth

/**
 * Marks Api method so [AuthHeaderInterceptor] excludes from adding `Authorization` header.
 *
 * @see AuthHeaderInterceptor
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiresAuth
