/*
 * Keeps one shared Firebase Analytics instance, and init must run before logScreen, which
 * otherwise throws on the still-null field.
 */
package com.evtabex.abenity.analytics

import android.app.Activity
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Tracks analytics through Firebase Analytics
 */
object AnalyticsTracker {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Initializes Firebase Analytics
     */
    fun init(context: Context?) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
    }

    @JvmStatic
    fun logScreen(activity: Activity?, screenName: String?) {
        // A null activity also throws here, while screenName may be null.
        firebaseAnalytics!!.setCurrentScreen(activity!!, screenName, null)
    }
}
