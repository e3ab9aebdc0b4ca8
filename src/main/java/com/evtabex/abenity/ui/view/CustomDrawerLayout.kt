/*
 * A DrawerLayout whose isDrawerOpen can be forced to report closed through a flag.
 */
package com.evtabex.abenity.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The main screen's drawer, which holds the navigation menu.
 */
open class CustomDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DrawerLayout(context, attrs) {

    private var lockToolbarState = false

    /**
     * While locked, the drawer reports itself closed, so a drawer toggle syncing its state keeps
     * the toolbar icon in its closed position.
     */
    fun setLockToolbarState(locked: Boolean) {
        lockToolbarState = locked
    }

    /**
     * While unlocked this answers exactly as DrawerLayout does; the flag changes only this answer,
     * not the drawer's lock mode.
     */
    override fun isDrawerOpen(drawerGravity: Int): Boolean =
        !lockToolbarState && super.isDrawerOpen(drawerGravity)
}
