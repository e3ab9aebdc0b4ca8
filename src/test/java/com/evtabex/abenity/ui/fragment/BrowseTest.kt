/*
 * Gives browse tests a shared way to read the router's current fragment and the rows of its list
 * or of the drawer's navigation list. Before reading children, a RecyclerView is forced through a
 * 480 by 10,000 pixel layout, so it binds rows without a real window. texts flattens a view's
 * visible text into one string, which tapDrawer and rowTexts match against.
 */
package com.evtabex.abenity.ui.fragment

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import kotlin.reflect.KClass

/** What the browse tests share: the drawer's rows, the current screen, its list's rows and their texts. */
abstract class BrowseTest : AppTest() {

    protected val screen get() = Router.getInstance().currentFragment

    /** Taps the drawer row whose text ends with the label ("Popular", "• Dining"). */
    protected fun tapDrawer(main: MainActivity_, label: String) {
        // Matching with endsWith lets a label find a row whose text starts with other parts; the
        // first match wins and is clicked.
        laidOut(main.navigationFragment!!.requireView().findViewById(R.id.rwNavigationList))
            .first { texts(it).endsWith(label) }.performClick()
    }

    /** The row views of the current screen's list, laid out. */
    protected fun rows(): List<View> = laidOut(screen!!.requireView().findViewById(R.id.rwItems))

    /** The current screen's rows once it is the screen named and has rows. */
    protected fun rowsOf(type: KClass<*>): List<View> {
        // Polls because the screen and its rows arrive asynchronously after a tap.
        waitUntil("rows of ${type.simpleName}") { type.isInstance(screen) && rows().isNotEmpty() }
        return rows()
    }

    protected fun rowTexts() = rows().map { texts(it) }.filter { it.isNotEmpty() }

    /** The visible texts of a view and its children, joined. */
    protected fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        // Only VISIBLE views count, so INVISIBLE and GONE ones give empty text; blank children are
        // dropped before the rest are joined with " | ".
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotBlank() }.joinToString(" | ")
        else -> ""
    }

    protected fun dialog(): AlertDialog? = dialogs().lastOrNull()

    private fun laidOut(list: RecyclerView): List<View> {
        // An exact 10,000-pixel height lets the list lay out as many rows as fit in one pass, so
        // rows that would be off screen still become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 10_000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
