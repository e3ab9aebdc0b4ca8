/*
 * Drives a login through objects taken from the global Koin context. Each test starts the HTTPS
 * server first and stops Koin afterwards, so no context is left over for the next test. Results
 * that arrive asynchronously are collected with waitFor. A successful login must leave its token
 * in LocalStorage for NetworkManager to reuse, and a refused one must leave none. A separate test
 * checks that the Gson date types survive a non-English locale and a non-UTC zone.
 */
package com.evtabex.abenity.viewmodel.auth

import android.os.Looper
import apiserver.ApiServer
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.data.entity.network.common.date.TokenDate
import com.evtabex.abenity.data.serialization.GsonProvider
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.Token
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.login.exception.CustomMessageLoginException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.TimeZone

/**
 * Logging in through the view model, its repository, data source and the Retrofit client against
 * the stand-in server; then a call through the Spring client with the member's session.
 */
@RunWith(RobolectricTestRunner::class)
class AuthViewModelLoginTest {

    /**
     * A getter, so every access reads the current global context rather than one captured before
     * stopKoin ran.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun startServer() {
        ApiServer.ensureStarted()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls for up to 20 seconds. Each pass idles the Robolectric main looper so posted work and
     * callbacks run, then sleeps 20 ms so background threads can advance. The final assertion
     * fails with "timed out" if done never became true.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", done())
    }

    private fun login(password: String): Result<AuthToken> {
        val viewModel = koin.get<AuthViewModel>()
        var result: Result<AuthToken>? = null
        // observeForever needs no lifecycle owner, and null values are skipped so that only a real
        // outcome ends the wait.
        viewModel.login.observeForever { if (it != null) result = it }
        viewModel.login("alex.morgan", password, "com.abenity.SampleClient")
        waitFor { result != null }
        return result!!
    }

    @Test
    fun memberLogsInAndTheSessionReachesBothClients() {
        val result = login("Harbor-Lights-88")

        assertTrue(result.isSuccess)
        // The !! fails the test at once if the login stored no token.
        val stored = koin.get<LocalStorage>().authToken!!
        assertEquals(result.asSuccess().data.token, stored.token)
        assertEquals("perks-portal.example", stored.domain)

        // As the main screen does, the stored session is handed to the Spring client.
        val networkManager = koin.get<NetworkManager>()
        networkManager.setSession(stored)
        var webToken: Token? = null
        var error: ApiErrorException? = null
        networkManager.fetchToken(object : ApiCallback<Token>() {
            override fun onSuccess(result: Token) {
                webToken = result
            }

            override fun onError(e: ApiErrorException) {
                error = e
            }
        })
        // Either callback ends the wait; asserting that error is null first reports a server error
        // as such, rather than as a null webToken.
        waitFor { webToken != null || error != null }
        assertNull(error)
        assertFalse(webToken!!.token.isNullOrEmpty())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStoresNoSession() {
        val result = login("not-the-password")

        assertFalse(result.isSuccess)
        val failure = result.asFailure().e
        assertTrue(failure is CustomMessageLoginException)
        assertEquals("Error: Invalid username or password.", failure.message)
        assertNull(koin.get<LocalStorage>().authToken)
    }

    @Test
    fun serverDatesWrittenOnADeviceOutsideUtcAndEnglishParseBackAsTheSameDates() {
        // The defaults are saved so the finally block can restore them for the other tests that
        // run in this JVM.
        val locale = Locale.getDefault()
        val zone = TimeZone.getDefault()
        // French day and month names, and Denver's offset of seven hours behind UTC in March,
        // would garble or shift any date that a formatter wrote with the device defaults.
        Locale.setDefault(Locale.FRANCE)
        TimeZone.setDefault(TimeZone.getTimeZone("America/Denver"))
        try {
            val gson = GsonProvider().createGson()
            val day = gson.fromJson("\"2026-03-01\"", DefaultServerDate::class.java)
            // Read, written back and read again: a date-only value taken as UTC midnight but
            // written in Denver time would come back one day earlier.
            assertEquals(day.date, gson.fromJson(gson.toJson(day), DefaultServerDate::class.java).date)
            val expiry = gson.fromJson("\"Sun, 01 Mar 2026 09:30:00 +0000\"", TokenDate::class.java)
            assertEquals(expiry.date, gson.fromJson(gson.toJson(expiry), TokenDate::class.java)?.date)
        } finally {
            Locale.setDefault(locale)
            TimeZone.setDefault(zone)
        }
    }
}
