/*
 * A list item wrapping a private Section. Equality and hash depend only on that section, so items
 * with equal sections count as the same, and toString labels it ReCaptcha.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import com.evtabex.abenity.models.Section

class ReCaptchaItem(private val section: Section) : ListItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReCaptchaItem) return false
        if (section != other.section) return false
        return true
    }

    override fun hashCode(): Int {
        return section.hashCode()
    }

    override fun toString(): String {
        return "ReCaptcha(content=$section)"
    }
}
