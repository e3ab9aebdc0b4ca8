package com.evtabex.abenity.ui.view

import android.animation.Animator
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.abenity.RichardHarrisLaw.BuildConfig
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.LandscapeConciergeBinding
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.util.UiConstants

/**
 * A null context passed here throws at the !! before the view is built.
 */
open class LandscapeConciergeView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    /**
     * Member-card icon clicks are forwarded to this listener and are dropped while it is null.
     */
    var onClickListenerMemberCard: OnClickListener? = null
    private val binding: LandscapeConciergeBinding

    init {
        binding = LandscapeConciergeBinding.inflate(LayoutInflater.from(context), this)
        updateMemberCardVisibility()
    }

    fun updateMemberCardVisibility() {
        // A boolean resource picks the mode: true shows the member-card icon and hides FAQs, and
        // false does the reverse.
        val isMemberCard = context.resources.getBoolean(R.bool.is_member_card)

        binding.faqsIcon.updateVisibility(!isMemberCard)
        binding.memberCardIcon.updateVisibility(isMemberCard)

        // Listeners are set on all four icons whatever their visibility, so a hidden icon keeps a
        // handler.
        binding.memberCardIcon.setOnClickListener { v: View -> dispatchMemberCardClick(v) }
        binding.requestSupportIcon.setOnClickListener { openSupportTicket() }
        binding.ideasIcon.setOnClickListener { openAbout() }
        binding.faqsIcon.setOnClickListener { openFaqs() }
    }

    /**
     * Background and content both fade from 0 to 1 over 400 ms after a 200 ms delay. Only the
     * content fade has a listener, so the bell plays once per call, when that fade ends.
     */
    fun showWithAnimation() {
        binding.background.alpha = 0f
        binding.background.animate().alpha(1f).setStartDelay(200).setDuration(400)
        binding.mainContent.alpha = 0f
        binding.mainContent.animate().alpha(1f).setStartDelay(200).setDuration(400)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Play the bell sound off the UI thread and release the player when done
                    Thread {
                        // Each run creates a new player at volume 0.2 on both channels and
                        // releases it when playback completes.
                        var mediaPlayer = MediaPlayer.create(context, R.raw.bell_ring)
                        mediaPlayer.setVolume(0.2f, 0.2f)
                        mediaPlayer.start()
                        mediaPlayer.setOnCompletionListener {
                            mediaPlayer.release()
                            mediaPlayer = null
                        }
                    }.start()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
    }

    protected fun openSupportTicket() {
        // Opens the new support ticket page through the Router in an in-app activity.
        Router.getInstance().openUrl(OpenTarget.ACTIVITY, "https://support.perks.example/support/tickets/new",
                null, false, true)
    }

    protected fun openAbout() {
        // Unlike the support and FAQ links, the about page opens in the external browser.
        Router.getInstance().openUrl(OpenTarget.BROWSER, "https://about.perks.example/perks/about?utm_source=%s".format(UiConstants.locale, BuildConfig.APPLICATION_ID),
                null, true)
    }

    protected fun dispatchMemberCardClick(view: View) {
        onClickListenerMemberCard?.onClick(view)
    }

    protected fun openFaqs() {
        // Opens the FAQ solutions page in an in-app activity, the same way as the support ticket
        // link.
        Router.getInstance().openUrl(OpenTarget.ACTIVITY, "https://support.perks.example/support/solutions/53496",
                null, false, true)
    }

    companion object
}
