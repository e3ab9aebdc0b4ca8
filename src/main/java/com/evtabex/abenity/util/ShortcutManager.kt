/*
 * Publishes dynamic launcher shortcuts that open MainActivity_ with a given intent action, and can
 * remove all of them. A counter kept in this object across calls gives each new shortcut a rank in
 * the order it was added.
 */
package com.evtabex.abenity.util

import android.content.Intent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.evtabex.abenity.TheApplication
import com.evtabex.abenity.ui.activity.main.MainActivity_

object ShortcutManager {
    /**
     * Counts shortcuts added in this process; removeShortcuts does not reset it.
     */
    private var shortcutCount = 0
    private val application get() = TheApplication.appContext

    fun addShortcut(actionName: String, @StringRes shortLabel: Int, @DrawableRes icon: Int, @StringRes longLabel: Int? = null) {
        // The id comes from the action name, so pushing the same action again reuses the id of the
        // earlier shortcut.
        val id = "com.evtabex.abenity.shortcut.action.$actionName"
        val builder = ShortcutInfoCompat.Builder(application, id)
            .setShortLabel(application.getString(shortLabel))
            .setRank(shortcutCount)
            .setIntent(Intent(application, MainActivity_::class.java).apply { action = actionName })
            .setIcon(IconCompat.createWithResource(application, icon))

        longLabel?.let {
            builder.setLongLabel(application.getString(longLabel))
        }

        val shortcut = builder.build()
        // Increments after the rank is set, so the first shortcut gets rank 0 and the next gets 1.
        shortcutCount++

        ShortcutManagerCompat.pushDynamicShortcut(application, shortcut)
    }

    fun removeShortcuts() = ShortcutManagerCompat.removeAllDynamicShortcuts(application)

}
