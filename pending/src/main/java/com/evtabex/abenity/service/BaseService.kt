package com.evtabex.abenity.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import d.a.a_2

abstract class BaseService : Service() {
    /**
     * Started-only service; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Logs before the superclass work, while onDestroy logs after it.
     */
    override fun onCreate() {
        a_2.a("onCreate")
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        a_2.a("onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        a_2.a("onTaskRemoved")
        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        a_2.a("onDestroy")
    }
}
