/*
 * A fun interface, so a Kotlin lambda can stand in for it.
 */
package com.evtabex.abenity.ui.adapter

/**
 * Told which row of a grouped list was tapped.
 */
fun interface ItemClickListener<T> {
    fun onGroupItemClick(item: T)
}
