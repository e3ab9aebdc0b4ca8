/*
 * Defaults to not consuming the press, so an implementer overrides this only when it handles back.
 */
package com.evtabex.abenity.ui.activity

/**
 * Asked by the host activity when back is pressed; true consumes the press.
 */
interface BackClickListener {
    fun consumesBackPress(): Boolean = false
}
