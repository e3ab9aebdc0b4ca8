/*
 * Small View helpers for visibility, enabled state and the soft keyboard. The View keyboard
 * functions pass the view to the Context versions through the view's own context.
 */
package com.evtabex.abenity.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.show() { visibility = View.VISIBLE }

/**
 * A visible view is shown. Otherwise useGone chooses GONE, which frees the layout space, over
 * INVISIBLE, which keeps it. For example, updateVisibility(false, false) leaves the view
 * INVISIBLE.
 */
fun View.updateVisibility(isVisible: Boolean, useGone: Boolean = true) {
    if (isVisible) {
        this.show()
    } else if (useGone) {
        this.hide()
    } else {
        this.makeInvisible()
    }
}

fun View.hide() { visibility = View.GONE }

fun View.makeInvisible() { visibility = View.INVISIBLE }

/**
 * The keyboard is hidden for the window identified by the view's window token.
 */
fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.hideKeyboard() {
    context?.hideKeyboard(this)
}

fun Context.showKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, 0)
}

fun View.showKeyboard() {
    context?.showKeyboard(this)
}

fun View.enable() { isEnabled = true }

fun View.disable() { isEnabled = false }
