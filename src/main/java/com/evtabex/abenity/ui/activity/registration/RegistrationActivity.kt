/*
 * Chooses the first registration screen and shows it in a bare container. A true INTENT_RENEW
 * extra routes to RENEW; otherwise the need_registration_code boolean resource picks
 * REGISTRATION_CODE over REGISTRATION. The toolbar's up arrow acts as back, and closing sets a
 * slide-to-bottom exit transition. The class is open so it can be subclassed.
 */
package com.evtabex.abenity.ui.activity.registration

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.AbsActivity

open class RegistrationActivity : AbsActivity() {

    /**
     * Resource flag read once, on first use, after resources are available.
     */
    private val registrationCodeRequired by lazy {
        resources.getBoolean(R.bool.need_registration_code)
    }
    override fun getLayoutResId(): Int = R.id.flMainContainer

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear)
        when {
            // Comparing with true treats a null intent the same as a missing or false extra.
            intent?.getBooleanExtra("INTENT_RENEW", false) == true ->
                Router.getInstance().replaceScreen(Screen.RENEW, false, false)
            registrationCodeRequired -> Router.getInstance().replaceScreen(Screen.REGISTRATION_CODE, false, false)
            else -> Router.getInstance().replaceScreen(Screen.REGISTRATION, false, false)
        }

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

    override fun finish() {
        overridePendingTransition(R.anim.anim_stay_on_slide, R.anim.slide_to_bottom)
        super.finish()
    }

    companion object
}
