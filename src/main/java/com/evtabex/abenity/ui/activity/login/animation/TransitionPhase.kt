/*
 * Two states for each direction: the animation running, then finished.
 */
package com.evtabex.abenity.ui.activity.login.animation

/**
 * Where the login form's show/hide transition stands.
 */
enum class TransitionPhase {
    PLAYING_SHOW,
    FINISH_SHOW,
    PLAYING_HIDE,
    FINISH_HIDE
}
