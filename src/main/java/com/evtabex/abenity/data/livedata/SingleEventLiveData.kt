package com.evtabex.abenity.data.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleEventLiveData<T> : MutableLiveData<T>() {

    /** Sets the value; call it on the main thread. */
    fun emit(value: T) {
        this.value = value
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer {
            notifyObserver(observer, this, it)
        })
    }

    // Delivers a non-null value once to each observer, then clears it
    private fun notifyObserver(
        observer: Observer<in T>,
        data: SingleEventLiveData<T>,
        t: T?
    ) {
        // The reset is posted, so every observer of this dispatch gets the value before it is
        // cleared (an activity and its screen may share one view model). The reset to null then
        // dispatches again, and this check keeps that null from reaching the observer.
        if (t != null) {
            observer.onChanged(t)
            data.postValue(null)
        }
    }
}
