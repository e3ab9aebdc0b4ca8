/*
 * Describes one registration page section, with its name, title, optional fields and content, and
 * constant values for sectionType.
 */
package com.evtabex.abenity.models

/**
 * Header of the page... title, description, type banner
 */
data class Section constructor(
    val sectionName: String,
    val sectionTitle: String,
    val sectionType: String? = null,
    val fields: List<SectionField>? = null,
    var extraFieldOne: String? = null,
    var extraFieldTwo: String? = null,
    val sectionContent: String? = null,
    val sectionFooter: String? = null
) {
    /**
     * These are known sectionType values, but sectionType is a free String, so other values are
     * still accepted.
     */
    companion object {

        const val TYPE_TERMS_CONDITIONS = "terms-conditions"
        const val TYPE_RE_CAPTCHA = "recaptcha"
        const val TYPE_PASSWORD = "password"
        const val TYPE_LOGIN_BANNER = "loginBanner"
    }
}
