/*
 * Drives the login form's reveal and hide animation over a set of views looked up by id. Callers
 * run bindViews on a root view and then setup, because setup and every animation step use the
 * lateinit views and the TransitionState that setup creates. expand and collapse move that state
 * through its phases and drive one reused ValueAnimator forward from 0 to 1 or in reverse.
 * applyProgress maps each animated value onto alpha, scale, translation and field width.
 * Subclasses hook in through the open start and end callbacks, applyProgress, measureLayout and
 * createAnimationState.
 */
package com.evtabex.abenity.ui.activity.login.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.EditText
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
 * Login fields animation controller.
 */
open class LoginViewController {

    companion object

    /**
     * Container revealed by expand; it stays invisible and disabled from setup until the first
     * expand finishes.
     */
    protected lateinit var showContainer: LinearLayout
    private lateinit var hidedContainer: LinearLayout
    private lateinit var usernameTextBox: EditText
    private lateinit var passwordLayout: ViewGroup

    protected lateinit var btnOpenLogin: Button
    /**
     * findViewById gives null when the layout lacks the id, so these optional views are reached
     * only through safe calls.
     */
    protected var btnOpenPasswordless: Button? = null
        private set

    private var loginAssistance: TextView? = null
    private var registrationText: TextView? = null
    private var loginPrivacy: TextView? = null
    protected var videoLogoImage: ImageView? = null
        private set

    protected lateinit var perksLogo: ImageView
    protected lateinit var btnSign: Button

    protected lateinit var headerOpened: View
    protected lateinit var headerClosed: View

    /**
     * Read from a boolean resource in bindViews; it sets the visibility of both header views.
     */
    private var showLoginHeader = true

    /**
     * Holds the phase and measured sizes; created in setup and assumed non-null by expand,
     * collapse and applyProgress.
     */
    protected var animationState: TransitionState? = null
        private set

    /**
     * Created lazily on the first expand and reused afterwards, so collapse depends on an earlier
     * expand.
     */
    private var animator: ValueAnimator? = null

    open fun bindViews(parent: View): LoginViewController {
        hidedContainer = parent.findViewById(R.id.llHidedSignInContainer)
        showContainer = parent.findViewById(R.id.llShowSignInContainer)
        usernameTextBox = parent.findViewById(R.id.etUsername)
        passwordLayout = parent.findViewById(R.id.etPasswordLayout)
        btnOpenPasswordless = parent.findViewById(R.id.btnOpenPasswordless)
        btnOpenLogin = parent.findViewById(R.id.btnOpenLoginView)
        perksLogo = parent.findViewById(R.id.ivPerksLogo)
        loginAssistance = parent.findViewById(R.id.tvLoginAssistance)
        registrationText = parent.findViewById(R.id.tvRegistration)
        loginPrivacy = parent.findViewById(R.id.tvLoginPrivacy)
        videoLogoImage = parent.findViewById(R.id.ivVideoLogoImage)
        btnSign = parent.findViewById(R.id.btnSign)

        headerOpened = parent.findViewById(R.id.headerOpened)
        headerClosed = parent.findViewById(R.id.headerClosed)

        showLoginHeader = parent.resources.getBoolean(R.bool.show_login_header)
        return this
    }

    open fun setup() {
        showContainer.makeInvisible()
        showContainer.disable()

        // Goes through the open factory so subclasses can supply their own TransitionState type.
        animationState = createAnimationState()

        headerOpened.updateVisibility(showLoginHeader)
        headerClosed.updateVisibility(showLoginHeader)
    }

    /**
     * Starts the reveal only from a hidden or hiding phase; when already showing or shown it only
     * resets the link visibility.
     */
    fun expand() {
        btnOpenPasswordless?.visibility = View.VISIBLE
        btnOpenLogin.visibility = View.VISIBLE
        loginAssistance?.visibility = View.VISIBLE
        registrationText?.visibility = View.VISIBLE
        loginPrivacy?.visibility = View.VISIBLE

        if (animationState!!.state == TransitionPhase.FINISH_HIDE || animationState!!.state == TransitionPhase.PLAYING_HIDE) {
            animationState!!.state = TransitionPhase.PLAYING_SHOW

            showContainer.show()

            // Measuring needs laid-out views; if it returned early because the width was still 0,
            // initialized stays false and the next expand tries again.
            if (!animationState!!.initialized) {
                measureLayout()
            }

            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 700
                    interpolator = DecelerateInterpolator()

                    addUpdateListener { animation ->
                        val progress = animation.animatedValue as Float
                        applyProgress(progress, 1f - progress)
                    }
                }
            }
            // Listeners are replaced on every call, so only the callbacks of the latest direction
            // fire; start plays the animator from 0 to 1.
            with(animator!!) {
                removeAllListeners()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        this@LoginViewController.onExpandStart()
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        this@LoginViewController.onExpandEnd()

                        // The form becomes interactive only after the reveal completes, and then
                        // focus and the keyboard move to the username field.
                        showContainer.enable()
                        btnSign.enable()

                        focusUsername()
                        animationState!!.state = TransitionPhase.FINISH_SHOW
                        btnOpenPasswordless?.visibility = View.VISIBLE
                        btnOpenLogin.visibility = View.VISIBLE
                        loginAssistance?.visibility = View.VISIBLE
                        registrationText?.visibility = View.VISIBLE
                        loginPrivacy?.visibility = View.VISIBLE

                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }
                })
                start()
            }
        }
    }

    fun focusUsername() {
        usernameTextBox.requestFocus()
        usernameTextBox.showKeyboard()
    }

    /**
     * progress runs from 0 to 1 as the form opens and hideProgress is its complement, so the
     * offset translations shrink to 0 when the form is fully open.
     */
    protected open fun applyProgress(progress: Float, hideProgress: Float) {
        videoLogoImage?.also {
            // The logo shrinks to 60% at progress 1; at 0.5 the scale is 0.8.
            val scale = 1f - 0.4f * progress
            it.scaleX = scale
            it.scaleY = scale
        }

        showContainer.alpha = progress
        // The 1.5 factor makes the old container fade out by progress 2/3; at 0.5 its alpha is
        // 0.25.
        hidedContainer.alpha = (1 - progress * 1.5f).coerceAtLeast(0f)

        // The open button disappears after a third of the animation: at 0.5 its alpha clamps to 0.
        btnOpenLogin.alpha = (1 - 3 * progress).coerceAtLeast(0f)

        animationState!!.apply {
            showContainer.translationY = buttonOffsetY * hideProgress
            usernameTextBox.translationY = passwordOffsetY * hideProgress
            headerOpened.translationY = passwordOffsetY * hideProgress
            // At progress 0.5 the hidden container sits at -225 px, and it reaches -300 from
            // progress 2/3 on.
            hidedContainer.translationY = -300 * (progress * 1.5f).coerceAtMost(1f)
            perksLogo.scaleX = (1 - progress * 1.5f).coerceAtLeast(0f)
            perksLogo.scaleY = (1 - progress * 1.5f).coerceAtLeast(0f)

            // The fields grow from the button width to full width: with buttonWidth 200 and
            // textBoxWidth 600, progress 0.5 gives 400.
            val width = buttonWidth + progress * (textBoxWidth - buttonWidth)
            usernameTextBox.layoutParams.width = width.toInt()
            passwordLayout.layoutParams.width = width.toInt()
            // Changing layoutParams alone does not relayout the views, so each frame requests a
            // layout.
            usernameTextBox.requestLayout()
            passwordLayout.requestLayout()
        }
    }

    /**
     * Hides only from a shown or showing phase and reuses the animator built in expand, which
     * exists because the state can reach PLAYING_SHOW only through expand.
     */
    fun collapse() {
        btnOpenPasswordless?.visibility = View.VISIBLE
        btnOpenLogin.visibility = View.VISIBLE
        loginAssistance?.visibility = View.VISIBLE
        registrationText?.visibility = View.VISIBLE
        loginPrivacy?.visibility = View.VISIBLE

        if (animationState!!.state == TransitionPhase.FINISH_SHOW || animationState!!.state == TransitionPhase.PLAYING_SHOW) {
            animationState!!.state = TransitionPhase.PLAYING_HIDE

            with(animator!!) {
                removeAllListeners()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        this@LoginViewController.onCollapseStart()
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        this@LoginViewController.onCollapseEnd()

                        // This check runs before the phase is overwritten below; after a plain
                        // collapse the phase is PLAYING_HIDE, so the sign button ends disabled.
                        btnSign.isEnabled = animationState!!.state !== TransitionPhase.PLAYING_HIDE

                        animationState!!.state = TransitionPhase.FINISH_HIDE

                        showContainer.isEnabled = false
                        btnOpenPasswordless?.visibility = View.VISIBLE
                        btnOpenLogin.visibility = View.VISIBLE
                        loginAssistance?.visibility = View.VISIBLE
                        registrationText?.visibility = View.VISIBLE
                        loginPrivacy?.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }
                })
                // reverse plays from the current value back toward 0, so a collapse during an
                // expand retraces from where the expand stopped.
                reverse()
            }

            hideKeyboard()
        }
    }

    /**
     * Hide keyboard.
     */
    fun hideKeyboard() {
        usernameTextBox.hideKeyboard()
        passwordLayout.hideKeyboard()
    }

    /**
     * The pivot is set only after a successful measure, so the logo scales about its top center
     * and keeps its top edge in place.
     */
    protected open fun measureLayout() {
        animationState!!.measure(usernameTextBox, passwordLayout, btnOpenLogin)
        videoLogoImage?.also {
            if (animationState!!.initialized) {
                it.pivotX = (it.width / 2).toFloat()
                it.pivotY = 0f
            }
        }
    }

    /**
     * Both the start of expand and the end of collapse make the login assistance text visible.
     */
    protected open fun onExpandStart() {
        loginAssistance?.let { tvLoginAssistance -> tvLoginAssistance.show() }
    }

    protected open fun onExpandEnd() {

    }

    protected open fun onCollapseStart() {

    }

    protected open fun onCollapseEnd() {
        loginAssistance?.let { tvLoginAssistance -> tvLoginAssistance.show() }
    }

    /**
     * Override point used by setup; the base returns a fresh TransitionState that starts in
     * FINISH_HIDE.
     */
    protected open fun createAnimationState(): TransitionState {
        return TransitionState()
    }


}
