/*
 * Drives the app's side navigation drawer: it builds the menu list adapter, keeps the toolbar's
 * drawer toggle in step with the fragment back stack, and turns menu taps into Router calls,
 * browser links, sharing or logout. Several later methods dereference drawerLayout and
 * drawerToggle with !!, so the host must call setupDrawer before the drawer is used, and
 * setupToolbar (directly or through onScreenSelected) before the toggle is updated. Four view
 * models feed data in: program config, membership flags and categories are cached in fields and
 * pushed to the adapter, while location changes only redraw it. The adapter is created in
 * onViewCreated from whatever is cached at that moment. openMenuItem and the listener from
 * setupDrawer share pendingAction, which holds work until the drawer reports it has opened.
 */
package com.evtabex.abenity.ui.fragment.navigation

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.NavigationListBinding
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.router.ScreenListener
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItem
import com.evtabex.abenity.ui.fragment.navigation.listeners.NavigationListener
import com.evtabex.abenity.ui.view.CustomDrawerLayout
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.viewmodel.home.UserViewModel
import com.evtabex.abenity.viewmodel.settings.PermissionsViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Being open with protected members lets subclasses reach the drawer, the adapter, pendingAction
 * and the helper methods. ScreenListener makes it receive Router screen and back stack events.
 */
open class NavigationFragment :
    BaseFragment<MainActivity_>(R.layout.fragment_navigation),
    ScreenListener {

    /**
     * Bound in onViewCreated. Any method that touches it earlier, such as clearSearchOnScroll,
     * openMenuItem or performMenuItem, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: NavigationListBinding
    /**
     * Latest config from settingsViewModel. It stays null until the first emission, and the
     * send-invite action does nothing while it is null.
     */
    private var programConfig: ProgramConfig? = null
    /**
     * Latest permissions from permissionsViewModel. isMembershipActive treats null as inactive.
     */
    private var membership: ProgramFlags? = null

    /**
     * Assigned only in setupDrawer. Every !! read of it elsewhere throws NullPointerException if
     * setupDrawer has not run.
     */
    protected var drawerLayout: CustomDrawerLayout? = null
        private set
    /**
     * Listener created and registered in setupDrawer.
     */
    private var drawerListener: DrawerLayout.SimpleDrawerListener? = null
    /**
     * Created in setupRecyclerView. The apply functions and refreshMenu do nothing while it is
     * null.
     */
    protected var navigationAdapter: NavigationAdapter? = null
        private set
    /**
     * A new toggle is built for each toolbar in setupToolbar, and the previous one is unregistered
     * from the drawer first. updateToggleState reads it with !!.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Back stack size recorded at the previous onStackChanged. The next call compares against it
     * to detect growth.
     */
    private var backStackCount = 0
    /**
     * Work to run once the drawer finishes opening. openMenuItem sets it. It is then run and
     * cleared either by the listener's onDrawerOpened or, when the drawer was already open, by
     * openMenuItem itself.
     */
    protected var pendingAction: Runnable? = null

    // Scoped to the host activity
    private val userViewModel: UserViewModel by sharedViewModel()

    // Scoped to this fragment
    private val settingsViewModel: SettingsViewModel by viewModel()

    // Scoped to this fragment
    private val categoriesViewModel: SettingsCategoriesViewModel by viewModel()

    // Scoped to this fragment
    private val permissionsViewModel: PermissionsViewModel by viewModel()

    // Last received categories, used when the adapter is built
    private var categories: List<ProgramNode> = emptyList()

    /**
     * Replaces the action bar with the given toolbar and binds a fresh ActionBarDrawerToggle to
     * it. Unregistering the old toggle first leaves only one toggle listening to the drawer. The
     * final updateToggleState call shows either the drawer icon or the up arrow, depending on the
     * current back stack.
     */
    fun setupToolbar(toolbar: Toolbar?) {
        // always dispose toggle when replacing toolbar
        if (drawerToggle != null) {
            // Throws if drawerLayout is null while a toggle still exists.
            drawerLayout!!.removeDrawerListener(drawerToggle!!)
            drawerToggle = null
        }

        // With no host activity, nothing is attached and drawerToggle stays null.
        val activity = hostActivity ?: return

        // attach toolbar to activity
        activity.setSupportActionBar(toolbar)

        val drawer = drawerLayout
        // The two string resources are passed as the open and close accessibility descriptions of
        // the toggle.
        val toggle = object : ActionBarDrawerToggle(
            activity,
            drawer,
            toolbar,
            R.string.app_name,
            R.string.app_name
        ) {
            // Passing 0 instead of the real offset keeps the toggle icon in its closed shape while
            // the drawer slides. The base class would otherwise morph the icon in step with the
            // drawer.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, 0f)
            }

            // Left empty, so the base behaviour is skipped: moving the icon to its fully open
            // position and updating the action bar description.
            override fun onDrawerOpened(drawerView: View) { }
        }
        drawerToggle = toggle

        // register the toggle as drawer listener
        drawerLayout?.addDrawerListener(toggle)

        // navigation button acts as back
        toggle.toolbarNavigationClickListener = View.OnClickListener { activity.onBackPressed() }

        // Now that a toggle exists, picks the drawer icon or the up arrow from the back stack
        // size.
        updateToggleState()
    }

    /**
     * Registers a listener that runs pendingAction on open, slides contentView along with the
     * drawer and hides the keyboard on close. It then removes the drawer's scrim, shadow and
     * elevation. The drawerLayout argument must be non-null or the !! throws. The field is
     * assigned last, so anything running before that point still sees the previous value.
     */
    fun setupDrawer(
        drawerLayout: CustomDrawerLayout?,
        contentView: View?
    ) {
        drawerListener = object : DrawerLayout.SimpleDrawerListener() {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)

                // Read into a local and cleared after it runs, so each assigned action runs at
                // most once per open.
                val action = pendingAction
                if (action != null) {
                    action.run()
                    pendingAction = null
                }
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Shifts the content by the visible part of the drawer: a 300 px wide drawer at
                // offset 0.5 moves the content 150 px, so the content looks pushed rather than
                // covered.
                contentView?.translationX = slideOffset * drawerView.width
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                // Dismisses any soft keyboard that was opened from the drawer, for example by the
                // menu's search field.
                hideKeyboard(drawerView)
            }
        }

        drawerLayout!!.addDrawerListener(drawerListener!!)

        // A scrim color of 0 is fully transparent, so the content is not dimmed while the drawer
        // is open.
        drawerLayout.setScrimColor(0)

        // The shadow drawable is applied to the start edge only, which is the edge the drawer uses
        // throughout this fragment.
        drawerLayout.setDrawerShadow(
            R.drawable.selector_side_menu_shadow_transparent,
            Gravity.START
        )

        // View.setElevation exists only from API 21. There, zero elevation removes the drawer's
        // own drop shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            drawerLayout.setElevation(0f)
        }

        this.drawerLayout = drawerLayout
    }

    /**
     * The binding must exist before setupRecyclerView reads binding.navigationList. The adapter
     * must exist before the observers fire, because LiveData delivers its current value once the
     * view lifecycle becomes active.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = NavigationListBinding.bind(view)

        setupRecyclerView()

        subscribeViewModels()
    }

    // ─────────────────────────────────────────────
    // ViewModel wiring
    // ─────────────────────────────────────────────

    private fun subscribeViewModels() {
        // Location changes only refresh the list
        userViewModel.userLocation.observe(viewLifecycleOwner) {
            // The location value itself is not used; the adapter is just redrawn.
            refreshMenu()
        }

        // Program config is applied once it arrives
        settingsViewModel.settings.observe(viewLifecycleOwner) { config ->
            programConfig = config
            // Cached before the adapter call, so the send-invite action can use the config even if
            // the adapter was not ready yet.
            applyProgramConfig(config)
        }

        // Permissions control invite visibility
        permissionsViewModel.permissions.observe(viewLifecycleOwner) { permissions ->
            membership = permissions
            // The cached field is what isMembershipActive reads inside applyMembership, so it has
            // to be set before the call.
            applyMembership(permissions)
        }

        // Categories for drawer navigation
        categoriesViewModel.categories.observe(viewLifecycleOwner) { list ->
            val nodes = list ?: emptyList()
            // A null list is stored as empty, so the field stays non-null for the next
            // setupRecyclerView.
            categories = nodes
            applyCategories(nodes)
        }
    }

    // ─────────────────────────────────────────────
    // RecyclerView setup
    // ─────────────────────────────────────────────

    protected fun hideKeyboard(view: View?) {
        // A null view is ignored. A flags value of 0 hides the keyboard however it was shown.
        // requireActivity throws if the fragment is detached.
        if (view != null) {
            requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE)
                .let { it as InputMethodManager }
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Builds the adapter, fills it with the static menu, selects Home, configures the list's
     * layout and animations, and installs the tap handler that routes every menu action. It is
     * called from onViewCreated.
     */
    protected fun setupRecyclerView() {
        // The adapter gets whatever programConfig, categories and membership hold at creation
        // time: null, empty and false before any data arrives. Later values reach it through the
        // apply functions.
        navigationAdapter = NavigationAdapter(programConfig, categories, isMembershipActive)

        // This boolean resource decides whether the member card entry is among the visible items.
        val showMemberCard = requireActivity().resources.getBoolean(R.bool.is_member_card)
        navigationAdapter!!.setMenuItems(NavigationMenuItem.getVisibleItems(showMemberCard))

        // Select Home initially
        val home = NavigationMenuItem.HOME
        // Selects the first top-level item labelled HOME, passing false as the collapse flag. If
        // no item matches, nothing is selected.
        for (item in navigationAdapter!!.getItems()) {
            if (item.label == home) {
                navigationAdapter!!.setSelectedItem(item, false)
                break
            }
        }

        val recyclerView = binding.navigationList
        recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        recyclerView.adapter = navigationAdapter

        // All four item animation durations are set to 200 ms. The !! relies on RecyclerView's
        // default item animator still being installed.
        recyclerView.itemAnimator!!.removeDuration = 200L
        recyclerView.itemAnimator!!.changeDuration = 200L

        recyclerView.itemAnimator!!.addDuration = 200L
        recyclerView.itemAnimator!!.moveDuration = 200L

        // Clear search when the scroll state changes
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Called on every scroll state change, both when a drag starts and when scrolling
            // settles.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                clearSearchOnScroll()
            }
        })

        navigationAdapter!!.setListener(object : NavigationListener {

            // Opens the category screen with the node's id and description as arguments, then
            // closes the drawer. Every category tap is reported as handled.
            override fun onCategorySelected(node: ProgramNode): Boolean {
                val args = Bundle().apply {
                    putLong("BUNDLE_CATEGORY_ID", node.id)
                    putString("BUNDLE_TOOLBAR_NAME", node.description)
                }
                Router.getInstance()
                    .replaceScreen(Screen.CATEGORY, args, true, false)
                drawerLayout!!.closeDrawer(Gravity.START)
                return true
            }

            // Returns whether the tap counts as handled. Items with a screen always return true.
            // Among items without a screen, only the member card returns false.
            override fun onMenuItemSelected(menuItem: NavigationMenuItem, addToBackStack: Boolean): Boolean {
                // Items that open a screen
                val screen = menuItem.screen
                // Any item with a non-null screen goes to replaceScreen and returns here.
                // The checks below only see items whose screen is null.
                if (screen != null) {
                    if (screen == Screen.PERKS_101
                        || screen == Screen.HOME
                        || screen == Screen.MOVIE
                        || screen == Screen.LOCATION
                        || screen == Screen.SETTINGS
                        || screen == Screen.SETTINGS_ABOUT
                        || screen == Screen.SETTINGS_CATEGORIES
                    ) {
                        Router.getInstance()
                            .replaceScreen(screen, addToBackStack, false)
                        drawerLayout!!.closeDrawer(Gravity.START)
                    } else {
                        Router.getInstance()
                            .replaceScreen(screen, addToBackStack, false)
                        drawerLayout!!.closeDrawer(Gravity.START)
                    }
                    return true
                }

                // Shares an invite built from the cached config. With name N and usersTitle T, the
                // subject reads "N T Perks Program". The body mixes newlines with HTML break tags
                // and links loginUrl. Nothing is shared while the config is null.
                if (menuItem == NavigationMenuItem.MY_ACCOUNT_SEND_INVITE) {
                    val config = programConfig
                    if (config != null) {
                        Router.getInstance().shareText(
                            String.format(UiConstants.locale, "%s %s Perks Program", config.name, config.usersTitle),
                            String.format(
                                UiConstants.locale,
                                "Join the %s Perks Program!\n<br>\n<br>%s %ss have access to private discounts and corporate rates on everything from pizza and the zoo, to movie tickets, oil changes, car rentals, and hotels.\n<br>\n<br>Our Perks are easily accessible from your mobile phone and include monthly #LifeHasPerks giveaways, movie trailers and showtimes, an integrated vacation planner, and more!\n<br>\n<br>Plus, with over 302,000 discounts across 10,000 U.S. cities, you'll never be far from savings!!\n<br>\n<br>REGISTER & LOG IN\n<br>Get started at <a href=\"%s\">%s</a>",
                                config.name, config.name, config.programAudience, config.loginUrl, config.loginUrl
                            )
                        )
                    }
                }

                // Each web destination is built as a https URL from settingsViewModel.getDomain()
                // plus a fixed path, then opened in the external browser. These branches leave the
                // drawer open. A given item matches at most one of these checks before it reaches
                // the final return true.
                if (menuItem == NavigationMenuItem.MY_ACCOUNT_ORDER_HISTORY) {
                    val url = String.format(
                        UiConstants.locale,
                        "https://%s/store/account",
                        settingsViewModel.getDomain()
                    )
                    Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
                }

                if (menuItem == NavigationMenuItem.VACATION_PLANER) {
                    val url = String.format(
                        UiConstants.locale,
                        "https://%s/vacations",
                        settingsViewModel.getDomain()
                    )
                    Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
                }

                if (menuItem == NavigationMenuItem.MONTHLY_GIVEAWAYS) {
                    val url = String.format(
                        UiConstants.locale,
                        "https://%s/giveaways",
                        settingsViewModel.getDomain()
                    )
                    Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
                }

                if (menuItem == NavigationMenuItem.HOLIDAYS_DEALS) {
                    val url = String.format(
                        UiConstants.locale,
                        "https://%s/perks/holidays",
                        settingsViewModel.getDomain()
                    )
                    Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
                }

                if (menuItem == NavigationMenuItem.WELLNESS_PROGRAM) {
                    val url = String.format(
                        UiConstants.locale,
                        "https://%s/wellness",
                        settingsViewModel.getDomain()
                    )
                    Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
                }

                if (menuItem == NavigationMenuItem.LOGOUT) {
                    // Logout is handed to the host activity, which must be attached here.
                    hostActivity!!.logoutUser(null)
                }

                // Among items without a screen, scan-to-join is the only one that navigates inside
                // the app and closes the drawer.
                if (menuItem == NavigationMenuItem.SCAN_TO_JOIN) {
                    Router.getInstance().replaceScreen(Screen.SCAN_TO_JOIN, true, false)
                    drawerLayout!!.closeDrawer(Gravity.START)
                }

                if (menuItem == NavigationMenuItem.MY_ACCOUNT_MEMBER_CARD) {
                    // Forces landscape orientation on the activity. The !! requires the fragment
                    // to be attached.
                    activity!!.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    return false
                }

                return true
            }
        })
    }

    /**
     * Clears the search text only while the row at position 0, which this code treats as the
     * search row, still has a laid-out view. findViewByPosition returns null once that row has
     * scrolled away or been recycled.
     */
    fun clearSearchOnScroll() {
        val isSearchRowShown = binding.navigationList
            .layoutManager!!
            .findViewByPosition(0) != null
        if (!isSearchRowShown) return

        val searchView = navigationAdapter!!.searchBar.searchView
        // Skipping already empty text avoids a needless setText and the text-change callbacks it
        // would trigger.
        if (!TextUtils.isEmpty(searchView.text)) {
            searchView.setText("")
        }
    }

    // ─────────────────────────────────────────────
    // Item selection helpers
    // ─────────────────────────────────────────────

    fun selectMenuItem(menuItem: NavigationMenuItem, inChildren: Boolean) {
        // Selects without collapsing. An item that cannot be found is ignored.
        val target = findMenuItem(menuItem, inChildren)
        if (target != null) {
            navigationAdapter!!.setSelectedItem(target, false)
        }
    }

    fun expandMenuItem(menuItem: NavigationMenuItem) {
        val target = findMenuItem(menuItem, false)
        if (target != null) {
            navigationAdapter!!.expandGroup(target)
        }
    }

    /**
     * With inChildren false, only top-level labels are compared. With true, only children are
     * searched, never their parents. Returns the first match in adapter order, or null. A null
     * menuItem matches only an item whose label is null.
     */
    private fun findMenuItem(menuItem: NavigationMenuItem?, inChildren: Boolean): NavigationItem? {
        for (item in navigationAdapter!!.getItems()) {
            if (!inChildren) {
                if (item.label == menuItem) return item
            } else {
                val children = item.children
                if (children != null && children.isNotEmpty()) {
                    for (child in children) {
                        if (child.label == menuItem) return child
                    }
                }
            }
        }
        return null
    }

    fun closeDrawer() {
        // Throws if setupDrawer never ran. A drawer that is already closed is left alone.
        if (drawerLayout!!.isDrawerOpen(Gravity.START)) {
            drawerLayout!!.closeDrawer(Gravity.START)
        }
    }

    fun updateToggleState() {
        // Returns early when there is no host activity or no support action bar yet, for example
        // before setupToolbar has attached one.
        val activity = hostActivity ?: return

        activity.supportActionBar ?: return

        val backStackCount = activity
            .supportFragmentManager
            .backStackEntryCount

        // Any back stack entry switches the toggle to the up arrow, whose click runs onBackPressed
        // through the listener set in setupToolbar. An empty stack shows the drawer icon instead.
        // drawerToggle must already exist.
        if (backStackCount > 0) {
            drawerToggle!!.isDrawerIndicatorEnabled = false
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        } else {
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            drawerToggle!!.isDrawerIndicatorEnabled = true
        }

        // The lock state is set to true only around drawerToggle.syncState() and reset to false right
        // after.
        drawerLayout!!.setLockToolbarState(true)
        drawerToggle!!.syncState()
        drawerLayout!!.setLockToolbarState(false)
    }

    override val isMenuEnabled: Boolean
        get() = false

    // ─────────────────────────────────────────────
    // ScreenListener
    // ─────────────────────────────────────────────

    override fun onScreenSelected(screenId: Screen) {
        // Looks up the selected screen's fragment by its tag. When it is found, that fragment's
        // toolbar replaces the current one.
        val fragment = Router.getInstance().findFragment(screenId.tag)
        if (fragment != null) {
            // The toolbar is swapped before updateToggleState, which reads the toggle that
            // setupToolbar creates.
            setupToolbar(fragment.toolbar)
        }
        updateToggleState()

        // Only PERKS_101 is mirrored back into the menu here, as a selection without a click.
        if (screenId == Screen.PERKS_101) {
            selectMenuItemQuietly(NavigationMenuItem.PERKS_101)
        }
    }

    /**
     * Updates the toggle only when the activity's back stack grew past the recorded size. For
     * example, a recorded 1 and a current 2 update it, while a current 0 does not.
     */
    override fun onStackChanged() {
        val currentStack = hostActivity!!
            .supportFragmentManager.backStackEntryCount

        if (currentStack > backStackCount) {
            updateToggleState()
        }

        // The size recorded for the next comparison is read from parentFragmentManager.
        backStackCount = parentFragmentManager.backStackEntryCount
    }

    // ─────────────────────────────────────────────
    // ViewModel reactions
    // ─────────────────────────────────────────────

    private fun refreshMenu() {
        // Rebinds every row; the adapter's data is not changed.
        navigationAdapter?.notifyDataSetChanged()
    }

    /**
     * While the adapter is missing, the list is dropped here. The cached categories field still
     * reaches the constructor in setupRecyclerView.
     */
    private fun applyCategories(list: List<ProgramNode>?) {
        val adapter = navigationAdapter ?: return
        if (list == null) return
        adapter.setCategories(list)
        adapter.notifyDataSetChanged()
    }

    private fun applyMembership(flags: ProgramFlags?) {
        // Invite visibility follows isMembershipActive, which reads the membership field assigned
        // just before this call.
        navigationAdapter?.setInviteVisible(isMembershipActive)
    }

    private fun applyProgramConfig(config: ProgramConfig?) {
        // A null config, or a missing adapter, leaves the current membership filter unchanged.
        val adapter = navigationAdapter ?: return
        if (config != null) {
            adapter.filterByMembership(config)
        }
    }

    /**
     * True only once permissions have arrived and report isEnabled. Null counts as false.
     */
    private val isMembershipActive: Boolean
        get() {
            val flags = membership
            return flags != null && flags.isEnabled
        }

    // Opens the drawer if needed and activates the given top-level menu item:
    // - If already expanded: select it right away
    // - If its view is on screen: select it, click it and scroll to it
    // - Otherwise: scroll to it, then select and click it once scrolling stops
    // When the drawer had to be opened, this runs once it has opened.
    fun openMenuItem(
        menuItem: NavigationMenuItem?,
        delay: Long?,
        collapse: Boolean,
        callback: Runnable?
    ) {
        // The open state is read before openDrawer starts its animation. That value decides
        // whether the action runs right away or waits for onDrawerOpened.
        val wasOpen = drawerLayout!!.isDrawerOpen(Gravity.START)
        if (!wasOpen) {
            drawerLayout!!.openDrawer(Gravity.START)
        }

        val items: List<NavigationItem> = navigationAdapter!!.getItems()
        // Only top-level items are searched. If the item is missing, for example at position -1,
        // the callback runs at once and the drawer stays open from the step above.
        val position = items.indexOfFirst { it.label == menuItem }

        if (position == -1) {
            callback?.run()
            return
        }

        val parent = items[position]

        // Already expanded - just select it
        if (parent.isExpanded) {
            // On this path the callback runs before the selection, whereas on the deferred paths
            // performMenuItem runs it after the click.
            callback?.run()
            navigationAdapter!!.setSelectedItem(parent, collapse)
            return
        }

        val recyclerView = binding.navigationList
        // A laid-out view with the item's menuId means the row is currently on screen.
        val child = recyclerView.findViewById<View>(menuItem!!.menuId)

        if (child != null) {
            // On screen: select, click and scroll to it
            pendingAction = Runnable {
                navigationAdapter!!.setSelectedItem(parent, collapse)
                // The click is posted first, and the scroll to the row starts in the same step.
                performMenuItem(menuItem, delay, callback)
                binding.navigationList.smoothScrollToPosition(position)
            }
        } else {
            // Off screen: scroll first, then select and click once scrolling settles
            pendingAction = Runnable {
                // Selection and click wait for SCROLL_STATE_IDLE, so intermediate scroll states
                // are ignored. The listener removes itself on idle, so the work happens once.
                binding.navigationList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            binding.navigationList.removeOnScrollListener(this)
                            navigationAdapter!!.setSelectedItem(parent, collapse)
                            performMenuItem(menuItem, delay, callback)
                        }
                    }
                })
                // The scroll starts only after the listener is attached, so the idle state that
                // ends it is not missed.
                binding.navigationList.smoothScrollToPosition(position)
            }
        }

        // Drawer already open - run the pending action immediately without waiting for open callback
        if (wasOpen) {
            // When the drawer was closed, the action waits for onDrawerOpened. Another
            // openMenuItem call before then replaces it.
            pendingAction!!.run()
            pendingAction = null
        }
    }

    // Clicks the view for the given menu item, optionally after a delay
    protected fun performMenuItem(
        menuItem: NavigationMenuItem,
        delay: Long?,
        callback: Runnable?
    ) {
        // Even without a delay, the click is posted to run on a later pass of the main looper
        // rather than inline. If the row view is still missing then, the click is skipped but the
        // callback still runs.
        if (delay == null) {
            binding.navigationList.post {
                binding.navigationList.findViewById<View>(menuItem.menuId)?.performClick()
                callback?.run()
            }
        } else {
            // The delay is in milliseconds, so 300 waits 300 ms before clicking.
            binding.navigationList.postDelayed({
                binding.navigationList.findViewById<View>(menuItem.menuId)?.performClick()
                callback?.run()
            }, delay)
        }
    }

    /**
     * Behaves like selectMenuItem with inChildren false, but also accepts a null item.
     */
    fun selectMenuItemQuietly(menuItem: NavigationMenuItem?) {
        val target = findMenuItem(menuItem, false)
        if (target != null) {
            navigationAdapter!!.setSelectedItem(target, false)
        }
    }
}
