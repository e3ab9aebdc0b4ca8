/*
 * Adds an optional MemberIdentity to ApiRequestException and passes status, message and cause
 * straight to the base class.
 */
package com.evtabex.abenity.data.exception.network

import com.evtabex.abenity.domain.model.auth.MemberIdentity

class RenewException(
    private val renewal: MemberIdentity?,
    statusCode: Int,
    message: String?,
    cause: Throwable?
) : ApiRequestException(statusCode, message, cause) {

    fun getRenewal(): MemberIdentity? = renewal
}
