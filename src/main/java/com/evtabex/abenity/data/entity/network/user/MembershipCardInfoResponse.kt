/*
 * Holds a membership card payload parsed by Gson, where @SerializedName maps the JSON keys onto
 * properties, and converts it into the domain MemberCard. toModel unwraps the date and boolean
 * wrapper types and passes null through when a wrapper is absent.
 */
package com.evtabex.abenity.data.entity.network.user

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.AppBoolean
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.domain.model.user.MemberCard

class MembershipCardInfoResponse(
    @SerializedName("firstname") var firstName: String?,
    @SerializedName("lastname") var lastName: String?,
    @SerializedName("registration_date") var registrationDate: DefaultServerDate?,
    var username: String?,
    var email: String?,
    var city: String?,
    var state: String?,
    var employer: String?,
    @SerializedName("postal_code") var postalCode: Int = 0,
    @SerializedName("spotlight_optin") var isSpotlightOptin: AppBoolean?,
    @SerializedName("abenity_exp_date") var abenityExpDate: DefaultServerDate?,
    @SerializedName("client_exp_date") var clientExpDate: DefaultServerDate?,
    @SerializedName("member_number") var memberNumber: String?
) {
    /**
     * The arguments are positional, so their order must match MemberCard's constructor. Unlike
     * UserResponse, a missing spotlight flag stays null here instead of becoming false.
     */
    fun toModel(): MemberCard {
        return MemberCard(
            firstName, lastName, registrationDate?.date, username, email,
            city, state, employer, postalCode, isSpotlightOptin?.value,
            abenityExpDate?.date, clientExpDate?.date, memberNumber
        )
    }
}
