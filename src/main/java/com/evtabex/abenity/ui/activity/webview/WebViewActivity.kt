/*
 * Hosts a routed web view screen inside activity_clear, forwarding the launching intent's extras
 * to the Router as a WEB_VIEW screen when the activity is created. Each resume logs the screen
 * under "WebView". Toolbar up navigation and every other exit go through finish, which applies a
 * slide-to-bottom exit animation.
 */
package com.evtabex.abenity.ui.activity.webview

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.analytics.AnalyticsTracker
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.AbsActivity

class WebViewActivity : AbsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear)
        // When the intent carries no extras, nothing is routed and the container stays empty.
        openWebView(intent.extras)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.logScreen(this, "WebView")
    }

    override fun getLayoutResId(): Int = R.id.flMainContainer

    override fun setupToolbar(toolbar: Toolbar?) {
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        // Tapping the navigation icon calls finish, so the animated exit below applies to it as
        // well.
        toolbar?.setNavigationOnClickListener { onNavigationClick(this, it) }
    }

    private fun onNavigationClick(activity: WebViewActivity, view: View) {
        activity.finish()
    }

    private fun openWebView(extras: Bundle?) {
        extras?.let { Router.getInstance().replaceScreen(Screen.WEB_VIEW, it, false, false) }
    }

    override fun finish() {
        // Set on every finish path, so each close of this screen slides down rather than using the
        // default transition.
        overridePendingTransition(R.anim.anim_stay_on_slide, R.anim.slide_to_bottom)
        super.finish()
    }
}
