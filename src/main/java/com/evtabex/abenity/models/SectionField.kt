package com.evtabex.abenity.models

/**
 * Properties of a field in a [Section].
 * @param type Type of input: text, select, checkbox, banner, readonly.
 * @param bannerType Banner alert type.
 * @param options Values from dropdown.
 * @param checkableItems Values from checkboxes.
 * @param input Keeps the value given by user.
 */
data class SectionField(
    val name: String,
    val type: String,
    val label: String,
    val hint: String? = null,
    val bannerType: String? = null,
    val options: List<SectionFieldOption>? = null,
    val checkableItems: List<SectionFieldCheckable>? = null,
    var input: String = ""
) {

    companion object {
        /**
         * Known values for type, matched case-sensitively; other strings match none of these.
         */
        const val TYPE_TEXT = "text"
        const val TYPE_SELECTOR = "select"
        const val TYPE_CHECK_BOX = "checkbox"
        const val TYPE_BANNER = "banner"
        const val TYPE_READ_ONLY = "readonly"

        /**
         * Compared with name to find the field holding the registration code.
         */
        const val FIELD_REGISTRATION_CODE = "registration_code"
    }
}
