package com.evtabex.abenity.ui.fragment.location

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.abenity.RichardHarrisLaw.R

/**
 * The default null listener gives the no-argument constructor that recreating the fragment needs;
 * a recreated dialog's button then only closes it.
 */
class LocationDisclosureDialog(
    private val listener: DialogInterface.OnClickListener? = null
) : DialogFragment() {

    init {
        // Both this flag and the builder's setCancelable(false) stop back presses and outside taps
        // from closing the dialog, so only the positive button dismisses it.
        this.isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = layoutInflater.inflate(R.layout.dialog_location_disclosure, null)

        return AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setPositiveButton(R.string.ok, listener)
            .setView(layout)
            .create()
    }
}
