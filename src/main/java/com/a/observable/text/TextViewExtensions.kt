package com.a.observable.text

import android.widget.TextView
import com.a.observable.ValueObservable

/**
 * Emits the current text on each subscribe, then every later change.
 */
fun TextView.textChanges() : ValueObservable<CharSequence> {
    return TextViewTextObservable(this)
}
