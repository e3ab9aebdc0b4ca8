package com.evtabex.abenity.ui.activity.login.animation

import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

open class TransitionState {

    /**
     * Starts in FINISH_HIDE, so the first expand() passes its state check.
     */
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

    /**
     * Offset between Login button and password Textbox.
     */
    var buttonOffsetY = 0f
        private set

    /**
     * Offset between Username Textbox and password Textbox.
     */
    var passwordOffsetY = 0f
        private set

    var initialized = false
        private set

    fun measure(usernameTextBox: EditText, passwordTextBox: ViewGroup, btnOpenLogin: Button) {
        // A zero width means layout has not run yet. The old values stay, and initialized stays
        // false, so the next expand() measures again.
        if (usernameTextBox.width == 0) {
            return // view is not fully layouted
        }
        buttonWidth = btnOpenLogin.width
        textBoxWidth = usernameTextBox.width

        val btnLocation = IntArray(2)
        btnOpenLogin.getLocationOnScreen(btnLocation)

        val usernameLocation = IntArray(2)
        usernameTextBox.getLocationOnScreen(usernameLocation)

        val passwordLocation = IntArray(2)
        passwordTextBox.getLocationOnScreen(passwordLocation)

        // These are screen y differences. With username at y=400 and password at y=520,
        // passwordOffsetY = 120.
        passwordOffsetY = (passwordLocation[1] - usernameLocation[1]).toFloat()
        buttonOffsetY = (btnLocation[1] - passwordLocation[1]).toFloat()

        initialized = true
    }
}
