/*
 * Holds a user's account fields. Only id, username and the verification status can be read from
 * outside, through the public vals and isVerified.
 */
package com.evtabex.abenity.domain.model.user

import java.util.Date

class UserModel(
        val id: String?,
        private val email: String?,
        private var birthDate: Date?,
        val username: String,
        private var firstName: String?,
        private var lastName: String?,
        private var phone: String?,
        private var age: Int?,
        private var optedIn: Boolean,
        private var createdDate: Date?,
        private var referralCode: String?,
        private var verified: Boolean) {
    fun isVerified(): Boolean {
        return verified
    }
}
