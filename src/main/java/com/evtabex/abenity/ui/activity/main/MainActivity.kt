/*
 * Main screen host that decides where a launch goes: Firebase dynamic links, view intents,
 * shortcut and notification intents lead to login, custom registration or a routed screen.
 * onCreate starts it: processDynamicLink runs at once or after the dynamic-link task, and a
 * logged-in member then gets setupShortcutsAndHome, which sets the API session, loads data and
 * lets processIntent pick the first screen. Shared flags (showTutorialOnStart,
 * locationPermissionPending, tutorialShown, redirectedToLogin) tie the first-run tutorial, the
 * location permission flow and the rate dialog together. The tutorial dismissal may fire the
 * location request that was held back. onConfigurationChanged swaps the drawer layout and the
 * concierge view.
 */
package com.evtabex.abenity.ui.activity.main

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import hotchemi.android.rate.AppRate
import hotchemi.android.rate.StoreType
import com.abenity.RichardHarrisLaw.R
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.models.UserLocation
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.service.NearbyNotificationService
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.activity.registration.CustomRegistrationActivity
import com.evtabex.abenity.ui.fragment.detail.BaseMemberCardDialog
import com.evtabex.abenity.ui.fragment.home.listing.ListingType
import com.evtabex.abenity.ui.fragment.location.LocationDisclosureDialog
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem
import com.evtabex.abenity.ui.fragment.navigation.NavigationFragment
import com.evtabex.abenity.ui.fragment.tutorial.TutorialDialogFragment
import com.evtabex.abenity.ui.view.CustomDrawerLayout
import com.evtabex.abenity.ui.view.LandscapeConciergeView
import com.evtabex.abenity.util.ShortcutManager
import com.evtabex.abenity.callbacks.LoadCallback
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.viewmodel.settings.PermissionsViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import com.evtabex.abenity.viewmodel.home.UserViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

open class MainActivity : AbsActivity(), LoadCallback {
    /**
     * Must be set before attachNavigationFragment, setNavigationDrawerOpen or
     * closeNavigationDrawer run, since those dereference it with !!.
     */
    @JvmField
    protected var drawerLayout: CustomDrawerLayout? = null

    /**
     * The drawer's content container; setNavigationDrawerOpen moves it by translationX when the
     * drawer opens without animation.
     */
    @JvmField
    protected var navigationContainer: FrameLayout? = null

    /**
     * When false, onCreate skips Firebase and calls processDynamicLink(null) at once, so only the
     * plain intent path is used.
     */
    @JvmField
    protected var useDynamicLinks: Boolean = false

    /**
     * Assigned only through attachNavigationFragment; until then the null checks below make
     * toolbar, screen and stack updates no-ops.
     */
    var navigationFragment: NavigationFragment? = null
        private set

    /**
     * Changed only in onConfigurationChanged, so each orientation change is acted on once.
     */
    var isLandscape: Boolean = false
        private set

    /**
     * While true, dispatchTouchEvent swallows every touch; onStop resets it so a stopped activity
     * never comes back blocked.
     */
    private var touchBlocked: Boolean = false

    /**
     * Set whenever launch handling sends the user to LoginActivity, so attachNavigationFragment
     * skips the rate dialog.
     */
    private var redirectedToLogin: Boolean = false

    /**
     * Saved in onSaveInstanceState, so the tutorial runs at most once per launch even across
     * recreation.
     */
    private var tutorialShown: Boolean = false

    /**
     * Shown instead of the drawer layout in landscape; both are dereferenced with !!, so it must
     * be set before a rotation.
     */
    @JvmField
    protected var landscapeConciergeView: LandscapeConciergeView? = null
    /**
     * True from onCreate until the tutorial is dismissed; it defers location requests and keeps
     * the landscape layout from being applied.
     */
    private var showTutorialOnStart: Boolean = false

    /**
     * Records a location request made while the tutorial was pending, so the tutorial's dismiss
     * listener can make it later.
     */
    private var locationPermissionPending: Boolean = false

    private val userViewModel: UserViewModel by viewModel()

    private val settingsCategoriesViewModel: SettingsCategoriesViewModel by viewModel()

    private val permissionsViewModel: PermissionsViewModel by viewModel()

    /**
     * Registered only between onResume and onPause, so broadcasts sent while paused are not seen.
     */
    private val locationPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra defaults to true, so only an explicit false asks for location
            // access.
            if (!intent.getBooleanExtra("LOCATION_PERMISSION_GRANTED_KEY", true)) {
                onLocationAccessNeeded()
            }
        }
    }


    /**
     * Called by both the broadcast receiver and the locationEnabled observer; during the first-run
     * tutorial the request is only recorded, so no permission dialog covers the tutorial.
     */
    fun onLocationAccessNeeded() {
        if (showTutorialOnStart) {
            locationPermissionPending = true
        } else {
            requestLocationAccess()
        }
    }

    /**
     * Runs on every return to the foreground, so tracking and the nearby service restart each time
     * for a logged-in member.
     */
    override fun onStart() {
        super.onStart()
        if (localStorage.isLoggedIn) {
            startLocationTracking()
            startNearbyService()
        }
    }

    override fun getLayoutResId(): Int {
        return R.id.flMainContainer
    }

    /**
     * The fragment must not be null, and the drawer and container fields must already be set,
     * because setupDrawer receives them.
     */
    protected fun attachNavigationFragment(fragment: NavigationFragment?) {
        navigationFragment = fragment
        fragment!!.setupDrawer(drawerLayout, navigationContainer)
        // A stored deep link means processIntent is opening a detail screen, so no tutorial or
        // rate dialog is started over it.
        if (localStorage.deepLinkUri != null) {
            return
        }
        // Reading isTutorialOnStart is not passive: when it is true it has already opened Perks
        // 101 and the drawer with the tutorial. Because of the short-circuit, redirectedToLogin is
        // only consulted when no tutorial started.
        if (!isTutorialOnStart && !redirectedToLogin) {
            showRateDialog()
        }
    }



    /**
     * Order matters: the location observer and the open count run first, and the saved
     * tutorialShown is restored before the launch extras are checked, so a recreated activity does
     * not restart the tutorial.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLocationEnabled()
        showOpenCountDialog()
        if (savedInstanceState != null) {
            tutorialShown = savedInstanceState.getBoolean("TUTORIAL_KEY", false)
        }

        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.getBoolean("BUNDLE_SHOW_TUTORIAL", false) && !tutorialShown) {
                showTutorialOnStart = true
            }
        }

        // Clears any portrait lock left over from the tutorial (see openTutorialFragment).
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED


        if (useDynamicLinks) {
            // Routing waits for this asynchronous task. Until it completes, no login, registration
            // or home screen is chosen.
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnCompleteListener { task: Task<PendingDynamicLinkData?> ->
                processDynamicLink(task)
            }
        } else {
            processDynamicLink(null)
        }

        // Runs right after routing starts, whether routing has finished or is still waiting on the
        // dynamic-link task.
        localStorage.removeExpiredPerkAlerts()
    }

    private fun observeLocationEnabled() {
        // Only a true value triggers the request; false and null are ignored.
        userViewModel.locationEnabled.observe(this) { enabled ->
            if (enabled == true) {
                onLocationAccessNeeded()
            }
        }
    }


    /**
     * Takes one of three routes. A dynamic link containing "login-without-password" saves a token
     * and opens the password-less login. Any other successful link opens custom registration, or
     * home if the member is logged in. With no link, a view intent is stored as a deep link and
     * login or home follows. Every route ends the method.
     */
    private fun processDynamicLink(task: Task<PendingDynamicLinkData?>?) {
        Log.d("TESTTAG", "deepLinkProcessed " + (task != null))
        Log.d("TESTTAG", "deepLinkProcessed " + (if (task?.isSuccessful ?: false) true else false))
        Log.d("TESTTAG", "deepLinkProcessed " + (if (task?.getResult() != null) true else false))
        if (task != null && task.isSuccessful && task.getResult() != null) {
            val deepLink = task.result!!.link
            if (deepLink.toString().contains("login-without-password")) {
                val token = deepLink!!.getQueryParameter("t")
                var domain = deepLink.toString()

                val domainMatcher = Pattern.compile("(/.*$)").matcher(
                    Pattern.compile("^(http[s]?://)").matcher(domain).replaceAll(
                        ""
                    )
                )
                domain = domainMatcher.replaceAll("")
                // Without a token there is nothing to log in with
                userViewModel.saveUserProfile(AuthToken(token ?: return, Date(), domain))
                // The same domain and token go to LoginActivity, marked as password-less, so the
                // login screen can finish the sign-in.
                val bundle = Bundle()
                bundle.putBoolean("PASSWORD_LESS", true)
                bundle.putString("d", domain)


                bundle.putString("t", token)
                Router.getInstance().launchActivity(LoginActivity::class.java, bundle)
                redirectedToLogin = true
                return
            }
            var domainMatcher: Matcher

            var domain = deepLink.toString()

            // Both alternatives start at a slash, so the result is again only the host. For
            // example, host/?regcode=X becomes host, and the code is read separately below from
            // the regcode query parameter.
            domainMatcher = Pattern.compile("(/\\?regcode.*)|(/.*$)").matcher(
                Pattern.compile("^(http[s]?://)").matcher(domain).replaceAll(
                    ""
                )
            )
            domain = domainMatcher.replaceAll("")

            val code = deepLink!!.getQueryParameter("regcode")

            Log.d(TAG, String.format("Scheme: %s", deepLink.scheme ?: "null"))
            Log.d(TAG, String.format("Program Url: %s", domain))
            Log.d(TAG, String.format("Code: %s", code ?: "null"))


            // Let's login or start custom registration
            if (!localStorage.isLoggedIn) {
                // The program host and the registration code (null when the link has none) let
                // CustomRegistrationActivity open for that program.
                val extras = Bundle(1)
                extras.putString("BUNDLE_CUSTOM_PROGRAM_KEY", domain)
                extras.putString("BUNDLE_CUSTOM_REG_CODE", code)
                extras.putBoolean("BUNDLE_CUSTOM_IS_FROM_DEEP_LINK", true)
                Router.getInstance().launchActivity(CustomRegistrationActivity::class.java, false, 0, 0, extras, true)
            } else {
                setupShortcutsAndHome()
            }
            return
        }

        // The link is stored before the login check, so it survives the trip through login and
        // processIntent can open it on a later pass.
        if (isDeepLinkIntent(intent)) {
            localStorage.deepLinkUri = intent.data
        }

        // Launch login screen
        if (!localStorage.isLoggedIn) {
            Router.getInstance().launchActivity(LoginActivity::class.java)
            redirectedToLogin = true
        } else {
            setupShortcutsAndHome()
        }
    }

    /**
     * The shortcut ids are the same strings processIntent matches as intent actions.
     */
    private fun setupShortcutsAndHome() {
        ShortcutManager.addShortcut(
            "search",
            R.string.search,
            R.drawable.ic_shortcut_search
        )
        ShortcutManager.addShortcut(
            "nearby",
            R.string.nearby,
            R.drawable.ic_shortcut_location
        )
        ShortcutManager.addShortcut(
            "movie",
            R.string.movie_showtimes,
            R.drawable.ic_shortcut_movie_showtimes3x_png
        )
        ShortcutManager.addShortcut(
            "perks101",
            R.string.perks_101,
            R.drawable.ic_shortcut_perks_1013x_png
        )
        // The session is set before loadInitialData, so its requests carry the stored token.
        apiClient.setSession(localStorage.authToken)
        loadInitialData()
        // Home is the fallback whenever processIntent recognises nothing in the launch intent.
        if (!processIntent(intent)) {
            Router.getInstance().replaceScreen(Screen.HOME, false, false)
        }
        onLoaded()
    }

    private fun showRateDialog() {
        Log.d(TAG, "processRateDialog")
        if (!localStorage.isLoggedIn) {
            return
        }
        Log.d(TAG, "tryingToShowRateDialog")
        // AppRate counts this launch through monitor(). The dialog appears only once the install
        // is at least 10 days old and the app has been launched at least 10 times; after "remind
        // later" the 10-day reminder interval applies.
        AppRate.with(this)
            .setStoreType(StoreType.GOOGLEPLAY)
            .setInstallDays(10)
            .setLaunchTimes(10)
            .setRemindInterval(10)
            .setTitle("Rate this app")
            .setMessage("Has Savewell helped you save money?\n\nWe'd love to hear from you!\n\nPlease share your savings story by leaving a review or rating our app in the Play Store.\n\nFor further assistance, email support@savewell.example")
            .monitor()
        AppRate.showRateDialogIfMeetsConditions(this)
    }

    protected override fun onResume() {
        super.onResume()
        // Paired with the unregister call in onPause; each resume registers once.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            locationPermissionReceiver,
            IntentFilter("LOCAL_LOCATION_PERMISSION_ACTION")
        )
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("TUTORIAL_KEY", tutorialShown)
        super.onSaveInstanceState(outState)
    }

    protected override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationPermissionReceiver)
        super.onPause()
    }

    /**
     * A running activity reuses processIntent for new shortcut, notification or deep-link intents.
     * Unlike setupShortcutsAndHome, it has no home fallback when nothing matches.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        processIntent(intent)
    }

    /**
     * True only for ACTION_VIEW whose host parses as a ListingType. A missing host throws inside
     * the try and yields false, like any other exception.
     */
    private fun isDeepLinkIntent(intent: Intent?): Boolean {
        try {
            if (intent != null) {
                if (Intent.ACTION_VIEW == intent.action) {
                    val data = intent.data
                    if (data != null) {
                        val type = data.host
                        return ListingType.parse(type!!) != null
                    }
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Checks run in a fixed order: shortcut actions, the popular-offers broadcast action, the
     * stored deep link, then provider and offer ids. The first match routes and returns true.
     */
    private fun processIntent(intent: Intent): Boolean {
        Log.d(TAG, String.format("processIntent(%s)", if (intent.action != null) intent.action else "null"))
        if (intent.action != null) {
            when (intent.action) {
                "movie" -> {
                    Router.getInstance().replaceScreen(Screen.MOVIE, false, false)
                    return true
                }

                "perks101" -> {
                    Router.getInstance().replaceScreen(Screen.PERKS_101, false, false)
                    return true
                }

                "search" -> openNavigationDrawer()
                "nearby" -> {
                    Router.getInstance().replaceScreen(Screen.NEARBY, false, false)
                    return true
                }
            }
        }
        if ("com.evtabex.abenity.receiver.ACTION_SHOW_POPULAR" == intent.action) {
            // Local storage is refreshed before the popular screen is shown, so that screen reads
            // current data.
            localStorage.refresh()
            Router.getInstance().replaceScreen(Screen.POPULAR, false, false)
            return true
        }

        // Any stored deep link takes priority over notification extras. The link's host picks the
        // ListingType, and for vendor and offer links its last path segment becomes the offer key.
        if (localStorage.deepLinkUri != null) {
            val uri = localStorage.deepLinkUri
            val type = uri!!.host
            val listingType = ListingType.parse(type!!)

            val bundle = Bundle()
            if (listingType == ListingType.VENDOR || listingType == ListingType.OFFER) {
                bundle.putString("BUNDLE_OFFER", uri.lastPathSegment)
            }
            // The ordinal is passed, so the detail screen relies on the ListingType enum order.
            bundle.putInt("BUNDLE_SCREEN_TYPE", listingType!!.ordinal)
            Router.getInstance().replaceScreen(Screen.HOME_DETAIL, bundle, false, false)
            return true
        }

        // -1 marks a missing extra, so a valid pair needs both ids to be zero or more; a provider
        // id of 5 with no offer id falls through to false.
        var providerId = intent.getLongExtra("BUNDLE_PROVIDER_ID", -1)

        val providerOfferId = intent.getLongExtra("BUNDLE_PROVIDER_OFFER_ID", -1)

        val notificationId = intent.getIntExtra("NOTIFICATION_ID", -1)

        if (providerId >= 0 && providerOfferId >= 0) {
            val args = Bundle(2)
            args.putLong("BUNDLE_PROVIDER_ID", providerId)
            args.putLong("BUNDLE_PROVIDER_OFFER_ID", providerOfferId)
            // Drops the notification from the stored shown ids, so a later logout does not try to
            // cancel it.
            if (notificationId >= 0) {
                localStorage.removeShownNotificationId(notificationId)
            }
            Router.getInstance().replaceScreen(Screen.PERKS_ALERT, args, false, false)
            return true
        }
        return false
    }

    /**
     * Reading this property has side effects. The first time the launch extras ask for the
     * tutorial, it opens Perks 101 and the drawer with the tutorial, sets tutorialShown and
     * returns true; later reads return false.
     */
    val isTutorialOnStart: Boolean
        get() {
            val extras = intent.extras
            if (extras != null) {
                if (extras.getBoolean("BUNDLE_SHOW_TUTORIAL", false) && !tutorialShown) {
                    showPerks101(false)
                    setNavigationDrawerOpen(true)
                    tutorialShown = true
                    return true
                }
            }
            return false
        }

    protected open fun showPerks101(closeFragments: Boolean) {
        Router.getInstance().replaceScreen(Screen.PERKS_101, false, closeFragments)
    }

    /**
     * Always shows the tutorial dialog first. Without animation, the container is placed at the
     * full drawer width at once instead of sliding there.
     */
    open fun setNavigationDrawerOpen(animate: Boolean) {
        openTutorialFragment()
        drawerLayout!!.openDrawer(GravityCompat.START, animate)
        if (!animate) {
            navigationContainer!!.translationX =
                resources.getDimensionPixelSize(R.dimen.navigation_fragment_width).toFloat()
        }
    }

    /**
     * Portrait is locked while the tutorial is up. Dismissal unlocks orientation, runs any
     * deferred location request, clears both tutorial flags and closes the drawer if asked.
     */
    protected open fun openTutorialFragment() {
        val tutorial = TutorialDialogFragment()
        tutorial.setDismissListener(TutorialDialogFragment.DismissListener { shouldClose ->
            if (locationPermissionPending) {
                requestLocationAccess()
            }
            showTutorialOnStart = false
            locationPermissionPending = false
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            if (shouldClose) {
                closeNavigationDrawer()
            }
        })
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // launchWhenCreated holds the show call until the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            tutorial.show(
                supportFragmentManager,
                TutorialDialogFragment::class.java.simpleName
            )
        }
    }

    fun openNavigationDrawer() {
        if (drawerLayout != null) {
            drawerLayout!!.openDrawer(GravityCompat.START, true)
        }
    }

    fun closeNavigationDrawer() {
        drawerLayout!!.closeDrawer(GravityCompat.START)
    }

    override fun setupToolbar(toolbar: Toolbar?) {
        if (navigationFragment != null) {
            navigationFragment!!.setupToolbar(toolbar)
        }
    }

    /** Clears the drawer's search box once its results are shown. */
    fun clearSearch() {
        navigationFragment?.clearSearchOnScroll()
    }

    /** Shows the offers near the member, after a list turned out empty. */
    fun openNearest() {
        Router.getInstance().replaceScreen(Screen.NEARBY, false, false)
    }

    /** Goes back to the home screen when no offers are found near the member. */
    fun onNoOffersConfirmed() {
        Router.getInstance().replaceScreen(Screen.HOME, false, false)
    }

    /** The location settings screen has replaced the list: the drawer closes over it. */
    fun onLocationSettingsSelected() {
        closeNavigationDrawer()
    }

    fun reloadNavigationFragment() {
        navigationFragment!!.closeDrawer()
    }

    /**
     * Starts the location, settings category and permission loads. A 4xx reply to
     * fetchUserLocation is taken as an expired token: the user is logged out with TOKEN_EXPIRED.
     */
    protected fun loadInitialData() {
        userViewModel.getLocation()

        apiClient.fetchUserLocation(object : ApiCallback<UserLocation>() {
            override fun onSuccess(result: UserLocation?) {
                super.onSuccess(result)
            }

            override fun onError(exception: ApiErrorException) {
                try {
                    val response = exception.response
                    if (response != null) {
                        val code = response.statusCode
                        if (code != null) {
                            // The range is 400 up to but not including 500: 401 logs out, while
                            // 500 or a network failure without a response leaves the session as
                            // is.
                            if (code.value() >= HttpURLConnection.HTTP_BAD_REQUEST && code.value() < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                                val bundle = Bundle()
                                bundle.putBoolean("TOKEN_EXPIRED", true)
                                // clearAll would erase the pending deep link, so it is saved first
                                // and put back after logout to be opened after the next login.
                                val uri = localStorage.deepLinkUri
                                logoutUser(bundle)
                                localStorage.deepLinkUri = uri
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        })
        loadSettingsCategories()
        refreshSettings()
        loadPermissions()
    }

    private fun loadPermissions() {
        permissionsViewModel.loadPermissions()
    }

    private fun loadSettingsCategories() {
        settingsCategoriesViewModel.loadSettingsCategories()
    }

    /**
     * Notifications are cancelled before clearAll because their ids are read from local storage.
     * The session is cleared before LoginActivity opens, so no later request uses the old token.
     */
    fun logoutUser(bundle: Bundle?) {
        ShortcutManager.removeShortcuts()
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (notificationId in localStorage.shownNotificationIds) {
            notificationManager.cancel(notificationId.toInt())
        }
        localStorage.clearAll()
        stopLocationTracking()
        stopNearbyService()
        apiClient.setSession(null)
        Router.getInstance().launchActivity(
            LoginActivity::class.java,
            true,
            R.anim.anim_stay_on_slide,
            R.anim.slide_from_bottom,
            bundle
        )
    }

    /**
     * Portrait is handled before super and landscape after. The router's dialog is shown again in
     * portrait and hidden in landscape, so it does not sit over the concierge view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (isLandscape && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false
            applyPortraitLayout()
            val dialog = Router.getInstance().getDialog()
            if (dialog != null) {
                dialog.show()
            }
        }
        super.onConfigurationChanged(newConfig)
        if (!isLandscape && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true
            // While the tutorial is pending, isLandscape still becomes true but the layout stays
            // as it is. The landscape layout is then applied at the next change to landscape after
            // a return to portrait.
            if (!showTutorialOnStart) {
                applyLandscapeLayout()
                val dialog = Router.getInstance().getDialog()
                if (dialog != null) {
                    dialog.hide()
                }
            }
        }
    }

    private fun applyPortraitLayout() {
        landscapeConciergeView!!.hide()
        drawerLayout!!.show()
        landscapeConciergeView!!.onClickListenerMemberCard = null
    }

    /**
     * Entering landscape opens the member card dialog at once. The click listener lets the
     * concierge view open it again, and applyPortraitLayout removes that listener.
     */
    private fun applyLandscapeLayout() {
        landscapeConciergeView!!.show()
        drawerLayout!!.hide()
        landscapeConciergeView!!.showWithAnimation()
        landscapeConciergeView!!.onClickListenerMemberCard = View.OnClickListener { v ->
            BaseMemberCardDialog.newInstance(null).show(
                supportFragmentManager,
                "0"
            )
        }
        BaseMemberCardDialog.newInstance(null)
            .show(supportFragmentManager, "0")
    }

    override fun onScreenSelected(screen: Screen) {
        super.onScreenSelected(screen)
        if (navigationFragment != null) {
            navigationFragment!!.onScreenSelected(screen)
        }
    }

    override fun onStackChanged() {
        Log.d("TESTTAG", " 1 ")
        super.onStackChanged()
        Log.d("TESTTAG", " 2 ")
        if (navigationFragment != null) {
            navigationFragment!!.onStackChanged()
        }
    }

    fun openNavigationItem(
        item: NavigationMenuItem?,
        delay: Long?,
        collapse: Boolean,
        callback: Runnable?
    ) {
        navigationFragment!!.openMenuItem(item, delay, collapse, callback)
    }

    /**
     * A blocked touch returns true without reaching any view, so the event counts as consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return touchBlocked || super.dispatchTouchEvent(ev)
    }

    protected override fun onStop() {
        super.onStop()
        enableTouchEvents()
    }

    fun disableTouchEvents() {
        touchBlocked = true
    }

    fun enableTouchEvents() {
        touchBlocked = false
    }

    /**
     * Called at the end of setupShortcutsAndHome. It stops the service that onStart may have
     * started when the member has turned notifications off.
     */
    override fun onLoaded() {
        if (!localStorage.isNotificationsEnabled) {
            NearbyNotificationService.createBuilder(this).stop()
        }
    }

    fun startLocationTracking() {
        userViewModel.detectLocation()
    }

    fun stopLocationTracking() {
        userViewModel.clearLocation()
    }

    fun startNearbyService() {
        try {
            NearbyNotificationService.createBuilder(this).start()
        } catch (ex: Exception) {
            // Errors starting the service are ignored
        }
    }

    fun stopNearbyService() {
        NearbyNotificationService.createBuilder(this).stop()
    }

    /**
     * Counts only logged-in launches and shows the prompt only when the count is exactly 3. For
     * example, the third logged-in onCreate shows it and the fourth does not.
     */
    private fun showOpenCountDialog() {
        if (!localStorage.isLoggedIn) {
            return
        }
        localStorage.openCount = localStorage.openCount + 1
        val count = localStorage.openCount
        Log.d(TAG, "Open count: " + count)
        if (count == 3) {
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.perks_alert)
                .setMessage(R.string.perks_alert_message)
                .setCancelable(false)
                .setPositiveButton(
                    R.string.perks_alert_set_up_now
                ) { _, _ ->
                    Router.getInstance()
                        .showScreen(Screen.SETTINGS_CATEGORIES, true)
                }
                .setNegativeButton(R.string.perks_alert_no_thanks, null)
                .create()
            Router.getInstance().showAlertDialog(dialog)
        }
    }

    /**
     * The disclosure dialog is shown only until accepted. After that, permissions are requested
     * directly, and accepting it records the choice before the request.
     */
    private fun requestLocationAccess() {
        if (localStorage.isDisclosureShown) {
            requestLocationPermissions()
        } else {
            val dialog = LocationDisclosureDialog(DialogInterface.OnClickListener { _, _ ->
                localStorage.setDisclosureShown()
                requestLocationPermissions()
            })
            dialog.show(supportFragmentManager, "DISCLOSURE_DIALOG_TAG")
        }
    }

    private fun requestLocationPermissions() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), 1
        )
    }

    /**
     * Request code 1 matches requestLocationPermissions. Only the first result (coarse location)
     * is checked; when it is granted, every pending item in local storage is refreshed.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val refreshables = localStorage.pendingItems
                if (!refreshables.isEmpty()) {
                    for (refreshable in refreshables) {
                        refreshable.refresh()
                    }
                }
            }
        }
    }

    /**
     * Back navigation is handed entirely to the router's stack and never reaches super, so the
     * activity does not finish here.
     */
    override fun onBackPressed() {
        Router.getInstance().popBackStack()
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName
    }
}
