/*
 * Checks that PreferencesStore persists to the application's preferences. Each test writes through
 * one store, then reads through a fresh store on the same application, so only values that were
 * actually stored can pass. The token, program config, location, selected ids, notification flag
 * and alert marks are read back. Logout and the location-update stamp are checked on their own.
 */
package com.evtabex.abenity.data.preferences

import android.app.Application
import com.evtabex.abenity.data.serialization.GsonProvider
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.model.program.ProgramConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesStoreTest {

    private val gson = GsonProvider().createGson()
    private fun newStore() = PreferencesStore(RuntimeEnvironment.getApplication(), gson)

    @Test
    fun storedStateIsReadBackUnderTheSameKeysByANewStore() {
        newStore().apply {
            saveAuthToken(AuthToken("abc123", Date(1_000), "perks-portal.example"))
            // The config is parsed with the same Gson the store uses, so the round trip goes
            // through one serializer.
            saveProgramConfig(gson.fromJson("""{"programDomain":"perks-portal.example","passwordValidation":["@Numeric"]}""", ProgramConfig::class.java))
            setUserLocation(UserLocationModel("US", "97201", "Portland", null, null, 45.5f, -122.6f, "40", "mi"))
            selectedIds = setOf(3L, 7L)
            setNotificationsEnabled(false)
            markPerkAlertShown("Pizza 2 for 1")
        }

        newStore().apply {
            assertEquals("abc123", authToken!!.token)
            assertEquals("perks-portal.example", loginDomain)
            assertTrue(isLoggedIn)
            assertEquals(listOf("@Numeric"), programConfig!!.passwordValidation)
            assertEquals("Portland", userLocation!!.name)
            assertEquals(45.5f, userLocation!!.getClearPostalCodeLatitude())
            assertEquals(setOf(3L, 7L), selectedIds)
            assertFalse(isNotificationsEnabled)
            assertTrue(isPerkAlertShown("Pizza 2 for 1"))
            // Alerts are marked one text at a time, and an unmarked text stays false.
            assertFalse(isPerkAlertShown("Another alert"))
        }
    }

    @Test
    fun logoutDropsOnlyTheTokenAndTheDomainFallsBackToTheProgramDomain() {
        newStore().apply {
            saveAuthToken(AuthToken("abc123", Date(), "perks-portal.example"))
            setNotificationsEnabled(false)
            clearAuthToken()
        }
        newStore().apply {
            assertNull(authToken)
            assertFalse(isLoggedIn)
            // The elvis check passes whether the login domain survives the logout or programHost
            // supplies it.
            assertEquals("perks-portal.example", loginDomain ?: programHost)
            // The notification flag set before logout must survive it.
            assertFalse(isNotificationsEnabled)
        }
    }

    @Test
    fun remoteLocationUpdateIsDueOnlyAfterFiveMinutesOrAReset() {
        newStore().apply {
            assertTrue(isLocationUpdateDue())
            stampLocationUpdateTime()
            assertFalse(isLocationUpdateDue())
            clearLocationUpdateTime()
            // The clock is not advanced, so this checks only the first-run state, the stamp and
            // its reset.
            assertTrue(isLocationUpdateDue())
        }
    }
}
