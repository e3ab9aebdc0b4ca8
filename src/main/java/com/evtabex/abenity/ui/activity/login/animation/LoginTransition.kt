/*
 * Animates the login screen between its button state and the passwordless-entry state with one
 * reusable ValueAnimator. bindViews must run first to look up the views. setupInitialState then
 * hides and disables the passwordless frame and creates the NullableTransitionState that later
 * calls dereference. show plays the animator forward from 0 to 1 and hide reverses it, and both
 * route every frame through applyProgress, which reads sizes and offsets measured into the state.
 * The state's phase decides whether a show or hide call starts anything, and the listener swapped
 * in on each call sets the finishing phase and the final visibility.
 */
package com.evtabex.abenity.ui.activity.login.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.extensions.disable
import com.evtabex.abenity.extensions.enable
import com.evtabex.abenity.extensions.hideKeyboard
import com.evtabex.abenity.extensions.makeInvisible
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.extensions.showKeyboard
import com.evtabex.abenity.extensions.updateVisibility

/**
 * Handles animation for transition between open-login and show-passwordless states.
 */
class LoginTransition {

    protected lateinit var btnOpenLogin: Button
    protected lateinit var perksLogo: ImageView
    protected lateinit var headerOpened: View
    protected lateinit var headerClosed: View

    private var sentContainer: LinearLayout? = null
    private lateinit var hidedContainer: LinearLayout
    private var passwordLessContainer: LinearLayout? = null
    protected var passwordLessFrame: FrameLayout? = null
    private var usernameField: EditText? = null

    protected var openPasswordlessButton: Button? = null

    private var loginAssistanceView: TextView? = null
    private var loginRegistrationView: TextView? = null
    private var loginPrivacyView: TextView? = null
    private var videoLogoImage: ImageView? = null
    protected var getLinkButton: Button? = null

    /* Data */
    private var showLoginHeader = true
    /**
     * Null until setupInitialState runs. show, hide, applyProgress and setLogoPivot use it with
     * !!, so that call must come first.
     */
    protected var state: NullableTransitionState? = null

    /* Animation */
    private var animator: ValueAnimator? = null


    open fun bindViews(parent: View): LoginTransition {
        sentContainer = parent.findViewById(R.id.llSent)
        hidedContainer = parent.findViewById(R.id.llHidedSignInContainer)
        passwordLessContainer = parent.findViewById(R.id.llShowPasswordLessContainer)
        passwordLessFrame = parent.findViewById(R.id.flShowPasswordLessContainer)
        usernameField = parent.findViewById(R.id.et_u_name)
        btnOpenLogin = parent.findViewById(R.id.btnOpenLoginView)
        openPasswordlessButton = parent.findViewById(R.id.btnOpenPasswordless)
        perksLogo = parent.findViewById(R.id.ivPerksLogo)

        loginAssistanceView = parent.findViewById(R.id.tvLoginAssistance)
        loginRegistrationView = parent.findViewById(R.id.tvRegistration)
        loginPrivacyView = parent.findViewById(R.id.tvLoginPrivacy)
        videoLogoImage = parent.findViewById(R.id.ivVideoLogoImage)
        getLinkButton = parent.findViewById(R.id.btnGetLink)
        headerOpened = parent.findViewById(R.id.headerOpened)
        headerClosed = parent.findViewById(R.id.headerClosed)

        showLoginHeader = parent.resources.getBoolean(R.bool.show_login_header)
        return this
    }

    open fun setupInitialState() {
        passwordLessFrame?.let{it.makeInvisible()}
        passwordLessFrame?.let{it.disable()}
        state = createState()
        headerOpened.updateVisibility(showLoginHeader)
        headerClosed.updateVisibility(showLoginHeader)
    }

    fun show() {
        // Show all
        openPasswordlessButton?.visibility = View.VISIBLE
        btnOpenLogin.visibility = View.VISIBLE
        loginAssistanceView?.visibility = View.VISIBLE
        loginRegistrationView?.visibility = View.VISIBLE
        loginPrivacyView?.visibility = View.VISIBLE
        getLinkButton?.visibility = View.VISIBLE

        // The links and buttons are made visible before this check so they can fade out during the
        // animation. The animation itself starts only from FINISH_HIDE or PLAYING_HIDE, so a show
        // while already showing only repeats the visibility changes.
        if (state!!.state == TransitionPhase.FINISH_HIDE || state!!.state == TransitionPhase.PLAYING_HIDE) {
            state!!.state = TransitionPhase.PLAYING_SHOW
            passwordLessFrame?.let { it.show() }
            if (!state!!.initialized) {
                setLogoPivot()
            }
            if (animator == null) {
                // Start transition animation
                animator = ValueAnimator.ofFloat(0F, 1F).apply {
                    duration = 700
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        // Forward play moves progress from 0 to 1 over 700 ms, so the second
                        // argument (1 minus progress) goes from the full measured offset down to
                        // none.
                        val progress = it.animatedValue as Float
                        // Update properties
                        applyProgress(progress, (1F - progress))
                    }
                }
            }
            // Clearing the listeners first means an end handler left by an earlier hide cannot
            // later overwrite the phase or the visibility set here.
            animator!!.removeAllListeners()
            animator!!.addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {
                    //Not use
                }

                override fun onAnimationEnd(animation: Animator) {
                    onShowEnd()

                    passwordLessFrame?.let{it.enable()}
                    getLinkButton?.let{it.enable()}

                    // Focus and keyboard come only after the frame is enabled at the end of the
                    // animation, not while the field is still moving.
                    focusUsername()
                    state!!.state = TransitionPhase.FINISH_SHOW

                    // Hide all buttons after animation end
                    openPasswordlessButton?.visibility = View.GONE
                    // After the forward run only the passwordless form and the link button remain,
                    // and the entry buttons and links are gone.
                    btnOpenLogin.visibility = View.GONE
                    loginAssistanceView?.visibility = View.GONE
                    loginRegistrationView?.visibility = View.GONE
                    loginPrivacyView?.visibility = View.GONE
                    getLinkButton?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    //Not use
                }

                override fun onAnimationStart(animation: Animator) {
                    onShowStart()
                }

            });

            animator!!.start();
        }
    }

    fun focusUsername(){
        // Show keyboard
        usernameField?.requestFocus()
        usernameField?.let{it.showKeyboard()}
    }


    /**
     * Each property is a fixed function of progress, so forward play and reverse retrace the same
     * path. At progress 1 the logo is at 0.6 scale, the passwordless frame is opaque, and the
     * perks logo is scaled to 0.
     */
    protected open fun applyProgress(progress: Float, offset: Float) {
        // Scale logo
        videoLogoImage?.scaleX = 1F - (0.4F * progress)
        videoLogoImage?.scaleY = 1F - (0.4F * progress)
        passwordLessFrame?.alpha = progress
        // These fade faster than progress. The factor 1.5 makes the container fully transparent
        // from progress 2/3 on, and the factor 3 does the same for btnOpenLogin from progress 1/3.
        hidedContainer.alpha = Math.max(0F, 1F - 1.5F * progress)
        btnOpenLogin.alpha = Math.max(0F, 1F - 3 * progress)
        passwordLessFrame?.translationY = state!!.buttonOffsetY * offset
        usernameField?.translationY = state!!.passwordOffsetY * offset
        headerOpened.translationY = state!!.passwordOffsetY * offset
        // Reaches its full -300 shift at progress 2/3, the same point where the perks logo scale
        // reaches 0.
        hidedContainer.translationY = -300 * Math.min(1F, 1.5F * progress) // hideContainer waits till perksLogo is close to 0
        perksLogo.scaleX = Math.max(0F, 1F - 1.5F * progress)
        perksLogo.scaleY = Math.max(0F, 1F - 1.5F * progress)
        // Interpolates the username field width from the button width to the text box width. For
        // example, buttonWidth 200 and textBoxWidth 600 at progress 0.5 give 200 + 0.5 × 400 =
        // 400.
        val width = (state!!.buttonWidth + progress * (state!!.textBoxWidth - state!!.buttonWidth)).toInt()
        (usernameField?.layoutParams)?.width = width
        usernameField?.requestLayout()
    }

    fun hide() {
        // Show all button, even invisible before
        openPasswordlessButton?.visibility = View.VISIBLE
        btnOpenLogin.visibility = View.VISIBLE
        loginAssistanceView?.visibility = View.VISIBLE
        loginRegistrationView?.visibility = View.VISIBLE
        loginPrivacyView?.visibility = View.VISIBLE
        getLinkButton?.visibility = View.VISIBLE
        sentContainer?.visibility = View.GONE
        passwordLessContainer?.visibility = View.VISIBLE

        // In this class only show sets these two phases, so the animator has already been created
        // whenever this branch runs.
        if (state!!.state == TransitionPhase.FINISH_SHOW ||
                state!!.state == TransitionPhase.PLAYING_SHOW) {
            state!!.state = TransitionPhase.PLAYING_HIDE;
            animator!!.removeAllListeners()
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    //Not use
                }

                override fun onAnimationEnd(animation: Animator) {
                    onHideEnd()
                    // After the reverse runs to its end, the phase is still PLAYING_HIDE here, so
                    // the link button ends disabled. The phase is read before the next line
                    // replaces it.
                    getLinkButton?.isEnabled = (state!!.state != TransitionPhase.PLAYING_HIDE)
                    state!!.state = TransitionPhase.FINISH_HIDE;
                    passwordLessFrame?.isEnabled = false

                    openPasswordlessButton?.visibility = View.VISIBLE
                    btnOpenLogin.visibility = View.VISIBLE
                    loginAssistanceView?.visibility = View.VISIBLE
                    loginRegistrationView?.visibility = View.VISIBLE
                    loginPrivacyView?.visibility = View.VISIBLE
                    getLinkButton?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    //Not use
                }

                override fun onAnimationStart(animation: Animator) {
                    onHideStart();
                }

            });

            // reverse plays from the current progress back to 0, so a hide that arrives during a
            // show turns the motion around partway through.
            animator!!.reverse()
            hideKeyboard()
        }
    }

    fun hideKeyboard(){
        usernameField?.let{it.hideKeyboard()}
    }

    /**
     * Measures the username field and open-login button into the state, then pivots the logo at
     * its top centre so the 0.4 shrink in applyProgress pulls it toward its top edge. The pivot is
     * not changed if the state is still not initialized after measure.
     */
    protected open fun setLogoPivot() {
        state!!.measure(usernameField, btnOpenLogin)
        videoLogoImage?.let {
            if (state!!.initialized) {
                it.pivotX = (it.width / 2).toFloat()
                it.pivotY = 0F
            }
        }
    }

    protected open fun createState() = NullableTransitionState()

    protected open fun onShowStart() {
        loginAssistanceView?.let{it.show()}
    }

    protected open fun onShowEnd() {
        // Not use
    }

    protected open fun onHideStart() {
        // Not use
    }

    /**
     * The assistance link is shown at the start of each show and again at the end of each hide.
     */
    protected open fun onHideEnd() {
        loginAssistanceView?.let{it.show()}
    }

    companion object
}
