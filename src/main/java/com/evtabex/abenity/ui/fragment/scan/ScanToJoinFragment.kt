/*
 * Builds the invite screen that shows a QR code and shares it with other apps. The two invite
 * texts come from the view model's programName and usersTitle. QR generation is started with the
 * host activity, and each bitmap from qrBitmaps is shown in the image view. Both share controls
 * open a ShareDialog listing the apps that accept image sends. Picking an app fills the prepared
 * intent for that app and starts it.
 */
package com.evtabex.abenity.ui.fragment.scan

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.AppIds.ViewIds
import com.evtabex.abenity.binding.QrCodeBinding
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.ui.share.ShareDialog
import com.evtabex.abenity.util.observe
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScanToJoinFragment : BaseFragment<MainActivity_>(R.layout.fragment_scan_to_join) {

    private lateinit var binding: QrCodeBinding
    private val scanViewModel by viewModel<ScanToJoinViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = QrCodeBinding.bind(view)
        bindClickListeners()

        view.findViewById<TextView>(ViewIds.inviteText)!!.text = "Use this code to invite other\n${scanViewModel.programName} ${scanViewModel.usersTitle}s to join."
        view.findViewById<TextView>(ViewIds.programTitle)!!.text =
            "${scanViewModel.programName} ${scanViewModel.usersTitle} perks"

        // Generation only starts while the fragment is attached to an activity. Its result arrives
        // through the qrBitmaps observer below, not as a return value.
        activity?.let { scanViewModel.generateQrCode(it) }

        observe(scanViewModel.qrBitmaps) {
            // The image view is looked up on each emission through the fragment's current view
            // rather than kept in a field.
            this@ScanToJoinFragment.view!!.findViewById<ImageView>(ViewIds.qrCodeImage)!!.setImageBitmap(it)
        }
    }

    private fun bindClickListeners() =
        binding.apply {
            closeView.setOnClickListener(::navigateBack)
            shareIcon.setOnClickListener(::onShareClick)
            shareButton.setOnClickListener(::onSendInviteClick)
        }

    private fun navigateBack(view: View) {
        activity?.onBackPressed()
    }

    private fun onShareClick(view: View) {
        showShareChooser()
    }

    private fun onSendInviteClick(view: View) {
        showShareChooser()
    }

    private fun showShareChooser() {
        context?.let { context ->
            val packageManager: PackageManager = context.packageManager
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
            }

            val resolveInfos = packageManager.queryIntentActivities(intent, 0)
            val shareItems: List<ShareDialog.ShareItem> = resolveInfos.map {
                ShareDialog.ShareItem(
                    name = it.loadLabel(packageManager).toString(),
                    drawable = it.loadIcon(packageManager),
                    packageName = it.activityInfo.packageName
                )
            }

            ShareDialog(context) {
                // The choice rests on the last package segment. For example,
                // "com.google.android.apps.messaging" ends in "messaging", so it gets text only.
                // "com.whatsapp" ends in "whatsapp", so it also gets the QR file.
                val packageNameParts = it.packageName.split('.')

                // Messaging apps get the text only, everything else also gets the QR image
                if (packageNameParts.last().startsWith("messag")) {
                    fillShareText(intent)
                } else {
                    attachQrCode(intent)
                }

                // Pinning the package sends the intent straight to the picked app instead of
                // through the system chooser.
                intent.setPackage(it.packageName)
                startActivity(intent)
            }
                .showItems(shareItems)
                .show()
        }
    }

    private fun fillShareText(intent: Intent) {
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(
            Intent.EXTRA_TEXT, scanViewModel.programName + " has over \$4,500 in private " + scanViewModel.usersTitle + " savings available for you! " +
                "Click here to register and join: " + scanViewModel.shareLink
        )
    }

    /**
     * Returns null when the fragment has no context. Otherwise it returns the same intent, because
     * putExtra returns its receiver. The caller ignores the result.
     */
    private fun attachQrCode(intent: Intent): Intent? =
        context?.let { context ->
            val file: File = scanViewModel.getQrFile(context)

            // The authority is the app package plus ".provider". getUriForFile throws if no
            // FileProvider with that authority covers the file's path.
            val uri: Uri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                file
            )

            // Order matters here: assigning the flags first and then calling addFlags keeps the
            // read grant. Reversing these two steps would wipe FLAG_GRANT_READ_URI_PERMISSION, and
            // the receiving app could not open the URI.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(
                Intent.EXTRA_STREAM,
                uri
            )

            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Join the ${scanViewModel.programName} ${scanViewModel.usersTitle} perks program"
            )

            intent.putExtra(
                Intent.EXTRA_TEXT, scanViewModel.programName + " has over $4,500 in private " + scanViewModel.usersTitle + " savings available for you! " +
                    "Click the link below or scan the QR Code with your phone to join:\n\n" + scanViewModel.shareLink
            )
        }
}
