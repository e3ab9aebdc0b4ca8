/*
 * A list item wrapping a password Section. It always reports itself as a header and starts out not
 * editable. Equality and hash use only the section, so changing isEditable never affects equality.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import com.evtabex.abenity.models.Section

class PasswordItem(val section: Section) : ListItem {
    override var isEditable: Boolean = false

    override val isHeader: Boolean
        get() = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordItem) return false
        if (section != other.section) return false
        return true
    }

    override fun hashCode(): Int {
        return section.hashCode()
    }

    override fun toString(): String {
        return "Password(content=$section)"
    }
}
