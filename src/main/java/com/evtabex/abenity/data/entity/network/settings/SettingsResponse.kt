/*
 * Holds the program settings that Gson reads from JSON and turns them into the domain
 * ProgramConfig. @SerializedName binds each property to its snake_case JSON key, except status and
 * theme, whose keys already match the property names. Yes/no settings arrive as nullable
 * AppBoolean values, and toModel unwraps each one into a plain Boolean. The nested ui_json object
 * is read as a UILogoResponse and converted into ProgramBranding through its own toModel. Data
 * moves one way only: from JSON into this class, then through toModel into ProgramConfig, with no
 * state kept between calls.
 */
package com.evtabex.abenity.data.entity.network.settings

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.AppBoolean
import com.evtabex.abenity.domain.model.program.ProgramConfig

/**
 * toModel passes its arguments to ProgramConfig by position, not by name, so their order must
 * follow that constructor exactly. Many neighbours share a type, such as the Strings from
 * securityLevel to lifehasperks or the long run of Booleans, so swapping two would still compile
 * but would put values in the wrong settings. Nullable input is handled in three ways: each
 * AppBoolean flag becomes its value, or false when null; clientName, registrationCode and
 * passwordLifetime stay nullable; and uiLogo gives null branding when ui_json is absent. For
 * example, a payload without show_ads yields showAds false. passwordValidation is passed through
 * unconverted.
 */
class SettingsResponse(
    @SerializedName(value = "client_id")
    val clientId: Long,
    @SerializedName(value = "provider_id")
    val providerId: Long,
    @SerializedName(value = "client_name")
    val clientName: String?,
    val status: String,
    @SerializedName(value = "vanity_url")
    val vanityUrl: String,
    @SerializedName(value = "login_url")
    val loginUrl: String,
    val theme: String,
    @SerializedName(value = "program_domain")
    val programDomain: String,
    @SerializedName(value = "program_title")
    val programTitle: String,
    @SerializedName(value = "program_tagline")
    val programTagLine: String,
    @SerializedName(value = "program_type")
    val programType: String,
    @SerializedName(value = "program_audience")
    val programAudience: String,
    @SerializedName(value = "users_title")
    val usersTitle: String,
    @SerializedName(value = "member_id_prefix")
    val memberIdPrefix: String,
    @SerializedName(value = "member_id_table")
    val memberIdTable: String,
    @SerializedName(value = "registration_method")
    val registrationMethod: String,
    @SerializedName(value = "registration_code")
    val registrationCode: String?,
    @SerializedName(value = "limited_time_membership")
    val limitedTimeMembership: AppBoolean?,
    @SerializedName(value = "membership_cards")
    val membershipCards: AppBoolean?,
    @SerializedName(value = "password_protected")
    val passwordProtected: AppBoolean?,
    @SerializedName(value = "wellness_program")
    val wellnessProgram: AppBoolean?,
    @SerializedName(value = "concierge_program")
    val conciergeProgram: AppBoolean?,
    @SerializedName(value = "cashback_program")
    val cashbackProgram: AppBoolean?,
    @SerializedName(value = "show_ads")
    val showAds: AppBoolean?,
    @SerializedName(value = "show_perkalert")
    val showPerkalert: AppBoolean?,
    @SerializedName(value = "show_tuesday_feature")
    val showTuesdayFeature: AppBoolean?,
    @SerializedName(value = "show_purchasing_power")
    val showPurchasingPower: AppBoolean?,
    @SerializedName(value = "show_facebook")
    val showFacebook: AppBoolean?,
    @SerializedName(value = "show_linkedin")
    val showLinkedin: AppBoolean?,
    @SerializedName(value = "show_twitter")
    val showTwitter: AppBoolean?,
    @SerializedName(value = "show_deals")
    val showDeals: AppBoolean?,
    @SerializedName(value = "show_agent")
    val showAgent: AppBoolean?,
    @SerializedName(value = "show_analytics")
    val showAnalytics: AppBoolean?,
    @SerializedName(value = "show_iphone_app")
    val showIphoneApp: AppBoolean?,
    @SerializedName(value = "security_level")
    val securityLevel: String,
    @SerializedName(value = "email_domain_whitelist")
    val emailDomainWhitelist: String,
    @SerializedName(value = "educational_email_series")
    val educationalEmailSeries: String,
    @SerializedName(value = "webinar_email_series")
    val webinarEmailSeries: String,
    @SerializedName(value = "exclusives_email_series")
    val exclusivesEmailSeries: String,
    @SerializedName(value = "spotlight_email_series")
    val spotlightEmailSeries: String,
    @SerializedName(value = "lifehasperks")
    val lifehasperks: String,
    @SerializedName(value = "require_accept_terms")
    val requireAcceptTerms: AppBoolean?,
    @SerializedName(value = "password_lifetime")
    val passwordLifetime: String?,
    @SerializedName(value = "app_title")
    val appTitle: String,
    @SerializedName(value = "app_icon")
    val appIcon: String,
    @SerializedName(value = "ui_json")
    val uiLogo: UILogoResponse?,
    @SerializedName(value = "show_movies")
    val showMovies: AppBoolean?,
    @SerializedName(value = "vacations_program")
    val vacationsProgram: AppBoolean?,
    @SerializedName(value = "giveaways_program")
    val giveawaysProgram: AppBoolean?,
    @SerializedName(value = "show_holidays")
    val showHolidays: AppBoolean?,
    @SerializedName(value = "show_pharmacy_card")
    val showPharmacyCard: AppBoolean?,
    @SerializedName(value = "password_validation")
    val passwordValidation: List<String>
) {
    // Missing flags default to false
    fun toModel(): ProgramConfig = ProgramConfig(
        clientId,
        providerId,
        clientName,
        status,
        vanityUrl,
        loginUrl,
        theme,
        programDomain,
        programTitle,
        programTagLine,
        programType,
        programAudience,
        usersTitle,
        memberIdPrefix,
        memberIdTable,
        registrationMethod,
        registrationCode,
        limitedTimeMembership?.value ?: false,
        membershipCards?.value ?: false,
        passwordProtected?.value ?: false,
        wellnessProgram?.value ?: false,
        conciergeProgram?.value ?: false,
        cashbackProgram?.value ?: false,
        showAds?.value ?: false,
        showPerkalert?.value ?: false,
        showTuesdayFeature?.value ?: false,
        showPurchasingPower?.value ?: false,
        showFacebook?.value ?: false,
        showLinkedin?.value ?: false,
        showTwitter?.value ?: false,
        showDeals?.value ?: false,
        showAgent?.value ?: false,
        showAnalytics?.value ?: false,
        showIphoneApp?.value ?: false,
        securityLevel,
        emailDomainWhitelist,
        educationalEmailSeries,
        webinarEmailSeries,
        exclusivesEmailSeries,
        spotlightEmailSeries,
        lifehasperks,
        requireAcceptTerms?.value ?: false,
        passwordLifetime,
        appTitle,
        appIcon,
        uiLogo?.toModel(),
        showMovies?.value ?: false,
        vacationsProgram?.value ?: false,
        giveawaysProgram?.value ?: false,
        showHolidays?.value ?: false,
        showPharmacyCard?.value ?: false,
        passwordValidation
    )
}
