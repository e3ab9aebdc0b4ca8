/*
 * Base for screens hosted by an AbsActivity: it wires the toolbar from the layout and arguments,
 * inflates the options menu, and loads a branding logo into the menu's action view. The logo is
 * sized to fit the toolbar's icon bounds, and that size is cached in the companion so every
 * instance reuses it. A settings listener registered in onCreate clears the cache and reloads the
 * logo; onDestroy removes that listener. The fragment also registers with a BackPressAware host
 * while attached, and hides the keyboard and reports visibility around its custom transition
 * animators.
 */
package com.evtabex.abenity.ui.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.analytics.AnalyticsTracker
import com.evtabex.abenity.domain.model.program.ProgramBranding
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.GlideImageLoader
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.activity.BackClickListener
import com.evtabex.abenity.ui.activity.BackPressAware
import com.evtabex.abenity.util.DebugFlags
import com.evtabex.abenity.callbacks.SettingsListener
import org.koin.android.ext.android.inject

abstract class BaseFragment<T : AbsActivity> : Fragment, BackClickListener {

    val localStorage: LocalStorage by inject()
    var toolbar: Toolbar? = null
    protected var toolbarLogo: ImageView? = null
        private set
    protected val imageLoader: GlideImageLoader by inject()
    private var logoListener: SettingsListener? = null
    private var host: BackPressAware? = null

    /**
     * Unchecked cast: a host that is not a T fails where the value is used, not here; it is null
     * when the fragment is detached.
     */
    @Suppress("UNCHECKED_CAST")
    val hostActivity: T?
        get() = activity as T?

    protected val defaultMenuResId: Int
        get() = R.menu.menu_main

    open val menuResId: Int
        get() = defaultMenuResId

    open val isMenuEnabled: Boolean
        get() = true

    /**
     * Read from the fragment arguments; an empty string when the arguments or the key are absent.
     */
    protected open val toolbarTitle: String
        get() = arguments?.getString("BUNDLE_TOOLBAR_NAME", "") ?: ""

    constructor() : super()

    constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

    /**
     * Does nothing without a program config or a logo view; otherwise applies the cached size
     * before loading the image.
     */
    private fun loadToolbarLogo(logo: ImageView?) {
        if (localStorage.programConfig == null || logo == null) return
        val branding = localStorage.programConfig?.branding
        // Kotlin binds && tighter than ||, so the size is recomputed when branding exists and the
        // cached width is 0, or whenever the cached height is 0; computeLogoSize ignores null
        // branding.
        if (branding != null && iconWidth == 0 || iconHeight == 0) {
            computeLogoSize(branding)
        }
        logo.layoutParams.width = iconWidth
        logo.layoutParams.height = iconHeight
        logo.requestLayout()
        if (branding != null) {
            branding.logoUrl?.let { imageLoader.loadImage(it).into(logo) }
        }
    }

    /**
     * Fits the logo into the maximum toolbar icon bounds, keeping its aspect ratio.
     */
    private fun computeLogoSize(branding: ProgramBranding?) {
        if (branding == null) return
        // Requires an attached activity, since hostActivity is forced non-null.
        val maxW = hostActivity!!.resources.getDimensionPixelSize(R.dimen.toolbar_icon_max_width)
        val maxH = hostActivity!!.resources.getDimensionPixelSize(R.dimen.toolbar_icon_max_height)
        val ratioAvailable = maxW.toDouble() / maxH.toDouble()
        val ratioLogo = branding.logoWidth.toDouble() / branding.logoHeight.toDouble()
        // Example: with bounds 200x50 (ratio 4.0), a 300x100 logo (ratio 3.0) is height-bound,
        // giving 150x50; an 800x100 logo (ratio 8.0) is width-bound, giving 200x25.
        if (ratioAvailable > ratioLogo) {
            iconHeight = maxH
            iconWidth = (maxH * ratioLogo).toInt()
        } else {
            iconHeight = (maxW * (1.0 / ratioLogo)).toInt()
            iconWidth = maxW
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.toolbar = view.findViewById(R.id.toolbar)
        initToolbar()
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // This path adds no listener, so neither the keyboard hiding nor onVisibilityChanged runs
        // for it.
        if (DebugFlags.clearingBackStack) {
            return AnimatorInflater.loadAnimator(hostActivity, R.animator.back_stack_clear_animation)
        }
        if (nextAnim == 0) {
            return super.onCreateAnimator(transit, enter, nextAnim)
        }
        val animator = AnimatorInflater.loadAnimator(hostActivity, nextAnim)
        // A hardware layer is used only while the animation runs; it is reset to none on both end
        // and cancel.
        view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                val view = view ?: return
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this@BaseFragment.view!!.windowToken, 0)
            }

            override fun onAnimationEnd(animation: Animator) {
                // Called only on end, not on cancel, so a cancelled transition reports no
                // visibility change.
                this@BaseFragment.onVisibilityChanged(enter)
                clearLayerType()
            }

            override fun onAnimationCancel(animation: Animator) {
                clearLayerType()
            }

            override fun onAnimationRepeat(animation: Animator) = Unit

            private fun clearLayerType() =
                view?.setLayerType(View.LAYER_TYPE_NONE, null)
        })
        return animator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(isMenuEnabled)
        if (isMenuEnabled) {
            // Zeroing the shared size makes loadToolbarLogo recompute it from the new branding.
            logoListener = SettingsListener {
                iconWidth = 0
                iconHeight = 0
                loadToolbarLogo(toolbarLogo)
            }
            localStorage.addListener(logoListener)
        }
    }

    override fun onDestroy() {
        // Checks the same flag as onCreate, so only a registered listener is removed.
        if (isMenuEnabled) {
            // The listener is handed to removeListener and dropped, so local storage keeps no
            // callback into a destroyed fragment. Dropped here, not with the view, since only
            // onCreate registers it again.
            localStorage.removeListener(logoListener)
            logoListener = null
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isMenuEnabled) inflater.inflate(menuResId, menu)
        val item = menu.findItem(R.id.action_member_savings)
        if (item != null) {
            // The member savings item must carry an action view, or the forced unwrap throws.
            toolbarLogo = item.actionView!!.findViewById<View>(R.id.toolbarImageLogo) as ImageView
            loadToolbarLogo(toolbarLogo)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerHost(context)
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below API 23 the Activity overload registers the host as well.
        if (Build.VERSION.SDK_INT < 23) {
            registerHost(activity)
        }
    }

    protected fun registerHost(context: Context) {
        // A host that is not BackPressAware is not stored, and onDetach then has nothing to
        // remove.
        if (context is BackPressAware) {
            host = context
            context.addBackClickListener(this)
        }
    }

    override fun onDetach() {
        host?.removeBackClickListener(this)
        host = null
        super.onDetach()
    }

    /**
     * Template method called when this fragment's transition animation ends.
     * @param enter If this fragment has entered the view or exited it.
     */
    open fun onVisibilityChanged(enter: Boolean) {}

    protected fun logScreen(screenName: String) {
        AnalyticsTracker.logScreen(hostActivity, screenName)
    }

    protected open fun initToolbar() {
        // The title is set only when both a toolbar and arguments exist; the host's setupToolbar
        // is called even with a null toolbar.
        if (toolbar != null && arguments != null) {
            toolbar?.title = toolbarTitle
            toolbar?.subtitle = null
        }
        hostActivity?.setupToolbar(toolbar)
    }

    open fun handleBackPressed(): Boolean = false

    /**
     * Reports the result of handleBackPressed, which returns false unless a subclass overrides it.
     */
    override fun consumesBackPress(): Boolean = handleBackPressed()

    companion object {
        // Logo size shared by all instances; reset when the program settings change.
        private var iconWidth = 0
        private var iconHeight = 0
    }
}
