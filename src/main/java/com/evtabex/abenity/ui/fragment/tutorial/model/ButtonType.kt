/*
 * Lists the kinds of action a tutorial button can trigger.
 */
package com.evtabex.abenity.ui.fragment.tutorial.model

enum class ButtonType {
    WEB_URL, WEB_URL_BROWSER, CATEGORY, YOUTUBE, MENU_ITEM
}
