/*
 * Callback receiving the ManualLocation a user picked.
 */
package com.evtabex.abenity.ui.fragment.location.manual

import com.evtabex.abenity.models.ManualLocation

fun interface OnLocationSelectedListener {

    fun onLocationSelected(manualLocation: ManualLocation)
}
