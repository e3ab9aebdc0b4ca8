/*
 * Runs NetworkManager's requests on a background worker and posts every callback notification to
 * the UI thread. A single instance, built lazily from the application context, creates its
 * ApiServiceImpl and registers type converters before first use. NetworkManager calls its
 * two-argument executeRequest and its notify methods virtually, so every request ends up in the
 * override below, which runs the base logic on the worker. The base logic's notify calls then come
 * back here, and each one is posted to the UI thread.
 */
package com.evtabex.abenity.network;

import android.content.Context;

import com.evtabex.abenity.network.callbacks.ApiCallback;
import com.evtabex.abenity.network.callbacks.RequestCallback;
import com.evtabex.abenity.network.handlers.ApiErrorException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class BackgroundNetworkManager extends NetworkManager {
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static BackgroundNetworkManager instance;

    private Context context;

    private BackgroundNetworkManager(Context context) {
        this.context = context;
    }

    public static BackgroundNetworkManager getInstance(Context context) {
        if (instance == null) {
            // The notifier is cleared while the instance is built, and the previous one is
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept so the singleton does not hold on to an activity.
            instance = new BackgroundNetworkManager(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }


    private void initialize() {
        api = new ApiServiceImpl(context);
        registerTypeConverters();
    }

    // Callbacks are delivered on the UI thread
    @Override
    protected <T> void notifyFinished(final ApiCallback<T> callback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BackgroundNetworkManager.super.notifyFinished(callback);
            }
        }, 0L);
    }

    @Override
    protected <T> void notifyError(final ApiCallback<T> callback, final ApiErrorException error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BackgroundNetworkManager.super.notifyError(callback, error);
            }
        }, 0L);
    }

    @Override
    protected <T> void notifyResult(final ApiCallback<T> callback, final T result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BackgroundNetworkManager.super.notifyResult(callback, result);
            }
        }, 0L);
    }

    @Override
    protected <T> void notifyStarted(final ApiCallback<T> callback) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BackgroundNetworkManager.super.notifyStarted(callback);
            }
        }, 0L);
    }

    // Requests run on a background thread
    @Override
    protected <T> void executeRequest(final RequestCallback<T> requestCallback, final ApiCallback<T> callback, final boolean allowNullResponse) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BackgroundNetworkManager.super.executeRequest(requestCallback, callback, allowNullResponse);
                } catch (Throwable e) {
                    // Anything the base method lets escape goes to the default uncaught exception
                    // handler. One example is the IllegalArgumentException for a null request
                    // callback.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


}
