/*
 * Callers register a BackClickListener here and remove the same instance when it should no longer
 * be asked.
 */
package com.evtabex.abenity.ui.activity

/**
 * A host that asks its registered listeners before handling back itself.
 */
interface BackPressAware {
    fun addBackClickListener(onBackClickListener: BackClickListener)

    fun removeBackClickListener(onBackClickListener: BackClickListener)
}
