/*
 * Callback that receives a tutorial button's type and its data map.
 */
package com.evtabex.abenity.ui.fragment.tutorial

import com.evtabex.abenity.ui.fragment.tutorial.model.ButtonType

interface TutorialActionListener {
    fun onAction(actionType: ButtonType, data: Map<String, Any>)
}
