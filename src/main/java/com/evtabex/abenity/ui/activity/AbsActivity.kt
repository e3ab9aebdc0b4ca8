/*
 * Base activity for the app's screens, which subclasses finish by supplying a layout id. On
 * creation it starts saving successful settings results to local storage, binds the Router
 * singleton to itself and sends volume keys to the music stream. Before the default back handling
 * runs, it asks a list of weakly held back listeners whether to handle the press. openWebLogin
 * fetches a token from the network client, shows a progress dialog while the request runs, and
 * passes a login URL that wraps the destination to the Router.
 */
package com.evtabex.abenity.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.Token
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.router.ScreenListener
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.util.notification.ComeBackNotifier
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

abstract class AbsActivity : AppCompatActivity(), ScreenListener, BackPressAware {
    abstract fun getLayoutResId(): Int

    /**
     * Held weakly so a registered listener can be collected without being removed; entries whose
     * referent is gone stay in the list and are skipped.
     */
    private val backListeners = ArrayList<WeakReference<BackClickListener>>()

    val apiClient: NetworkManager by inject()
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val settingsCategoriesViewModel: SettingsCategoriesViewModel by viewModel()
    val localStorage: LocalStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeSettings()
        // Router is a singleton, so it holds whichever activity last called init here or in
        // onActivityResult.
        Router.getInstance().init(this, this)
        // Automatically handle media volume keys to control stream music.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onResume() {
        super.onResume()
        ComeBackNotifier.scheduleComeBack(this)
    }

    override fun onStop() {
        ComeBackNotifier.scheduleComeBack(this)
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 10 binds the Router to this activity again; every other code is
            // ignored.
            10 -> Router.getInstance().init(this, this)
            else -> {
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Sets the incoming context's configuration to UiConstants.locale before the base is
        // attached, so resources resolved through this activity use that locale.
        newBase.resources.configuration.locale = UiConstants.locale
        newBase.resources.updateConfiguration(newBase.resources.configuration, newBase.resources.displayMetrics)
        super.attachBaseContext(newBase)
    }

    override fun onScreenSelected(screen: Screen) {

    }

    open fun setupToolbar(toolbar: Toolbar?) {

    }

    fun openWebLogin(target: OpenTarget?, url: String?, title: String?, showShare: Boolean, injectedJavascript: String?) {
        // TextUtils.isEmpty treats null as empty, so a null or empty url returns without a token
        // request.
        if (TextUtils.isEmpty(url)) return

        apiClient.fetchToken(object : ApiCallback<Token>() {
            // Each call creates its own callback, so this dialog belongs to that one request.
            private var progress: ProgressDialog? = null

            override fun onStart() {
                // Null when the activity is not started; the safe call in onFinish covers that
                // case.
                progress = showProgressDialog()
            }

            override fun onSuccess(result: Token) {
                val updatedUrl = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter(
                        "utm_source",
                        "com.example.perks"
                    )
                    .build()
                    .toString()
                // The whole URL is percent-encoded so its own "?", "&" and "=" can't split the
                // login URL's query; for example "&" becomes "%26".
                val encodedUrl = Uri.encode(updatedUrl)
                val loginUrl = String.format(
                    UiConstants.locale,
                    "https://%s/perks/process/login?token=%s&goal_URL=%s",
                    apiClient.domain, result.token, encodedUrl
                )
                Router.getInstance().openUrl(target, loginUrl, title, false, showShare, injectedJavascript)
            }

            override fun onFinish() {
                // Dismisses the dialog opened in onStart, if one was shown.
                progress?.dismiss()
            }

            override fun onError(throwable: ApiErrorException) {
            }
        })
    }

    /**
     * Shows the sign-in progress dialog, or returns null when the activity is not started.
     */
    fun showProgressDialog(): ProgressDialog? {
        return when {
            isStarted() -> ProgressDialog.show(
                this, null, resources.getString(
                    R.string.sign_in_dialog_text
                )
            )
            else -> null
        }
    }

    /**
     * Same as the overload above, but with the caller's message.
     */
    fun showProgressDialog(msg: String?): ProgressDialog? {
        return when {
            isStarted() -> ProgressDialog.show(this, null, msg)
            else -> null
        }
    }

    private fun isStarted(): Boolean {
        // True in STARTED or RESUMED, so dialogs are never opened on a stopped or destroyed
        // activity.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun observeSettings() {
        settingsViewModel.settingsResult.observe(this) { settings ->
            when (settings) {
                is Result.Success -> {
                    // Only Success results reach localStorage; every other result is ignored.
                    localStorage.saveProgramConfig(settings.data)
                }
                else -> {
                }
            }
        }
    }

    fun refreshSettings() {
        // The result reaches localStorage through the observer registered in observeSettings.
        settingsViewModel.loadSettings()
    }

    fun refreshSettingsForProgram(program: String?) {
        settingsViewModel.loadSettings()
    }

    override fun onBackPressed() {
        // The default back behaviour runs only when no listener reported the press as consumed.
        if (!consumeBackPress()) {
            super.onBackPressed()
        }
    }

    fun consumeBackPress(): Boolean {
        var consume = false
        // Every live listener is asked, even after one has consumed the press, because
        // consumesBackPress runs before the OR; listeners returning false then true make the
        // result true, and both are called.
        for (listenerRef in backListeners) {
            val listener = listenerRef.get()
            if (listener != null) {
                val consumed = listener.consumesBackPress()
                consume = consume || consumed
            }
        }

        return consume
    }

    override fun addBackClickListener(onBackClickListener: BackClickListener) {
        // Duplicates are allowed: adding one listener twice stores two references, and
        // removeBackClickListener deletes only the first.
        backListeners.add(WeakReference(onBackClickListener))
    }

    override fun removeBackClickListener(onBackClickListener: BackClickListener) {
        var toDelete: WeakReference<BackClickListener>? = null
        for (listenerRef in backListeners) {
            // Compares by identity and stops at the first match; references whose listeners have
            // been collected are not removed here.
            if (listenerRef.get() === onBackClickListener) {
                toDelete = listenerRef
                break
            }
        }
        if (toDelete != null) {
            backListeners.remove(toDelete)
        }
    }

    override fun onStackChanged() {
    }
}
