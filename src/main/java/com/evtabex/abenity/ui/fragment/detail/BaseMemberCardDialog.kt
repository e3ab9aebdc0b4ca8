/*
 * Shows the member card in a full-screen dialog that is meant to stay up only while the device is
 * in landscape. onCreateDialog reads the landscape flag, builds the view and binding, runs
 * setupViews and attaches the card observer. onResume then requests the card through
 * UserViewModel. A successful result is stored and shown through the subclass's bindCardInfo, and
 * a failed result dismisses the dialog. Moving to portrait, whether found in onResume or in
 * onConfigurationChanged, also dismisses it, while a listener on landscape launches hands
 * orientation back to the system once the device angle reaches 90 to 270 degrees.
 */
package com.evtabex.abenity.ui.fragment.detail

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.MembershipCardBinding
import com.evtabex.abenity.domain.model.user.MemberCard
import com.evtabex.abenity.domain.model.program.ProgramBranding
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.makeInvisible
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.network.GlideImageLoader
import com.evtabex.abenity.viewmodel.home.UserViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseMemberCardDialog : DialogFragment(), View.OnClickListener {

    companion object {

        /**
         * Always builds a SpotLightMemberCardDialog. The flag is stored in arguments only when it
         * is non-null, so passing null leaves arguments unset and onCreateDialog reads landscape
         * as false.
         */
        fun newInstance(landscape: Boolean?): SpotLightMemberCardDialog {
            return SpotLightMemberCardDialog().apply {
                landscape?.let {
                    arguments = bundleOf(
                        "LANDSCAPE_ORIENTATION_FLAG" to it
                    )
                }
            }
        }
    }

    /**
     * Assigned in onCreateDialog, so setupViews, showCardInfo and bindCardInfo may only touch it
     * from that point on.
     */
    protected lateinit var binding: MembershipCardBinding

    protected val imageLoader by lazy(LazyThreadSafetyMode.NONE) {
        get<GlideImageLoader>()
    }

    private val viewModel: UserViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    private var memberCard: MemberCard? = null

    private var landscape = false

    private var orientationListener: OrientationEventListener? = null

    private var videoMode = false

    private var spotLight = false

    /**
     * Holds the display rotation recorded at the end of each onResume, and stays -1 until the
     * first onResume.
     */
    protected val rotation get() = _rotation

    private var _rotation = -1

    protected fun isVideoMode(): Boolean {
        return videoMode
    }

    protected open fun isSpotLight(): Boolean {
        return spotLight
    }

    protected open fun setSpotLight(spotLight: Boolean) {
        this.spotLight = spotLight
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // resetOrientation later clears this field, so after a reset a later onResume neither
        // re-enables the listener nor makes onPause reset again.
        landscape = arguments?.getBoolean("LANDSCAPE_ORIENTATION_FLAG", false) ?: false
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_dialog_memeber_card, null)
        binding = MembershipCardBinding.bind(view)
        val dialog = Dialog(requireActivity())
        dialog.setContentView(view)
        setupViews()
        // Attached once here, before onResume's first fetch, so the result reaches showCardInfo, or
        // dismisses the dialog on failure.
        observeCardInfo()
        // Lets the activity follow the device sensor while the card is open.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        return dialog
    }

    protected open fun setupViews() {
        // The content is hidden but keeps its layout space until a successful result reaches
        // showCardInfo.
        binding.memberCardContent.makeInvisible()
        binding.closeButton.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            // A transparent background and match-parent size make the dialog window cover the
            // whole screen.
            it.window!!.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        fetchCardInfo()
        // The fetch has already been issued at this point, so a portrait resume still starts a
        // request before it dismisses.
        if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dismiss()
        }
        enableOrientationListener()
        _rotation = requireActivity().windowManager.defaultDisplay.rotation
    }

    fun enableOrientationListener() {
        // The listener is built only for landscape launches and only once. Later calls re-enable
        // the existing one only while the flag is set, since onPause disables it only then.
        if (landscape && orientationListener == null) {
            orientationListener = object : OrientationEventListener(
                activity,
                SensorManager.SENSOR_DELAY_NORMAL) {

                override fun onOrientationChanged(orientation: Int) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return
                    }
                    // The range includes both ends, so an angle of 90, 180 or 270 resets the
                    // orientation, while 45 or 300 do nothing.
                    if (orientation in 90..270) {
                        resetOrientation()
                    }
                }
            }
        }
        if (landscape) enableOrientation()
    }

    fun enableOrientation() {
        orientationListener?.apply {
            if (canDetectOrientation()) {
                enable()
            }
        }
    }

    /**
     * Clears the landscape flag, gives the orientation choice back to the system and disables the
     * listener. Once this has run, enableOrientationListener and onPause take no further action.
     */
    fun resetOrientation() {
        landscape = false
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        orientationListener?.apply {
            if (canDetectOrientation()) {
                disable()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (landscape) {
            resetOrientation()
        }
    }

    protected open fun fetchCardInfo() {
        viewModel.getMemberCardInfo()
    }

    protected open fun observeCardInfo() {
        // Uses the fragment as the lifecycle owner, so results are delivered only while it is
        // active.
        viewModel.memberCardResult.observe(this) {
            if (it.isSuccess) {
                memberCard = it.asSuccess().data
                showCardInfo()
            } else {
                dismiss()
            }
        }
    }

    protected fun showCardInfo() {
        if (hasCardInfo()) {
            // Skips binding when the fragment is no longer added to its activity, even if a card
            // is stored.
            if (!isAdded) return
            binding.progressBar.hide()
            binding.memberCardContent.show()
            bindCardInfo(memberCard!!)
            // A hook that subclasses can use to run code after the card is bound. It does nothing
            // here.
            onCardShown()
        }
    }

    protected open fun hasCardInfo(): Boolean {
        return memberCard != null
    }

    abstract fun bindCardInfo(memberCard: MemberCard)

    protected open fun onCardShown() {
    }

    protected fun formatDate(date: Date): String {

        // Month and day are zero-padded to two digits and the year has four digits, with US
        // symbols whatever the device locale.
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        return dateFormat.format(date)
    }

    // Prefers the PNG full-res logo, then the full-res logo, then the plain logo URL.
    protected fun getLogoUrl(branding: ProgramBranding): String =
        if (branding.fullresPngLogo?.url != null) {
            branding.fullresPngLogo!!.url
        } else if (branding.fullresLogo?.url != null) {
            branding.fullresLogo!!.url
        } else {
            // Reached only when neither full-res URL is set, and the assertion throws if logoUrl
            // is null as well.
            branding.logoUrl!!
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Dismisses even if the activity has already saved its state.
            dismissAllowingStateLoss()
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onClick(v: View) {
        // Only the ib_close id is handled here. Subclasses call super first and then check their
        // own ids.
        if (v.id == R.id.ib_close) {
            dismiss()
        }
    }
}
