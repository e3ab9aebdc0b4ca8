/*
 * Carries a nullable status and message returned for a link request.
 */
package com.evtabex.abenity.data.entity.network.auth

class GetLinkResponse(val status: String?, val message: String?)
