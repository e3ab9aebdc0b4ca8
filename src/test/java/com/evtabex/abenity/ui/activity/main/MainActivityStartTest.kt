/*
 * Starts the launcher activity under Robolectric in two states and checks where it goes. After
 * signIn, the router's current fragment is the home screen, and the navigation fragment's view is
 * attached inside the drawer layout, which opens at the start edge. With no sign-in, setting up
 * the activity starts the login activity instead.
 */
package com.evtabex.abenity.ui.activity.main

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.fragment.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest : AppTest() {

    @Test
    fun withAStoredSessionTheLauncherShowsHomeWithTheDrawer() {
        signIn()
        val activity = startMain(millis = 2_000)

        assertTrue(Router.getInstance().currentFragment is HomeFragment)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertNotNull(activity.navigationFragment!!.view)
        // A non-null parent shows the navigation view was attached to the hierarchy, not only
        // inflated.
        assertTrue(activity.navigationFragment!!.view!!.parent != null)
        // Opening without animation makes isDrawerOpen true at once, with no looper idling in
        // between.
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun withoutASessionTheLauncherOpensTheLoginScreen() {
        Robolectric.buildActivity(MainActivity_::class.java).setup()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
