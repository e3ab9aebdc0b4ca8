/*
 * Helpers on Context and NotificationManager that read a float resource, get the notification
 * service, and register a high-importance notification channel.
 */
package com.evtabex.abenity.extensions

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.TypedValue

fun Context.getFloatResource (id : Int): Float {
    val outValue = TypedValue()
    // Passing true resolves resource references, so outValue holds the final float. The value is
    // read from the application context's resources.
    applicationContext.resources.getValue(id, outValue, true)
    return outValue.float
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * NotificationChannel exists only from API 26, so callers must check the SDK version first.
 */
@TargetApi(26)
fun NotificationManager.createNotificationChannel(channelName: String) {
    val name = channelName

    // The channel name is also used as its id.
    val channelId = channelName
    val importance = NotificationManager.IMPORTANCE_HIGH
    val channel = NotificationChannel(channelId, name, importance)
    createNotificationChannel(channel)
}
