/*
 * A list item holding a hint's HTML text. Equality and hash use only content, so hints with equal
 * text count as the same item.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

class HintItem(val content: String) : ListItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HintItem) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "Hint(content=$content)"
    }
}
