/*
 * Moves and shows or hides the login screen's help, registration and renew links during the
 * collapse and expand animation, through the LoginViewController hooks. bindViews looks up the
 * views and reads the renew flag, and setup sets the starting visibility. createAnimationState
 * supplies a RegistrationAnimationValues that measureLayout fills from on-screen positions, and
 * applyProgress shifts the links by those offsets on each frame. createAnimationState must run
 * before measureLayout or applyProgress, because both read the lateinit field it assigns.
 */
package com.evtabex.abenity.ui.activity.login.animation

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.extensions.updateVisibility

class LoginLinksSection : LoginViewController() {
    private lateinit var loginAssistance: TextView
    private lateinit var loginPrivacy: TextView
    private lateinit var registration: TextView
    private lateinit var registration2: TextView
    private lateinit var openLoginView: Button
    /**
     * Read from the is_renew_enabled boolean resource in bindViews. When it is false, setup hides
     * the second renew link and the collapse and expand handlers leave both renew links alone.
     */
    private var renewEnabled = false
    private lateinit var renewButtons: List<TextView>
    private lateinit var registrationAnimationValues: RegistrationAnimationValues

    override fun bindViews(parent: View): LoginViewController {
        super.bindViews(parent)
        loginAssistance = parent.findViewById(R.id.tvLoginAssistance)
        loginPrivacy = parent.findViewById(R.id.tvLoginPrivacy)
        registration = parent.findViewById(R.id.tvRegistration)
        registration2 = parent.findViewById(R.id.tvRegistration2)
        openLoginView = parent.findViewById(R.id.btnOpenLoginView)
        renewButtons = ArrayList<TextView>().apply {
            add(parent.findViewById(R.id.tvRenew1))
            add(parent.findViewById(R.id.tvRenew2))
        }
        renewEnabled = parent.resources.getBoolean(R.bool.is_renew_enabled)
        return this
    }

    override fun setup() {
        super.setup()
        // Only the second renew link can start visible, and only when renewing is enabled. The
        // first renew link stays hidden until onExpandEnd shows both.
        renewButtons[1].updateVisibility(renewEnabled)
        renewButtons[0].hide()
    }

    override fun createAnimationState(): TransitionState = RegistrationAnimationValues().also {
        // Keeps a typed reference to the object this method returns, so measureLayout and
        // applyProgress can read the registration offsets on that same state.
        registrationAnimationValues=it
    }

    override fun measureLayout() {
        super.measureLayout()

        registrationAnimationValues.measureOffsets(
            loginAssistance, loginPrivacy,
            registration,
            registration2,
            videoLogoImage,
            openLoginView
        )
    }

    override fun applyProgress(progress: Float, hideProgress: Float) {
        super.applyProgress(progress, hideProgress)

        // hideProgress 0 leaves each link where it was laid out. hideProgress 1 applies the full
        // measured shift.
        loginAssistance.translationX = registrationAnimationValues.assistanceOffsetX * hideProgress
        loginAssistance.translationY = registrationAnimationValues.assistanceOffsetY * hideProgress
        registration.translationX = registrationAnimationValues.registrationOffsetX * hideProgress
        registration.translationY = registrationAnimationValues.registrationOffsetY * hideProgress
    }

    override fun onCollapseStart() {
        super.onCollapseStart()
        // Renew links are hidden before collapse begins and only come back after a full expand
        // ends, so they never take part in the movement.
        if(renewEnabled) {
            renewButtons.forEach { it.hide() }
        }
    }

    override fun onCollapseEnd() {
        super.onCollapseEnd()
        // Registration is hidden once collapse finishes and is shown again at the start of the
        // next expand, so it stays visible for the whole expand movement.
        registration.hide()
    }

    override fun onExpandEnd() {
        super.onExpandEnd()
        if(renewEnabled) {
            renewButtons.forEach { it.show() }
        }
    }

    override fun onExpandStart() {
        super.onExpandStart()
        registration.show()
    }
}
