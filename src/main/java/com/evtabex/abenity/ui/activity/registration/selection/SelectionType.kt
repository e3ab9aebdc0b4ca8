/*
 * The constant names are the form that is passed around, so renaming a constant breaks reading
 * back a value that was already passed.
 */
package com.evtabex.abenity.ui.activity.registration.selection

/**
 * The picker a choice list was opened for. It travels as its name under BUNDLE_CHOICE_TYPE and is
 * read back with valueOf.
 */
enum class SelectionType {
    COUNTRY,
    STATE,
    MOBILE_CARRIER,
    ORGANIZATION,
    TYPE,
    BUSINESS,
    REF,
    RESTAURANT
}
