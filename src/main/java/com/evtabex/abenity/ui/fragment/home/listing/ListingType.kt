package com.evtabex.abenity.ui.fragment.home.listing

import android.text.TextUtils
import java.util.Locale

/**
 * Entry order is part of the bundle format, because HomeListFragment indexes values() by ordinal.
 */
enum class ListingType {
    OFFER, VENDOR, CATEGORY, BRANDS, GROCERIES, FEATURE, ABOUT, RECOMMENDATION;

    companion object {
        fun parse(stringValue: String): ListingType? {
            return if (TextUtils.isEmpty(stringValue)) {
                null
            } else {
                // Matching ignores case, so "vendor" gives VENDOR. An unknown name gives null.
                values().firstOrNull { it.name == stringValue.uppercase(Locale.ROOT) }
            }
        }
    }
}
