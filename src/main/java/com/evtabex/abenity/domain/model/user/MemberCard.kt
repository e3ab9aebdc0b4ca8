package com.evtabex.abenity.domain.model.user

import java.util.Date

/**
 * What the member card shows: the member's name, contact, location, registration and expiry dates,
 * and whether the member is enrolled in spotlight emails.
 */
class MemberCard(
    val firstName: String?,
    val lastName: String?,
    val registrationDate: Date?,
    val username: String?,
    val email: String?,
    val city: String?,
    val state: String?,
    val employer: String?,
    val zip: Int,
    val enrolled: Boolean?,
    val expirationDate: Date?,
    val clientExpirationDate: Date?,
    val memberNumber: String?
)
