/*
 * Login screen base that adds registration and renewal entry points. onCreate wires taps on the
 * registration and renew links to open RegistrationActivity through Router. createFieldsAnimation
 * returns a LoginLinksSection that is bound to the root view and set up before it is handed back.
 */
package com.evtabex.abenity.ui.activity.login

import android.os.Bundle
import android.view.View
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.activity.login.animation.LoginLinksSection
import com.evtabex.abenity.ui.activity.login.animation.LoginViewController
import com.evtabex.abenity.ui.activity.registration.RegistrationActivity

open class AbsLoginWithRegisterActivity : AbsLoginActivity() {

    private fun openRegistration() {

        Router.getInstance().startActivityForResult(RegistrationActivity::class.java, null);
    }

    private fun openRenew() {
        // Opens the same screen as registration, but with INTENT_RENEW set to true in the extras,
        // whereas openRegistration passes no bundle at all.
        val bundle = Bundle().apply {
            putBoolean("INTENT_RENEW", true)
        }
        Router.getInstance().startActivityForResult(RegistrationActivity::class.java, bundle)
    }

    public override fun createFieldsAnimation(rootView: View): LoginViewController {
        return LoginLinksSection().apply {
            bindViews(rootView)
            setup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setClickListeners(intArrayOf(R.id.ivVideoLogoImage)) { noopInit() }
        // Each handler is shared by two view ids, so either copy of a link opens the same screen.
        setClickListeners(intArrayOf(R.id.tvRegistration, R.id.tvRegistration2)) { openRegistration() }
        setClickListeners(intArrayOf(R.id.tvRenew1, R.id.tvRenew2)) { openRenew() }
    }
}
