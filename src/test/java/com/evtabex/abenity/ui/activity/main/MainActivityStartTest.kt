package com.evtabex.abenity.ui.activity.main

import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.domain.storage.SearchFilterState
import com.evtabex.abenity.models.SourceType
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.fragment.home.HomeFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @Before
    fun startServer() {
        ApiServer.ensureStarted()
        // As Android does at start, the manifest's start-up provider initializes WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @After
    fun tearDown() = stopKoin()

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun withAStoredSessionTheLauncherShowsHomeWithTheDrawer() {
        val koin = GlobalContext.get()
        val token = runBlocking {
            koin.get<AuthRepository>().signIn("alex.morgan", "Harbor-Lights-88", SourceType.PERKS_ANDROID_APP, "com.abenity.SampleClient")
        }
        koin.get<SearchFilterState>().saveAuthToken(token)

        val activity = Robolectric.buildActivity(MainActivity_::class.java).setup().get()
        idle(2_000)

        assertTrue(Router.getInstance().currentFragment is HomeFragment)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        assertNotNull(activity.navigationFragment!!.view)
        assertTrue(activity.navigationFragment!!.view!!.parent != null)
        drawer.openDrawer(GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun withoutASessionTheLauncherOpensTheLoginScreen() {
        Robolectric.buildActivity(MainActivity_::class.java).setup()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
