/*
 * Renders an offer's locations as one styled text block: bindModel concatenates formatted entries,
 * formatLocation fills a text template per location, and addClickableSpan marks the phone number
 * and the Map word as colored, tappable ranges. Taps go through LinkSpan to the Router, which
 * dials or opens a map. locationView must be assigned before bindModel runs, since both bindModel
 * and initLinkMovement dereference it with !!.
 */
package com.evtabex.abenity.ui.coupon.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.coupon.OfferLocationModel
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.coupon.item.ItemType
import com.evtabex.abenity.ui.coupon.item.OfferItem
import com.evtabex.abenity.util.UiConstants

/**
 * Class for offer locations item view.
 */
open class OfferLocationView(context: Context) :
    ItemView<OfferItem>(context, ItemType.OFFER_LOCATION) {

    @JvmField
    protected var locationView: TextView? = null

    /**
     * ClickableSpans in locationView receive taps only with this movement method, and locationView
     * must be set before calling it.
     */
    protected fun initLinkMovement() {
        locationView!!.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bindModel(model: OfferItem) {
        super.bindModel(model)
        val stringBuilder = SpannableStringBuilder()

        // The offer is the second component of the item's value.
        val offer = model.value.second

        // Throws when the offer has no locations list.
        val locations = offer.locations!!
        // count is 9 when there are more than 9 locations, otherwise the list size; the loop below
        // uses it only as a stop index.
        var count = if (locations.size > LOCATIONS_MAX_COUNT) {
            LOCATIONS_MAX_COUNT
        } else {
            locations.size
        }

        // Stops after index count. More than 9 locations shows the first 10. With 9 or fewer, all
        // are shown, each followed by a blank line.
        for (i in locations.indices) {
            stringBuilder.append(formatLocation(locations[i]))
            if (i == count) break

            stringBuilder.append("\n\n")
        }

        locationView!!.text = stringBuilder
    }

    fun formatLocation(location: OfferLocationModel): SpannableString {
        val phone = location.phone
        val rawAddress = location.address

        // An empty or null phone picks the shorter template without the Phone line, and then no
        // phone span is added.
        val isPhone = !TextUtils.isEmpty(phone)

        // Newlines in the address become spaces so the address stays on the template's second line.
        val address = rawAddress.replace("\n", " ")

        // Both templates end with the Map line, which is where the Map link is placed.
        val template = if (isPhone) {
            "%s\n%s\n%s, %s %s\nPhone: %s\nMap (%s away)"
        } else {
            "%s\n%s\n%s, %s %s\nMap (%s away)"
        }

        // Arguments in order: extraNotes, address, suite, street, name, the optional phone, then
        // postalCode in the Map line.
        val text = if (isPhone) {
            String.format(
                UiConstants.locale, template,
                location.extraNotes, address, location.suite, location.street, location.name,
                phone, location.postalCode
            )
        } else {
            String.format(
                UiConstants.locale, template,
                location.extraNotes, address, location.suite, location.street, location.name,
                location.postalCode
            )
        }

        val span = SpannableString(text)
        if (isPhone) {
            // The phone number text is both the clickable range and the dial target.
            addClickableSpan(span, text, phone, phone, false)
        }
        // The Map span's target is the location's notes value, which LinkSpan hands to the
        // router's openMap on tap.
        addClickableSpan(span, text, "Map", location.notes, true)
        return span
    }

    fun addClickableSpan(
        spannableString: SpannableString,
        mainText: String,
        additionalText: String,
        textLink: String?,
        isMap: Boolean
    ) {
        // Marks only the last occurrence of additionalText, since the phone and Map lines end the
        // text, and the link and the color cover the same range.
        val linkStart = mainText.lastIndexOf(additionalText)
        // If the text were 100 characters long with "Map" starting at index 80, both spans would
        // cover 80 up to 83, end exclusive.
        spannableString.setSpan(
            LinkSpan(isMap, textLink), linkStart, linkStart + additionalText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Resolved from the view's context; the phone and Map links get the same color.
        val color = ContextCompat.getColor(context, R.color.offer_item_link_color)
        spannableString.setSpan(
            ForegroundColorSpan(color), linkStart, linkStart + additionalText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


    /**
     * Holds the tap target and whether it is a map link; the text range itself is decided by
     * addClickableSpan.
     */
    class LinkSpan(private val isMap: Boolean, private val target: String?) : ClickableSpan() {

        /**
         * Map spans open target on a map; all others dial it.
         */
        override fun onClick(view: View) {
            if (isMap) {
                Router.getInstance().openMap(target)
            } else {
                Router.getInstance().dial(target)
            }
        }

        /**
         * Links draw without underline, and their color comes from the separate
         * ForegroundColorSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            // super sets the link color and the underline, so the underline is switched off after
            // it.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    companion object {

        /**
         * With this value, the loop in bindModel stops after the tenth location, index 9.
         */
        private const val LOCATIONS_MAX_COUNT = 9
    }
}
