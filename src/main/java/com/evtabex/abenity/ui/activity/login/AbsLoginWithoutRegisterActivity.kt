/*
 * Login screen base without registration links: on create it records the animation text's starting
 * size and makes both logo images call noopInit when tapped.
 */
package com.evtabex.abenity.ui.activity.login

import android.os.Bundle
import com.abenity.RichardHarrisLaw.R

abstract class AbsLoginWithoutRegisterActivity : AbsLoginActivity() {

    private var originalTextSize: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalTextSize = getAnimationText().textSize
        setClickListeners(intArrayOf(R.id.ivFirstLogoImage, R.id.ivSecondLogoImage)) { noopInit() }
    }
}
