/*
 * Hosts one routed registration screen. onCreate sets a bare container layout and reads a program
 * key and an optional registration code from the launching intent. It then has the Router replace
 * the container content with CUSTOM_REGISTRATION, passing both values and a deep-link flag in a
 * Bundle. Every finish clears the stored program config before the activity closes.
 */
package com.evtabex.abenity.ui.activity.registration

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.AbsActivity

class CustomRegistrationActivity : AbsActivity() {

    /**
     * Read once, on first access; null when either the intent or the extra is absent.
     */
    private val programKey by lazy {
        intent?.getStringExtra("BUNDLE_CUSTOM_PROGRAM_KEY")
    }

    override fun getLayoutResId(): Int = R.id.flMainContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear)
        // Without a program key the activity closes before any screen is routed, and that finish()
        // still resets localStorage.
        if (programKey.isNullOrEmpty()) {
            finish()
            return
        }
        val registrationCode = intent?.getStringExtra("BUNDLE_CUSTOM_REG_CODE")
        // The capacity of 1 is only an initial size; the Bundle grows to hold all three entries.
        val args = Bundle(1).apply {
            putString("BUNDLE_CUSTOM_PROGRAM_KEY", programKey)
            putString("BUNDLE_CUSTOM_REG_CODE", registrationCode)
            putBoolean(
                "BUNDLE_CUSTOM_IS_FROM_DEEP_LINK",
                intent?.getBooleanExtra("BUNDLE_CUSTOM_IS_FROM_DEEP_LINK", false) ?: false
            )
        }
        Router.getInstance()
            .replaceScreen(Screen.CUSTOM_REGISTRATION, args, false, false)
    }

    override fun finish() {
        localStorage.clearProgramConfig()
        super.finish()
    }

    override fun setupToolbar(toolbar: Toolbar?) {
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        toolbar?.apply {
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    companion object
}
