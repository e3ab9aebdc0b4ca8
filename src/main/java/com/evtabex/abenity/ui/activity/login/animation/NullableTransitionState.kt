package com.evtabex.abenity.ui.activity.login.animation

import android.widget.Button
import android.widget.EditText

open class NullableTransitionState {

    var state = TransitionPhase.FINISH_HIDE

    /**
     * Initial width of button: before transition and after hide transition.
     */
    var buttonWidth = 0
        private set

    /**
     * Full width of textbox
     */
    var textBoxWidth = 0
        private set

    var buttonOffsetY = 0f
        private set

    var passwordOffsetY = 0f
        private set

    var initialized = false
        private set

    fun measure(usernameField: EditText?, btnOpenLogin: Button) {
        // A null usernameField skips this return and stops at the elvis below. By then buttonWidth
        // is updated, but initialized stays false.
        if (usernameField?.width == 0) {
            return // view is not fully layouted
        }
        buttonWidth = btnOpenLogin.width
        textBoxWidth = usernameField?.width ?: return

        val btnLocation = IntArray(2)
        btnOpenLogin.getLocationOnScreen(btnLocation)

        val usernameLocation = IntArray(2)
        usernameField.getLocationOnScreen(usernameLocation)

        // never filled, so both coordinates stay 0
        val passwordLocation = IntArray(2)

        // passwordLocation is all zeros, so passwordOffsetY is the negated username y. With the
        // username field at y=300, it is -300.
        passwordOffsetY = (passwordLocation[1] - usernameLocation[1]).toFloat()
        buttonOffsetY = (btnLocation[1] - passwordLocation[1]).toFloat()
        initialized = true
    }
}
