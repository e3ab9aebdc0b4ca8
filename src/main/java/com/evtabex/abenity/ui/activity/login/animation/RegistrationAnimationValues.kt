/*
 * Computes, from on-screen positions, how far the assistance and registration links move during
 * the login animation. measureOffsets fills the four offsets only when the inherited initialized
 * flag is set. Otherwise all four stay 0, so applyProgress leaves the links where they are.
 */
package com.evtabex.abenity.ui.activity.login.animation

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

class RegistrationAnimationValues : TransitionState(){
    var assistanceOffsetX = 0F
        private set
    var registrationOffsetX = 0F
        private set
    var assistanceOffsetY = 0F
        private set
    var registrationOffsetY = 0F
        private set

    fun measureOffsets(
        loginAssistance: TextView,
        loginPrivacy: TextView,
        register: TextView,
        register2: TextView,
        videoLogoImage: ImageView?,
        openLogin: Button
    ){
        if(initialized)
        {
            val loginAssistanceLocation = IntArray(2)
            loginAssistance.getLocationOnScreen(loginAssistanceLocation)
            val loginPrivacyLocation = IntArray(2)
            loginPrivacy.getLocationOnScreen(loginPrivacyLocation)
            val registerLocation = IntArray(2)
            register.getLocationOnScreen(registerLocation)
            val register2Location = IntArray(2)
            register2.getLocationOnScreen(register2Location)
            val openLoginLocation = IntArray(2)
            openLogin.getLocationOnScreen(openLoginLocation)


            // Each X offset is the distance between horizontal centres. For example, privacy at x
            // 400 with width 200 (centre 500) and assistance at x 100 with width 200 (centre 200)
            // give an offset of 300.
            assistanceOffsetX = loginPrivacyLocation[0] + loginPrivacy.width / 2f -
                    (loginAssistanceLocation[0] + loginAssistance.width / 2f)
            registrationOffsetX = register2Location[0] + register2.width / 2f -
                    (registerLocation[0] + register.width / 2f)

            // With register2 at y 1200 and openLogin at y 900, registrationOffsetY is 300 / 6 =
            // 50. A privacy link at y 1300 then gives assistanceOffsetY = 1300 − 1200 + 50 = 150.
            assistanceOffsetY = loginPrivacyLocation[1] - register2Location[1]+
                    (register2Location[1] - openLoginLocation[1])/6f
            registrationOffsetY = (register2Location[1] - openLoginLocation[1])/6f
        }
    }
}
