/*
 * WorkManager calls doWork on a background thread. It shows the reminder through ComeBackNotifier
 * and returns success, so this run is not retried.
 */
package com.evtabex.abenity.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evtabex.abenity.util.notification.ComeBackNotifier

/**
 * Shows the come-back reminder when its delay has passed; showing it schedules the next one.
 */
class ComeBackSoonNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        ComeBackNotifier.showComeBackNotification(applicationContext)
        return Result.success()
    }
}
