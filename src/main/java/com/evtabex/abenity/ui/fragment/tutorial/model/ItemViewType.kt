package com.evtabex.abenity.ui.fragment.tutorial.model

/**
 * Set by TutorialItem's constructors: the model alone gives VIDEO_VIEW, and an index gives
 * STATIC_IMAGE.
 */
enum class ItemViewType {
    STATIC_IMAGE,
    VIDEO_VIEW
}
