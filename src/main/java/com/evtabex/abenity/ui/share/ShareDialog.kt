package com.evtabex.abenity.ui.share

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.evtabex.abenity.binding.ShareDialogBinding

/**
 * A simple dialog to show a list of apps to choose from to perform a specific action
 */
class ShareDialog(context: Context, private val onShareClick: (ShareItem) -> Unit) : Dialog(context) {

    /**
     * Inflated at construction so showItems can fill the list before onCreate runs.
     */
    private val binding: ShareDialogBinding =
        ShareDialogBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(binding.root)

        val windowParams = WindowManager.LayoutParams()
        // Starts from the window's current attributes so that only width and height change.
        windowParams.copyFrom(window?.attributes)

        // The dialog spans the full screen width, and its height follows the grid's content.
        windowParams.width = MATCH_PARENT
        windowParams.height = WRAP_CONTENT

        window?.attributes = windowParams
    }

    /**
     * Sets the list of apps to present to the user.
     */
    fun showItems(items: List<ShareItem>): ShareDialog = this.apply {
        val recycler = binding.content
        // A tap hands the item to onShareClick first, then closes the dialog.
        val adapter = ShareAdapter {
            onShareClick(it)
            dismiss()
        }

        adapter.setItems(items)
        recycler.adapter = adapter

        // Four icons per row. For example, 6 items give one row of 4 and a second row of 2.
        val layoutManager = GridLayoutManager(
            recycler.context,
            4
        )
        recycler.layoutManager = layoutManager
    }

    /**
     * A single item in the share dialog.
     */
    data class ShareItem(
        /** the name that will appear under the icon */
        val name: String,

        /** the drawable icon for the item */
        val drawable: Drawable,

        /** the package name of the app */
        val packageName: String
    )
}
