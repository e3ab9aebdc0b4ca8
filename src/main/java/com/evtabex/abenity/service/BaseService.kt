/*
 * Base for the app's services. onBind returns null, and each lifecycle callback is logged before
 * deferring to Service, except onDestroy, which logs after super.
 */
package com.evtabex.abenity.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import timber.log.Timber

abstract class BaseService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        Timber.d("onCreate")
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.d("onTaskRemoved")
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
    }
}
