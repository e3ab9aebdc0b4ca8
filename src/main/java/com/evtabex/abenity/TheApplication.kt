package com.evtabex.abenity

import android.os.Build
import android.util.Log
import androidx.multidex.MultiDexApplication
import com.google.firebase.FirebaseApp
import com.evtabex.abenity.analytics.AnalyticsTracker
import com.evtabex.abenity.analytics.StartupHelper
import com.evtabex.abenity.di.KoinStarter
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.GlideImageLoader
import com.evtabex.abenity.network.TlsSocketFactory
import com.evtabex.abenity.util.TlsInstaller
import com.evtabex.abenity.util.UiConstants
import io.reactivex.plugins.RxJavaPlugins
import org.koin.android.ext.android.getKoin
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

class TheApplication : MultiDexApplication() {

    /**
     * Unsynchronized; reading before Koin starts below fails the lookup.
     */
    val localStorage by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<LocalStorage>() }
    val imageLoader by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<GlideImageLoader>() }

    companion object {
        /**
         * Set at the start of onCreate; reading it earlier throws.
         */
        lateinit var appContext: TheApplication
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this

        // Must precede any AnalyticsTracker.logScreen call, which throws otherwise.
        AnalyticsTracker.init(this)
        FirebaseApp.initializeApp(this)

        //Set initial Locale
        updateLocale()

        //Custom SSL socket factory on API level 19 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // On failure the error goes to Timber.e and startup continues with the default
                // factory.
                HttpsURLConnection.setDefaultSSLSocketFactory(TlsSocketFactory())
            } catch (e: KeyManagementException) {
                Timber.e(e)
            } catch (e: NoSuchAlgorithmException) {
                Timber.e(e)
            }

        }

        StartupHelper.start()

        TlsInstaller.installTls(this)

        initLogging()

        // Runs after the setup above, so nothing above may read localStorage or imageLoader.
        KoinStarter.startKoin(this)

        //Global RxJava error handler
        RxJavaPlugins.setErrorHandler { e -> Log.e(TheApplication::class.java.simpleName, e.message, e) }
    }

    private fun initLogging() {
        Timber.plant(Timber.DebugTree())
    }

    /**
     * Applies the app's locale to the base context configuration if it differs.
     */
    private fun updateLocale() {
        val config = baseContext.resources.configuration
        if (config.locale != UiConstants.locale) {
            // Default locale changes too, so formatting outside resources matches.
            Locale.setDefault(UiConstants.locale)
            config.locale = UiConstants.locale
            baseContext.resources.updateConfiguration(
                config,
                baseContext.resources.displayMetrics
            )
        }
    }
}
