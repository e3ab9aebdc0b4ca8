/*
 * The default hooks let a subclass override only the ones it needs. A subclass that overrides
 * onSuccess or onFinish without calling super stops onResult or onComplete from being called.
 */
package com.evtabex.abenity.network.callbacks;

import com.evtabex.abenity.network.handlers.ApiErrorException;

/**
 * Receives the events of one request from NetworkManager: onStart, then onSuccess or onError, then
 * onFinish. Every method does nothing unless overridden, except that onSuccess hands the result to
 * onResult and onFinish calls onComplete, for callers that override those instead.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
        onResult(result);
    }

    public void onError(ApiErrorException error) {
    }

    public void onFinish() {
        onComplete();
    }

    public void onResult(T result) {
    }

    public void onComplete() {
    }
}
