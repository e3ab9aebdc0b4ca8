/*
 * Subclasses MainActivity to supply its configuration and views. The flag is set before the
 * parent's onCreate, and the layout and views after it. The navigation fragment is attached on a
 * later turn of the main thread.
 */
package com.evtabex.abenity.ui.activity.main

import android.os.Bundle
import android.os.Handler
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.ui.fragment.navigation.NavigationFragment

/**
 * The launcher: the generated form of [MainActivity], which sets the content view, assigns the
 * views and the resource MainActivity reads, and attaches the navigation menu (the layout's
 * fragment) to the drawer.
 */
open class MainActivity_ : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the parent's onCreate
        // runs.
        useDynamicLinks = resources.getBoolean(R.bool.use_dynamic_links)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        drawerLayout = findViewById(R.id.drawerLayout)
        navigationContainer = findViewById(R.id.navigationContainer)
        landscapeConciergeView = findViewById(R.id.landscapeConciergeView)
        // After the link MainActivity asked Dynamic Links for has been handled (its answer is posted)
        Handler(mainLooper).post {
            attachNavigationFragment(supportFragmentManager.findFragmentById(R.id.navigationFragment) as NavigationFragment?)
        }
    }
}
