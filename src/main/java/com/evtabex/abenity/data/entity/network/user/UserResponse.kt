/*
 * Maps the user profile JSON onto properties and converts it to UserModel. username is the only
 * non-nullable type. toModel unwraps the dates to their date value and turns absent spotlight and
 * terms flags into false, so a response lacking terms_accepted gives a model whose terms count as
 * not accepted.
 */
package com.evtabex.abenity.data.entity.network.user

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.AppBoolean
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.domain.model.user.UserModel

class UserResponse(
    @SerializedName("firstname") val firstName: String?,
    @SerializedName("lastname") val lastName: String?,
    @SerializedName("registration_date") var registrationDate: DefaultServerDate?,
    var username: String,
    var email: String?,
    var city: String?,
    var state: String?,
    @SerializedName("postal_code") var postalCode: Int?,
    @SerializedName("spotlight_optin") var spotlightOptin: AppBoolean?,
    @SerializedName("exp_date") var expDate: DefaultServerDate?,
    @SerializedName("member_number") var memberNumber: String?,
    @SerializedName("terms_accepted") var isTermsAccepted: AppBoolean?
) {
    /**
     * Example: with spotlight_optin missing, spotlightOptin is null, so null?.value ?: false
     * passes false to UserModel.
     */
    fun toModel(): UserModel = UserModel(
        firstName, lastName, registrationDate?.date, username, email, city, state, postalCode,
        spotlightOptin?.value ?: false, expDate?.date, memberNumber,
        isTermsAccepted?.value ?: false
    )
}
