package com.evtabex.abenity.ui.fragment.tutorial.model

/**
 * Set by TutorialItem's constructors: the model alone gives VIDEO_VIEW, and a background drawable gives
 * STATIC_IMAGE.
 */
enum class ItemViewType {
    STATIC_IMAGE,
    VIDEO_VIEW
}
