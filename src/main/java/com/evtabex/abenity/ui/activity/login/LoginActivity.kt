/*
 * Concrete login screen that, after the inherited setup, checks its launch extras for
 * TOKEN_EXPIRED and shows a non-cancelable session-expired alert through Router.
 */
package com.evtabex.abenity.ui.activity.login

import android.app.AlertDialog
import android.os.Bundle
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router

/**
 * Activity to display Login form
 */
class LoginActivity : AbsLoginWithRegisterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras or an absent or false flag skip the dialog; only an explicit true shows
        // it.
        intent.extras?.let {
            if (it.getBoolean("TOKEN_EXPIRED", false)) {
                Router.getInstance().showAlertDialog(
                        AlertDialog.Builder(this)
                                .setTitle(R.string.session_expired)
                                .setMessage(R.string.session_expired_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok, null)
                                .create())
            }
        }
    }
}
