package com.evtabex.abenity.domain.model.auth

import java.util.Date

/**
 * Authentication token with its expiration and domain.
 */
class AuthToken(
    val token: String,
    val tokenExpiration: Date,
    val domain: String
)
