package com.a.observable

import io.reactivex.Observable
import io.reactivex.Observer

abstract class ValueObservable<T> : Observable<T>() {
    override fun subscribeActual(observer: Observer<in T>) {
        // Hooked up before the current value is read, so no change in between is lost.
        subscribeUpdates(observer)
        // Each new subscriber first receives the current value
        observer.onNext(getInitialValue())
    }

    protected abstract fun subscribeUpdates(observer: Observer<in T>)
    protected abstract fun getInitialValue(): T
}
