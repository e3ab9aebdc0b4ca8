/*
 * Routes broadcast actions to ComeBackNotifier. One action shows the come-back notification, and
 * another schedules the next come-back after a dismissal. Any other non-null action on devices
 * below Android O re-arms the alarm from the stored next notification date.
 */
package com.evtabex.abenity.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.evtabex.abenity.TheApplication
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.util.notification.ComeBackNotifier

/**
 * Handles the internal broadcasts of the come-back notification.
 */
open class ComeBackInternalReceiver : BroadcastReceiver() {

    /**
     * Read once, on first use (the receiver can be built before the application has started);
     * rescheduleNotification uses this value.
     */
    private val settings: LocalStorage by lazy { TheApplication.appContext.localStorage }

    /**
     * Branches are tested in order, so both known actions are handled on every API level. Only
     * unmatched actions reach the version check, and on O and above those actions do nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val intentAction: String? = intent.getAction()
        Log.d(TAG, "onReceive: " + (intentAction ?: "null"))

        when {
            null == intentAction -> return
            intentAction == "com.evtabex.abenity.receiver.BroadcastCreateNotificationAction" -> ComeBackNotifier.showComeBackNotification(context)
            intentAction == "com.evtabex.abenity.receiver.BroadcastNotificationDismissedAction" -> onNotificationDismissed(context)
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> rescheduleNotification(context)
        }
    }

    private fun onNotificationDismissed(context: Context) {
        ComeBackNotifier.scheduleComeBack(context)
    }

    private fun rescheduleNotification(context: Context) {
        val last = settings.nextNotificationDate
        // A stored date of zero or less means nothing is pending, so no alarm is set.
        if (last > 0) {
            ComeBackNotifier.scheduleAlarm(context, last)
        }
    }

    companion object {
        private val TAG = ComeBackInternalReceiver::class.java.simpleName
    }
}
