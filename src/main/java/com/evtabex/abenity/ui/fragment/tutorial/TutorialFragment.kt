/*
 * Shows the Perks 101 tutorial as a ViewPager of pages built from models that Perks101ViewModel
 * fetches, and carries out the actions those pages' buttons report. On view creation the pager and
 * its listeners are attached first, then the view model is observed and asked to fetch. A
 * successful result becomes a fixed sequence of pages, which is handed to the adapter, and the
 * pager moves to the page saved in localStorage. The final page repeats the first: scrolling onto
 * it jumps back to page 0, resets the saved page and opens the navigation drawer. Button actions
 * arrive through onAction and lead to category listings, menu items, web pages or an embedded
 * YouTube video.
 */
package com.evtabex.abenity.ui.fragment.tutorial

import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.PagerIndicatorBinding
import com.evtabex.abenity.models.Perks101Model
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.main.MainActivity
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.ui.fragment.home.listing.ListingType
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem
import com.evtabex.abenity.ui.fragment.tutorial.model.ButtonType
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem
import com.evtabex.abenity.ui.fragment.tutorial.views.BasePerks101View
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.viewmodel.tutorial.Perks101ViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class TutorialFragment : BaseFragment<MainActivity_>(R.layout.fragment_perks_tutorial),
    SurfaceHolder.Callback, TutorialActionListener {

    /**
     * Assigned in onViewCreated; reading it earlier throws, because it is lateinit.
     */
    private lateinit var binding: PagerIndicatorBinding
    private val perksViewModel: Perks101ViewModel by viewModel()
    private var adapter = TutorialPagerAdapter(TutorialAdapter())
    /**
     * Index of the trailing repeat of the first page, which buildItems sets to 14; it stays 0
     * until items are built.
     */
    private var lastPageIndex = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PagerIndicatorBinding.bind(view)

        // The pager and indicator are wired before observing and fetching, so populateItems always
        // writes into a pager that is already set up.
        setupViewPager()

        observeViewModel()
        perksViewModel.fetchPerks()
    }

    private fun observeViewModel() {
        perksViewModel.perks.observe(viewLifecycleOwner) { state ->
            if (state is Result.Success) {
                populateItems(state.data)
            }
        }
    }

    private fun populateItems(list: List<Perks101Model>) {
        val newItems = arrayListOf<TutorialItem>()

        buildItems(newItems, list)

        adapter.onItemsReady(newItems)

        // The indicator gets one item fewer than the adapter count, so with 15 pages it shows 14
        // dots and the repeat page gets none.
        binding.pageIndicator.setFixedItemsCount(adapter.count - 1)
        // Restores the page that onPageSelected saved; see the limits on which pages get saved.
        binding.perksPager.currentItem = localStorage.perks101Page
    }

    protected fun setupViewPager() {
        binding.perksPager.let { pager ->
            pager.adapter = adapter
            // Shifts each page's text by the page width times its offset from the centre. For
            // example, width 1000 at position 0.5 shifts it 500 px. Pages whose model is completed
            // keep their text at 0.
            pager.setPageTransformer(false) { page, position ->
                with(page as BasePerks101View) {
                    if (model?.completed == true) {
                        setTextTranslationX(0f)
                    } else {
                        setTextTranslationX(width * position)
                    }
                }
            }

            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                // Set when a scroll reaches the repeat page, so that the selection caused by the
                // jump to 0 can open the drawer.
                private var setToStartPage = false

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                    // Once the scrolled position reaches lastPageIndex (14), the pager snaps to
                    // page 0 without animation and the saved page is reset to 0.
                    if (position >= lastPageIndex) {
                        setToStartPage = true
                        localStorage.perks101Page = 0

                        pager.setCurrentItem(0, false)
                    }
                }

                override fun onPageSelected(position: Int) {
                    // Only positions below lastPageIndex - 1 are saved (0 to 12 of 15). The last
                    // real page and the repeat are never stored, so a revisit never resumes on
                    // either of them.
                    if (position < lastPageIndex - 1) {
                        localStorage.perks101Page = position
                    }
                    if (setToStartPage) {
                        // The flag is cleared before acting, so only the wrap-around selection
                        // opens the drawer; the activity must be a MainActivity or the cast
                        // throws.
                        setToStartPage = false
                        (activity as MainActivity).setNavigationDrawerOpen(true)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // Attached after the adapter has been set on the pager.
            binding.pageIndicator.setViewPager(binding.perksPager)
        }
    }


    /**
     * Builds the fixed page order from 1-based model positions, so the list needs at least 17
     * models or createPage throws. Positions 8, 11 and 12 are not used. Only the first page is
     * marked completed, which stops its text from sliding.
     */
    private fun buildItems(
        newItems: ArrayList<TutorialItem>,
        list: List<Perks101Model>
    ) {
        var item = createPage(list, 1)
        item.completed = true
        newItems.add(item)

        item = createPage(list, 14)
        newItems.add(item)

        item = createPage(list, 2)
        newItems.add(item)

        item = createPage(list, 3)
        newItems.add(item)

        item = createPage(list, 17)
        newItems.add(item)

        item = createPage(list, 4)
        newItems.add(item)

        item = createPage(list, 5)
        newItems.add(item)

        item = createPage(list, 6)
        newItems.add(item)

        item = createPage(list, 7)
        newItems.add(item)

        item = createPage(list, 16)
        newItems.add(item)

        item = createPage(list, 9)
        newItems.add(item)

        item = createPage(list, 10)
        newItems.add(item)

        item = createPage(list, 13)
        newItems.add(item)

        item = createPage(list, 15)
        newItems.add(item)

        // Read before the repeat is added, so it equals the repeat's index: 14 real pages give
        // lastPageIndex 14.
        lastPageIndex = newItems.size
        // A fresh item that is not marked completed, so its text slides, unlike page 0.
        item = createPage(list, 1)  // navigate to start page and open menu
        newItems.add(item)
    }

    /**
     * Returns early if either item is null. Otherwise touches are disabled while the parent item
     * opens; when it finishes, the child is opened after 200 ms, itself with a 200 ms delay.
     */
    private fun navigateToMenuItemWithChild(item: NavigationMenuItem?, childItem: NavigationMenuItem?) {
        if (item == null || childItem == null) {
            return
        }
        hostActivity?.disableTouchEvents()
        hostActivity?.openNavigationItem(item, null, true) {
            // Skipped if the fragment no longer has a view at that point.
            view?.postDelayed({ navigateToMenuItem(childItem, 200) }, 200)
        }
    }

    /**
     * Values are read from data under fixed keys, and a value of another type makes the cast
     * throw. For the web cases, IS_SINGLE_SIGN_ON_NEEDED must be present because it is cast to a
     * non-null Boolean.
     */
    override fun onAction(actionType: ButtonType, data: Map<String, Any>) {
        when (actionType) {
            ButtonType.CATEGORY -> {
                showCategory(
                    data["CATEGORY_VALUE_1"] as String?,
                    data["CATEGORY_VALUE_2"] as String?
                )
            }

            ButtonType.MENU_ITEM -> {
                // When a CHILD_MENU_ITEM key is present, DELAY is ignored and the fixed 200 ms
                // delays apply.
                if (data.containsKey("CHILD_MENU_ITEM"))
                    navigateToMenuItemWithChild(
                        data["MENU_ITEM"] as NavigationMenuItem?,
                        data["CHILD_MENU_ITEM"] as NavigationMenuItem?
                    )
                else
                    navigateToMenuItem(
                        data["MENU_ITEM"] as NavigationMenuItem?,
                        data["DELAY"] as Long?
                    )
            }

            ButtonType.WEB_URL -> {
                Router.getInstance().openUrl(
                    OpenTarget.FRAGMENT,
                    data["WEB_URL"] as String?,
                    null,
                    data["IS_SINGLE_SIGN_ON_NEEDED"] as Boolean,
                    true
                )
            }

            ButtonType.WEB_URL_BROWSER -> {
                Router.getInstance().openUrl(
                    OpenTarget.BROWSER,
                    data["WEB_URL"] as String?,
                    null,
                    data["IS_SINGLE_SIGN_ON_NEEDED"] as Boolean,
                    true
                )
            }

            ButtonType.YOUTUBE -> {
                showYoutubeVideo(data["VIDEO_ID"] as String?)
            }

            else -> {}
        }
    }

    private fun navigateToMenuItem(item: NavigationMenuItem?, delay: Long?) {
        item ?: return
        // Touches stay disabled while the item opens and are enabled again in its completion
        // callback; a null delay is passed on unchanged.
        hostActivity?.disableTouchEvents()
        hostActivity?.openNavigationItem(item, delay, true) {
            hostActivity?.enableTouchEvents()
        }
    }

    private fun showCategory(categoryId: String?, categoryName: String?) {
        val args = Bundle()
        // The id becomes the offer; the name becomes the toolbar name.
        args.putString("BUNDLE_OFFER", categoryId)
        args.putBoolean("BUNDLE_SHOW_FILTER", true)
        // The listing type is passed as an ordinal, so the receiving screen must decode it with
        // the same enum order.
        args.putInt("BUNDLE_SCREEN_TYPE", ListingType.CATEGORY.ordinal)
        args.putString("BUNDLE_TOOLBAR_NAME", categoryName)
        Router.getInstance().showScreen(Screen.HOME_DETAIL, args, true)
    }

    /**
     * Uses an image page when the model names a screen drawable and a drawable resource called
     * welcome_screen_<name> exists in the app package; otherwise it builds an item from the model
     * alone. Every item gets this fragment as its listener, so its buttons reach onAction.
     */
    protected fun createPage(models: List<Perks101Model>, position: Int): TutorialItem {
        // position is 1-based.
        val model = models[position - 1]
        val item = if (TextUtils.isEmpty(model.screenDrawableName)) {
            null
        } else {
            val drawableName = "welcome_screen_${model.screenDrawableName}"
            // hostActivity must be attached here, or the !! throws.
            val packageName = hostActivity!!.packageName
            val resourceId = resources.getIdentifier(
                drawableName,
                "drawable",
                packageName
            )
            // getIdentifier returns 0 when no such drawable exists, and that leads to the
            // model-only item.
            if (resourceId == 0) null else TutorialItem(resourceId, model)
        }

        return (item ?: TutorialItem(model)).apply {
            listener = this@TutorialFragment
        }
    }

    /**
     * Puts the video's embed URL into an HTML page holding a 240px iframe and opens that HTML in a
     * fragment. The %% in the template become literal percent signs, and a null id is formatted as
     * the text null.
     */
    protected fun showYoutubeVideo(videoId: String?) {
        val youtubeUrl = String.format(
            UiConstants.locale,
            "https://www.youtube.com/embed/%s",
            videoId
        )
        val source = String.format(
            UiConstants.locale,
            "<html>\n" +
                    "<head>\n" +
                    "<style type=\"text/css\">\n" +
                    "iframe {position:absolute; top:50%%; margin-top:-130px;}\n" +
                    "body {background-color:#000; margin:0;}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<iframe width=\"100%%\" height=\"240px\" src=\"%s\" frameborder=\"0\" allowfullscreen></iframe>\n" +
                    "</body>\n" +
                    "</html>", youtubeUrl
        )
        Router.getInstance().openHtml(OpenTarget.FRAGMENT, source, null)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    companion object
}
