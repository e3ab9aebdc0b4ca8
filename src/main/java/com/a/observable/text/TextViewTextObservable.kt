package com.a.observable.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.a.observable.ValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextViewTextObservable(private val view: TextView) : ValueObservable<CharSequence>() {

    public override fun getInitialValue(): CharSequence {
        return currentText
    }

    override fun subscribeUpdates(observer: Observer<in CharSequence>) {
        val listener = TextWatcherListener(view, observer)
        // Given first so the observer can dispose before the watcher is added.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    protected val currentText: CharSequence get() = view.text

    private class TextWatcherListener(private val view: TextView, private val observer: Observer<in CharSequence>) : MainThreadDisposable(), TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Removal may be posted to the main thread, so events after disposal are dropped here.
            if (!isDisposed) observer.onNext(s)
        }

        /**
         * MainThreadDisposable runs this on the main thread even when disposed elsewhere.
         */
        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

    }
}
