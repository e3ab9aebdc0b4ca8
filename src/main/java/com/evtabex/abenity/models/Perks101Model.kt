/*
 * Describes the pages of a fixed tutorial: each page has a title, a three-line message, optional
 * drawable resources and up to two buttons, and each button's action is a ButtonType plus a
 * loosely typed data map keyed by the KEY_* constants. A Builder starts from a required title and
 * defaults for everything else, its chainable setters each fill one field, and create() hands the
 * builder to the model constructor, which reads every field once. getList runs that chain
 * seventeen times and returns the pages in display order, using its subDomain argument in exactly
 * one URL. Each call builds new model objects and new maps.
 */
package com.evtabex.abenity.models

import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem
import com.evtabex.abenity.ui.fragment.tutorial.model.ButtonType
import com.evtabex.abenity.util.UiConstants

/**
 * Holds one tutorial page and can only be built from a Builder. Every property is copied from the
 * builder at construction, so reassigning a builder field after create() leaves this model
 * unchanged. The data maps, however, are the same map objects the builder held, not copies.
 */
class Perks101Model(builder: Builder) {

    var title: String = builder.title
    /**
     * A null drawable id means the page never set that image. In getList, pages 8, 11 and 12 leave
     * all four drawable fields null, so views must handle null for each of them.
     */
    var titleDrawableRes: Int? = builder.titleDrawableRes
    var message: String = builder.message
    var messageDrawableRes: Int? = builder.messageDrawableRes
    /**
     * A name string, not a resource id. getList sets it to the page's 1-based position as text
     * ("1" to "17"). The fifteenth page is the exception and keeps the empty default.
     */
    var screenDrawableName: String = builder.screenDrawableName
    /**
     * Both button types default to WEB_URL in the Builder. A button whose type was never set
     * therefore still reports WEB_URL even when its data map is empty, so the type alone does not
     * prove a URL is present.
     */
    var leftButtonType: ButtonType = builder.leftButtonType
    var rightButtonType: ButtonType = builder.rightButtonType
    /**
     * A null title marks a button the page did not define. In getList, pages 4, 6, 14 and 17 set
     * only the left button, leaving the right title, drawable and data unset.
     */
    var leftButtonTitle: String? = builder.leftButtonTitle
    var leftButtonDrawableRes: Int? = builder.leftButtonDrawableRes
    var rightButtonTitle: String? = builder.rightButtonTitle
    var rightButtonDrawableRes: Int? = builder.rightButtonDrawableRes
    /**
     * Keys are the KEY_* constants from the companion object. The value type depends on the key:
     * String for KEY_WEB_URL and the category keys, Boolean for KEY_IS_SINGLE_SIGN_ON_NEEDED,
     * NavigationMenuItem for the menu keys, and Long for KEY_DELAY. Readers must cast to match.
     */
    var leftButtonData: Map<String, Any> = builder.leftButtonData
    /**
     * Follows the same key and value rules as leftButtonData, applied to the right button. It is
     * empty when the page gives the right button no action.
     */
    var rightButtonData: Map<String, Any> = builder.rightButtonData

    /**
     * Collects page fields before building; title is the only value required up front. Each setter
     * replaces one field and returns this same builder, so calls can be chained in any order, and
     * the last call for a field wins.
     */
    class Builder(var title: String) {

        /**
         * Drawable ids stay null unless a setter supplies one. The setters take a non-null Int, so
         * a chain cannot reset an id back to null.
         */
        var titleDrawableRes: Int? = null
        /**
         * Empty strings are the defaults for text fields that the model declares non-null, so
         * create() still succeeds for a page that skips setMessage or setScreenDrawableName.
         */
        var message: String = ""
        var messageDrawableRes: Int? = null
        var screenDrawableName = ""
        var leftButtonType = ButtonType.WEB_URL
        var rightButtonType = ButtonType.WEB_URL
        var leftButtonTitle: String? = null
        var leftButtonDrawableRes: Int? = null
        var rightButtonTitle: String? = null
        var rightButtonDrawableRes: Int? = null
        /**
         * Default data maps are empty read-only maps. A button left at these defaults has no keys,
         * so any lookup of a KEY_* value returns null.
         */
        var leftButtonData: Map<String, Any> = mapOf()
        var rightButtonData: Map<String, Any> = mapOf()

        /**
         * Like every setter below, this sets one field inside apply and returns the builder
         * itself. The properties are also public vars, so a field can be assigned directly without
         * going through a setter.
         */
        fun setTitleDrawableRes(drawableRes: Int) = apply { this.titleDrawableRes = drawableRes }

        fun setMessage(message: String) = apply { this.message = message }

        fun setMessageDrawableRes(drawableRes: Int) = apply { this.messageDrawableRes = drawableRes }

        fun setScreenDrawableName(screenDrawableName: String) =
            apply { this.screenDrawableName = screenDrawableName }

        fun setLeftButtonType(leftButtonType: ButtonType) =
            apply { this.leftButtonType = leftButtonType }

        fun setRightButtonType(rightButtonType: ButtonType) =
            apply { this.rightButtonType = rightButtonType }

        fun setLeftButtonTitle(leftButtonTitle: String) =
            apply { this.leftButtonTitle = leftButtonTitle }

        /**
         * Sets leftButtonDrawableRes; setRightButtonDrawable mirrors it for
         * rightButtonDrawableRes.
         */
        fun setLeftButtonDrawable(drawableRes: Int) =
            apply { this.leftButtonDrawableRes = drawableRes }

        fun setRightButtonTitle(rightButtonTitle: String) =
            apply { this.rightButtonTitle = rightButtonTitle }

        fun setRightButtonDrawable(drawableRes: Int) =
            apply { this.rightButtonDrawableRes = drawableRes }

        fun setLeftButtonData(leftButtonData: Map<String, Any>) =
            apply { this.leftButtonData = leftButtonData }

        fun setRightButtonData(rightButtonData: Map<String, Any>) =
            apply { this.rightButtonData = rightButtonData }

        /**
         * Builds the model from the builder's current values. Calling create() again after
         * changing the builder yields a second, independent page, though both pages share any map
         * object that was not replaced in between.
         */
        fun create() = Perks101Model(this)
    }

    companion object {

        /**
         * These string values are the actual map keys, so readers must look values up through the
         * constants rather than by retyping a name.
         */
        const val KEY_WEB_URL = "WEB_URL"
        const val KEY_IS_SINGLE_SIGN_ON_NEEDED = "IS_SINGLE_SIGN_ON_NEEDED"
        /**
         * KEY_MENU_ITEM holds a NavigationMenuItem. KEY_CHILD_MENU_ITEM is set only alongside it,
         * and in getList only when the parent item is MY_ACCOUNT.
         */
        const val KEY_MENU_ITEM = "MENU_ITEM"
        const val KEY_CHILD_MENU_ITEM = "CHILD_MENU_ITEM"
        /**
         * The stored key differs from the constant's name: category ids sit under
         * "CATEGORY_VALUE_1", so a lookup with the string "CATEGORY_ID" finds nothing.
         */
        const val KEY_CATEGORY_ID = "CATEGORY_VALUE_1"
        const val KEY_CATEGORY_NAME = "CATEGORY_VALUE_2"
        /**
         * Used only by YOUTUBE buttons, whose data map holds this key and nothing else.
         */
        const val KEY_VIDEO_ID = "VIDEO_ID"
        /**
         * Stored as a Long (200L throughout getList) and set only on MENU_ITEM buttons, though not
         * on all of them. The first page's CATEGORIES button has no delay, so readers must handle
         * the key being absent.
         */
        const val KEY_DELAY = "DELAY"

        /**
         * Builds the tutorial pages; [subDomain] is the host of the savings calculator link.
         */
        fun getList(subDomain: String): List<Perks101Model> {

            // Pages are appended in display order, so index 0 of the returned list is the first
            // page and index 16 the last.
            val list: MutableList<Perks101Model> = mutableListOf()

            // On page 1, the right button's URL is the one place subDomain is used. String.format
            // inserts it unchanged between the scheme and the path, so a value that already
            // carries a scheme or a trailing slash ends up doubled in the URL. This is also the
            // only button with single sign-on set to true.
            list.add(
                Builder("Nationwide Savings")
                    .setMessage("With private access to thousands\nof discounts, you'll never be far\nfrom savings!")
                    .setScreenDrawableName("1")
                    .setLeftButtonTitle("By Category")
                    .setLeftButtonType(ButtonType.MENU_ITEM)
                    .setLeftButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.CATEGORIES
                    ))
                    .setRightButtonTitle("Save $4,500")
                    .setRightButtonType(ButtonType.WEB_URL)
                    .setRightButtonData(mapOf(
                        KEY_WEB_URL to String.format(UiConstants.locale, "https://%s/perks/recommendation/savings-calculator", subDomain),
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to true
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_1)
                    .setMessageDrawableRes(R.drawable.perks_101_message_1)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_1)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_1)
                    .create()
            )

            // Page 2 pairs a MENU_ITEM button that carries a delay with a YOUTUBE button that
            // carries only a video id, the same layout the fifteenth page uses.
            list.add(
                Builder("Nearby Offers")
                    .setMessage("Discover savings within miles of\nyour current location - at work,\nhome, or on the go!")
                    .setScreenDrawableName("2")
                    .setLeftButtonTitle("Find Offers")
                    .setLeftButtonType(ButtonType.MENU_ITEM)
                    .setLeftButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.NEARBY,
                        KEY_DELAY to 200L
                    ))
                    .setRightButtonTitle("Watch Video")
                    .setRightButtonType(ButtonType.YOUTUBE)
                    .setRightButtonData(mapOf(
                        KEY_VIDEO_ID to "Ik5XFUJLc14"
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_2)
                    .setMessageDrawableRes(R.drawable.perks_101_message_2)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_2)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_2)
                    .create()
            )

            // For CATEGORY buttons, KEY_CATEGORY_ID holds the id as a String, not an Int, and
            // KEY_CATEGORY_NAME holds the label. The two are set together on every CATEGORY
            // button here.
            list.add(
                Builder("Mobile Coupons")
                    .setMessage("Show & save mobile coupons\nprovide instant in-store discounts\nat local restaurants and retailers.")
                    .setScreenDrawableName("3")
                    .setLeftButtonTitle("Restaurants")
                    .setLeftButtonType(ButtonType.CATEGORY)
                    .setLeftButtonData(mapOf(
                        KEY_CATEGORY_ID to "37",
                        KEY_CATEGORY_NAME to "Restaurants"
                    ))
                    .setRightButtonTitle("My Location")
                    .setRightButtonType(ButtonType.MENU_ITEM)
                    .setRightButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.MY_ACCOUNT,
                        KEY_CHILD_MENU_ITEM to NavigationMenuItem.MY_ACCOUNT_LOCATION,
                        KEY_DELAY to 200L
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_3)
                    .setMessageDrawableRes(R.drawable.perks_101_message_3)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_3)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_3)
                    .create()
            )

            // Page 4 defines only its left button. Its right title and drawable are therefore
            // null, and the right button keeps the WEB_URL type with an empty map.
            list.add(
                Builder("Pin Favorites")
                    .setMessage("Pin your favorite offers for quick\naccess to savings on the go - \nit's really that simple!")
                    .setScreenDrawableName("4")
                    .setLeftButtonTitle("My Favorites")
                    .setLeftButtonType(ButtonType.MENU_ITEM)
                    .setLeftButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.FAVORITES,
                        KEY_DELAY to 200L
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_4)
                    .setMessageDrawableRes(R.drawable.perks_101_message_4)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_4)
                    .create()
            )

            // Page 5 uses CATEGORY on both sides. Each map holds the id as a digit string plus a
            // display name, which here matches the button title.
            list.add(
                Builder("Deeper Discounts")
                    .setMessage("Our direct-to-member pricing cuts\nout those pesky middleman fees,\nand delivers you more savings.")
                    .setScreenDrawableName("5")
                    .setLeftButtonTitle("Attractions")
                    .setLeftButtonType(ButtonType.CATEGORY)
                    .setLeftButtonData(mapOf(
                        KEY_CATEGORY_ID to "322",
                        KEY_CATEGORY_NAME to "Attractions"
                    ))
                    .setRightButtonTitle("Theme Parks")
                    .setRightButtonType(ButtonType.CATEGORY)
                    .setRightButtonData(mapOf(
                        KEY_CATEGORY_ID to "342",
                        KEY_CATEGORY_NAME to "Theme Parks"
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_5)
                    .setMessageDrawableRes(R.drawable.perks_101_message_5)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_5)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_5)
                    .create()
            )

            // Page 6's category, id "325" named "Movie Tickets", is repeated on the right button
            // of page 7, so an edit to one should be checked against the other.
            list.add(
                Builder("Brightway Store")
                    .setMessage("Save up to 40% at theme parks and\nattractions with no hidden fees and\neTickets on-demand.")
                    .setScreenDrawableName("6")
                    .setLeftButtonTitle("Movie Tickets")
                    .setLeftButtonType(ButtonType.CATEGORY)
                    .setLeftButtonData(mapOf(
                        KEY_CATEGORY_ID to "325",
                        KEY_CATEGORY_NAME to "Movie Tickets"
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_6)
                    .setMessageDrawableRes(R.drawable.perks_101_message_6)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_6)
                    .create()
            )

            // Page 7 mixes a MENU_ITEM button with a CATEGORY button whose values are the same as
            // page 6's left button.
            list.add(
                Builder("Showtimes & Trailers")
                    .setMessage("Conveniently plan your next movie\nnight with integrated showtimes,\ntrailers, and reviews.")
                    .setScreenDrawableName("7")
                    .setLeftButtonTitle("Showtimes")
                    .setLeftButtonType(ButtonType.MENU_ITEM)
                    .setLeftButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.MOVIE_SHOWTIME,
                        KEY_DELAY to 200L
                    ))
                    .setRightButtonTitle("Buy Tickets")
                    .setRightButtonType(ButtonType.CATEGORY)
                    .setRightButtonData(mapOf(
                        KEY_CATEGORY_ID to "325",
                        KEY_CATEGORY_NAME to "Movie Tickets"
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_7)
                    .setMessageDrawableRes(R.drawable.perks_101_message_7)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_7)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_7)
                    .create()
            )

            // Page 8 sets only titles for both buttons. Both types therefore stay WEB_URL with
            // empty data maps, and every drawable field stays null. Pages 11 and 12 follow the
            // same layout.
            list.add(
                Builder("Brightway Concierge")
                    .setMessage("Add 24/7 access to a personal\nconcierge by phone, text message,\nor email for just $99/year.")
                    .setScreenDrawableName("8")
                    .setLeftButtonTitle("Subscribe")
                    .setRightButtonTitle("Watch Video")
                    .create()
            )

            // Page 9's two WEB_URL buttons point at fixed external pages and set single sign-on to
            // false, the value every fixed URL in this list uses.
            list.add(
                Builder("Giveaways")
                    .setMessage("\'Like\' Brightway on Facebook for access\nto special member-only content and\n#LifeHasPerks giveaways.")
                    .setScreenDrawableName("9")
                    .setLeftButtonTitle("Connect")
                    .setLeftButtonType(ButtonType.WEB_URL)
                    .setLeftButtonData(mapOf(
                        KEY_WEB_URL to "https://facebook.com/Brightway",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setRightButtonTitle("#LifeHasPerks")
                    .setRightButtonType(ButtonType.WEB_URL)
                    .setRightButtonData(mapOf(
                        KEY_WEB_URL to "https://m.facebook.com/hashtag/lifehasperks",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_9)
                    .setMessageDrawableRes(R.drawable.perks_101_message_9)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_9)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_9)
                    .create()
            )

            // Page 10 follows page 5's two-category layout, and the category name matches the
            // button title on both sides.
            list.add(
                Builder("Wellness Offers")
                    .setMessage("There's nothing more important\nthan your personal health. Stay well\nwith savings from gyms & spas.")
                    .setScreenDrawableName("10")
                    .setLeftButtonTitle("Gyms")
                    .setLeftButtonType(ButtonType.CATEGORY)
                    .setLeftButtonData(mapOf(
                        KEY_CATEGORY_ID to "10",
                        KEY_CATEGORY_NAME to "Gyms"
                    ))
                    .setRightButtonTitle("Spas")
                    .setRightButtonType(ButtonType.CATEGORY)
                    .setRightButtonData(mapOf(
                        KEY_CATEGORY_ID to "18",
                        KEY_CATEGORY_NAME to "Spas"
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_10)
                    .setMessageDrawableRes(R.drawable.perks_101_message_10)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_10)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_10)
                    .create()
            )

            // Page 11 sets titles only, like page 8. Its title differs only in letter case from
            // page 16's "Member Support", so any code that finds a page by title must compare
            // case-sensitively to tell the two apart.
            list.add(
                Builder("Member support")
                    .setMessage("Looking for answers?\nTry our FAQ's or contact our\nMember Services team directly.")
                    .setScreenDrawableName("11")
                    .setLeftButtonTitle("FAQs")
                    .setRightButtonTitle("Support")
                    .create()
            )

            // Page 12 is another titles-only page. Its message text is plain text and is not tied
            // to any time value in the model.
            list.add(
                Builder("Weekly Webinars")
                    .setMessage("Join us every Friday at 2:00 (CT)\nfor 30-minutes of Q&A around our\nbest discounts and features!")
                    .setScreenDrawableName("12")
                    .setLeftButtonTitle("Register")
                    .setRightButtonTitle("Watch Webinar")
                    .create()
            )

            // Page 13's buttons open fixed playlist URLs through WEB_URL rather than YOUTUBE. They
            // need no video id and carry the usual URL and single sign-on keys.
            list.add(
                Builder("Support Videos")
                    .setMessage("Get an up close and personal look\nat our top discounts and features\nwith our How-To Videos.")
                    .setScreenDrawableName("13")
                    .setLeftButtonTitle("How-To Videos")
                    .setLeftButtonType(ButtonType.WEB_URL)
                    .setLeftButtonData(mapOf(
                        KEY_WEB_URL to "https://www.youtube.com/playlist?list=PL0B539ACFB55B159E",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setRightButtonTitle("Insider Videos")
                    .setRightButtonType(ButtonType.WEB_URL)
                    .setRightButtonData(mapOf(
                        KEY_WEB_URL to "https://www.youtube.com/playlist?list=PL2FCFE272E11E7E79",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_13)
                    .setMessageDrawableRes(R.drawable.perks_101_message_13)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_13)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_13)
                    .create()
            )

            // Page 14 is the only page using WEB_URL_BROWSER, and it defines no right button. Its
            // data map has the same two keys as a WEB_URL button, so only the type tells the two
            // actions apart.
            list.add(
                Builder("Perks Are About People")
                    .setMessage("And that's why we sponsor\nchildren living in extreme poverty\nwith the programs we deliver.")
                    .setScreenDrawableName("14")
                    .setLeftButtonTitle("View Our Impact Report")
                    .setLeftButtonType(ButtonType.WEB_URL_BROWSER)
                    .setLeftButtonData(mapOf(
                        KEY_WEB_URL to "https://go.brightway.example/Impact",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_14)
                    .setMessageDrawableRes(R.drawable.perks_101_message_14)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_14)
                    .create()
            )

            // Page 15 never calls setScreenDrawableName, so its screenDrawableName stays empty.
            // Its drawables still use the number 15 in their resource names.
            list.add(
                Builder("Getting Started")
                    .setMessage("Enjoy over $4,500 in savings on\neverything from pizza and the zoo\nto oil changes and car rentals.")
                    .setLeftButtonTitle("Start Saving")
                    .setLeftButtonType(ButtonType.MENU_ITEM)
                    .setLeftButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.HOME,
                        KEY_DELAY to 200L
                    ))
                    .setRightButtonTitle("Learn More")
                    .setRightButtonType(ButtonType.YOUTUBE)
                    .setRightButtonData(mapOf(
                        KEY_VIDEO_ID to "SoQJNFKFm3A"
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_15)
                    .setMessageDrawableRes(R.drawable.perks_101_message_15)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_15)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_15)
                    .create()
            )

            // Page 16 gives the FAQ and support actions as fixed WEB_URL links, unlike page 11,
            // whose buttons with the same names carry no data.
            list.add(
                Builder("Member Support")
                    .setMessage("Looking for answers? Rotate your\nphone to access FAQ's and contact\nour support team.")
                    .setScreenDrawableName("16")
                    .setLeftButtonTitle("FAQs")
                    .setLeftButtonType(ButtonType.WEB_URL)
                    .setLeftButtonData(mapOf(
                        KEY_WEB_URL to "https://support.brightway.example/support/solutions/53496",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setRightButtonTitle("Support")
                    .setRightButtonType(ButtonType.WEB_URL)
                    .setRightButtonData(mapOf(
                        KEY_WEB_URL to "https://support.brightway.example/support/tickets/new",
                        KEY_IS_SINGLE_SIGN_ON_NEEDED to false
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_16)
                    .setMessageDrawableRes(R.drawable.perks_101_message_16)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_16)
                    .setRightButtonDrawable(R.drawable.perks_101_right_button_16)
                    .create()
            )

            // Page 17, the last page, sends the left button to MY_ACCOUNT with MY_ACCOUNT_SETTINGS
            // as its child item, the same two-level layout as page 3's right button. It has no
            // right button.
            list.add(
                Builder("Perk Alerts")
                    .setMessage("Receive push notifications of\nnearby offers. Activate under\nMy Account > Settings.")
                    .setScreenDrawableName("17")
                    .setLeftButtonTitle("Settings")
                    .setLeftButtonType(ButtonType.MENU_ITEM)
                    .setLeftButtonData(mapOf(
                        KEY_MENU_ITEM to NavigationMenuItem.MY_ACCOUNT,
                        KEY_CHILD_MENU_ITEM to NavigationMenuItem.MY_ACCOUNT_SETTINGS,
                        KEY_DELAY to 200L
                    ))
                    .setTitleDrawableRes(R.drawable.perks_101_title_17)
                    .setMessageDrawableRes(R.drawable.perks_101_message_17)
                    .setLeftButtonDrawable(R.drawable.perks_101_left_button_17)
                    .create()
            )

            // Returns the MutableList built above through a read-only List type. Each call
            // produces a new list and new models, so callers never share page objects.
            return list
        }

    }

}
