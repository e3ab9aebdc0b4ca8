/*
 * Renders one vendor coupon row and routes taps on it. bind sets the title and then shows one of
 * three things: a "New Offer" end-date badge, a distance or action button, or neither. It then
 * sizes the vendor logo and loads it. Tap listeners call handleClick, which reads flags on the
 * item's first offer and picks one of the open, dial or print actions. The view fields are
 * dereferenced with !!, so they must be assigned before bind; dataManager must be set before any
 * tap that builds a perk URL.
 */
package com.evtabex.abenity.ui.coupon.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.network.GlideImageLoader
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.coupon.item.CouponItem
import com.evtabex.abenity.ui.coupon.item.ItemType
import com.evtabex.abenity.util.UiConstants
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Box sizes, maxRatio and dateFormat are computed once in init. Everything else is read again on
 * each bind or tap.
 */
open class OfferItemView(context: Context) : ItemView<CouponItem>(context, ItemType.TITLE), KoinComponent {

    @JvmField protected var logoView: ImageView? = null
    @JvmField protected var titleView: TextView? = null

    @JvmField protected var actionIcon: ImageView? = null
    @JvmField protected var actionLabel: TextView? = null
    @JvmField protected var actionContainer: LinearLayout? = null
    @JvmField protected var newOfferView: TextView? = null
    @JvmField protected var contentLayout: LinearLayout? = null

    /**
     * Supplies the domain that each perk URL is built from and that redemption and promo URLs are
     * tested against. dialPhone is the only tap action that does not use it.
     */
    @JvmField protected var dataManager: NetworkManager? = null
    /**
     * Used only when an exclusive offer with a promo code opens outside the domain.
     */
    @JvmField protected var clipboardManager: ClipboardManager? = null
    protected val imageLoader : GlideImageLoader by inject()

    protected var maxLogoWidth = 0
    protected var maxLogoHeight = 0
    protected var itemTitleMarginTop = 0

    /**
     * Width-to-height ratio of the logo box. For example, a 200x100 box gives 2.0.
     */
    protected var maxRatio: Double = 0.0

    /**
     * Used only for the end-date badge, in month/day/year form.
     */
    protected var dateFormat: SimpleDateFormat

    init {
        val resources = context.resources

        maxLogoWidth = resources.getDimensionPixelSize(R.dimen.offer_item_logo_max_width)
        maxLogoHeight = resources.getDimensionPixelSize(R.dimen.offer_item_logo_max_height)
        itemTitleMarginTop = resources.getDimensionPixelSize(R.dimen.offer_vendor_item_margin_top)
        maxRatio = maxLogoWidth.toDouble() / maxLogoHeight.toDouble()

        dateFormat = SimpleDateFormat("MM/dd/yyyy", UiConstants.locale)
    }

    /**
     * showEndDate takes precedence over showDistance. When both are false, the badge and the
     * action container both stay hidden. domain is used only in the distance branch, and only when
     * the redemption URL is non-empty.
     */
    fun bind(model: CouponItem, showEndDate: Boolean, showDistance: Boolean, domain: String?, separatorNeeded: Boolean) {
        super.bindModel(model)
        updateTopMargin(separatorNeeded)

        val couponModel = model.value
        titleView!!.text = couponModel.vendor.getDisplayName()

        // Clears the previous bind's visibility and listeners, so a rebound view does not keep the
        // last item's badge or actions.
        newOfferView!!.visibility = View.GONE
        newOfferView!!.setOnClickListener(null)
        actionContainer!!.visibility = View.GONE
        actionContainer!!.setOnClickListener(null)

        val offers = couponModel.offers

        if (showEndDate) {
            // Takes the first offer's end date. When there are no offers the date is null, and the
            // badge shows only the bold heading.
            val dateStr = if (!offers.isNullOrEmpty()) dateFormat.format(offers.first().endDate) else null
            val endDateStr = String.format("<b>New Offer</b><br/>%s", dateStr ?: "")
            newOfferView!!.text = Html.fromHtml(endDateStr)
            newOfferView!!.visibility = View.VISIBLE

            // Reads model.offers, not couponModel.offers. The listener is attached only when that
            // list has entries, because handleClick reads firstOffer.
            if (!model.offers.isEmpty()) {
                newOfferView!!.setOnClickListener(createClickListener(model))
            }
        } else if (showDistance) {
            // A null distance becomes an empty string. That sends this branch to the
            // redemption-URL path.
            val actionLabelText = formatDistance(couponModel.distance)
            val redemptionUrl = offers!![0].redemptionURL

            // The map icon is used only when there is a distance and no redemption URL. Here the
            // listener is attached without checking the offers list.
            if (!TextUtils.isEmpty(actionLabelText) && TextUtils.isEmpty(redemptionUrl)) {
                actionIcon!!.setImageResource(R.drawable.ic_circle_map)
                actionLabel!!.text = actionLabelText
                actionLabel!!.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                actionContainer!!.setOnClickListener(createClickListener(model))
            } else {
                if (!TextUtils.isEmpty(redemptionUrl)) {
                    // Store links on the domain or the local host are bought in place, others open as web offers
                    if ((redemptionUrl!!.contains(domain!!) || redemptionUrl.contains("<abty:localhost>")) && redemptionUrl.contains("/store/")) {
                        actionIcon!!.setImageResource(R.drawable.ic_circle_cart)
                        setActionLabel(actionLabelText, "Buy Now")
                        actionLabel!!.gravity = Gravity.CENTER
                    } else {
                        actionIcon!!.setImageResource(R.drawable.ic_circle_external_solid)
                        setActionLabel(actionLabelText, "Web Offer")
                        actionLabel!!.gravity = Gravity.CENTER
                    }
                    // The listener is also attached to the badge, but the badge stays hidden in
                    // this branch.
                    if (model.offers.isNotEmpty()) {
                        newOfferView!!.setOnClickListener(createClickListener(model))
                        actionContainer!!.setOnClickListener(createClickListener(model))
                    }
                }
            }

            // Shown in every case of the distance branch.
            actionContainer!!.visibility = View.VISIBLE
        }

        loadLogo(couponModel)
    }

    /**
     * Changes the margin and calls requestLayout only when the margin is wrong for
     * separatorNeeded, so repeated binds skip needless layout passes. The cast requires the parent
     * to be a LinearLayout.
     */
    private fun updateTopMargin(separatorNeeded: Boolean) {
        val layoutParams = contentLayout!!.layoutParams as LinearLayout.LayoutParams
        if (separatorNeeded && layoutParams.topMargin == 0) {
            layoutParams.topMargin = itemTitleMarginTop
            contentLayout!!.requestLayout()
        } else if (!separatorNeeded && layoutParams.topMargin != 0) {
            layoutParams.topMargin = 0
            contentLayout!!.requestLayout()
        }
    }

    private fun loadLogo(couponModel: CouponModel) {
        val vendor = couponModel.vendor
        // Without a logo these defaults stay as they are. Width is replaced below, and a height of
        // -1 equals MATCH_PARENT.
        var logoWidth = -1
        var logoHeight = -1
        // Falls back to the vendor website as the image URL when there is no logo.
        var logoUrl = vendor.website

        val logo = vendor.logo

        if (logo != null) {
            logoUrl = logo.url
            val width = logo.width
            val height = logo.height
            // Fit the logo into the maximum box while keeping its aspect ratio
            val ratio = width.toDouble() / height.toDouble()
            // With a 2.0 box ratio on a 200x100 box: a 400x100 logo (ratio 4.0) becomes 200x50,
            // and a 100x100 logo (ratio 1.0) becomes 100x100.
            if (ratio > maxRatio) {
                logoWidth = maxLogoWidth
                logoHeight = (logoWidth.toDouble() / ratio).toInt()
            } else {
                logoHeight = maxLogoHeight
                logoWidth = (logoHeight.toDouble() * ratio).toInt()
            }
        }

        // Covers a missing logo and a width that truncated to 0. In both cases the width falls
        // back to the same dimension as maxLogoWidth.
        if (logoWidth <= 0) {
            logoWidth = context.resources.getDimensionPixelSize(R.dimen.offer_item_logo_max_width)
        }

        logoView!!.layoutParams.height = logoHeight
        logoView!!.layoutParams.width = logoWidth

        imageLoader.loadImageWithCrossFade(logoUrl!!).into(logoView!!)
    }

    private fun setActionLabel(formattedDistance: String?, title: String) {
        // A null or empty distance leaves only the title. Any other value goes on a second line.
        if (!TextUtils.isEmpty(formattedDistance)) {
            // For example, "Buy Now" and "2.5 Miles" become two lines: title first, then distance.
            actionLabel!!.text = String.format("%s\n%s", title, formattedDistance)
        } else {
            actionLabel!!.text = title
        }
    }

    /**
     * Examples: 0.05 gives "~1 Mile", 2.36 gives "2.4 Miles", and 1234.5 gives "1,235 Miles".
     * Exactly 1000 still takes the one-decimal form, "1,000.0 Miles". The grouping follows
     * UiConstants.locale.
     */
    private fun formatDistance(distance: Float?): String {
        if (distance == null) {
            return ""
        }

        if (distance < 0.1f) {
            return "~1 Mile"
        } else {
            return if (distance > 1000.0f) {
                String.format(UiConstants.locale, "%,.0f Miles", distance)
            } else {
                String.format(UiConstants.locale, "%,.1f Miles", distance)
            }
        }
    }

    /**
     * Creates a new listener on each call, capturing the item it was bound with.
     */
    private fun createClickListener(item: CouponItem): View.OnClickListener {
        return View.OnClickListener { view -> this.handleClick(item, this, view) }
    }

    /**
     * Checks run in priority order: an exclusive offer opens with its code; merchant 50 with
     * non-blank phone instructions opens the offer page; a voucher PIN is dialed; a featured offer
     * opens the print page; otherwise a promo URL is opened. A tap where no case matches does
     * nothing.
     */
    private fun handleClick(item: CouponItem, offerItemView: OfferItemView, view: View) {
        val offerModel = item.firstOffer
        val redemptionUrl = offerModel.redemptionURL
        val voucherPin = offerModel.voucherPin
        val promoUrl = offerModel.promoURL
        val phoneInstruction = offerModel.phoneInstruction

        val merchantId = offerModel.merchantId
        val isExclusive = offerModel.isExclusive
        val isFeatured = offerModel.isFeatured

        if (isExclusive) {
            offerItemView.openOfferWithCode(item)
        } else {
            // trim with this predicate strips spaces and every control character below a space.
            if (merchantId == 50L && !phoneInstruction.trim { it <= ' ' }.isEmpty()) {
                offerItemView.openOfferPage(item)
            } else {
                if (!TextUtils.isEmpty(voucherPin)) {
                    offerItemView.dialPhone(item)
                } else {
                    if (isFeatured && !isExclusive) {
                        offerItemView.openPrintOffer(item)
                    } else {
                        if (!isFeatured) {
                            // The link opens only when the promo URL is non-empty and differs from
                            // the redemption URL, ignoring case.
                            if (!TextUtils.isEmpty(promoUrl) && !promoUrl.equals(redemptionUrl, ignoreCase = true)) {
                                offerItemView.openOfferLink(item)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the mobile offer URL from merchantId and vendorId. A local or on-domain redemption
     * URL opens that page directly. Any other URL opens it with a "Code: X" message, or an empty
     * one, then copies the code and shows a toast.
     */
    private fun openOfferWithCode(item: CouponItem) {
        val offerModel = item.firstOffer
        val redemptionUrl = offerModel.redemptionURL
        val promoCode = offerModel.promoCode
        // Locale.US with %d keeps the digits in ASCII and requires both ids to be integer types.
        val url = String.format(Locale.US, "https://%s/perks/offer/%d:%d?display=mobile", dataManager!!.domain, offerModel.merchantId, offerModel.vendorId)

        if (redemptionUrl.contains("<abty:localhost>") || redemptionUrl.contains(dataManager!!.domain)) {
            Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
            return
        }

        var msg: String?
        if (!TextUtils.isEmpty(promoCode)) {
            msg = String.format(UiConstants.locale, "Code: %s", promoCode)
        } else {
            msg = ""
        }
        Router.getInstance().openUrl(OpenTarget.BROWSER, url, msg, true, true)

        if (!TextUtils.isEmpty(promoCode)) {
            // The clip label is a fixed string; only promoCode is the content.
            val clip = ClipData.newPlainText("com.example.clientapp", promoCode)
            clipboardManager!!.setPrimaryClip(clip)
            Toast.makeText(context, String.format(UiConstants.locale, "Copied %s to clipboard", promoCode), Toast.LENGTH_SHORT).show()
        }
    }

    protected fun dialPhone(item: CouponItem) {
        val offerModel = item.firstOffer
        Router.getInstance().dial(offerModel.voucherPin)
    }

    protected fun openPrintOffer(item: CouponItem) {
        val offerModel = item.firstOffer
        val vendorModel = item.vendor

        // The print URL pairs the vendor's vendorId with the offer's vendorId, unlike the mobile
        // URL, which uses merchantId.
        Router.getInstance().openUrl(
            OpenTarget.BROWSER,
            String.format(UiConstants.locale, "https://%s/perks/offer/%s:%s?display=print", dataManager!!.domain, vendorModel.vendorId, offerModel.vendorId),
            null,
            true)
    }

    protected fun openOfferLink(item: CouponItem) {
        val offerModel = item.firstOffer
        val promoUrl = offerModel.promoURL

        // A local or on-domain promo URL has its placeholder replaced with the domain. The pattern
        // holds no regex metacharacters, so it matches literally.
        if (promoUrl.contains("<abty:localhost>") || promoUrl.contains(dataManager!!.domain)) {
            Router.getInstance().openUrl(
                OpenTarget.BROWSER,
                Regex("<abty:localhost>").replace(promoUrl, dataManager!!.domain),
                null,
                true)
        } else {
            // PDF links go to the BROWSER target; every other external link goes to the ACTIVITY
            // target.
            if (promoUrl.endsWith(".pdf")) {
                Router.getInstance().openUrl(OpenTarget.BROWSER, promoUrl, null, false)
            } else {
                Router.getInstance().openUrl(OpenTarget.ACTIVITY, promoUrl, null, false, true)
            }
        }
    }

    protected fun openOfferPage(item: CouponItem) {
        val offerModel = item.firstOffer
        // Uses the same path as the mobile URL without a display parameter, and formats the ids
        // with %s under the default locale.
        Router.getInstance().openUrl(
            OpenTarget.BROWSER,
            String.format("https://%s/perks/offer/%s:%s", dataManager!!.domain, offerModel.merchantId, offerModel.vendorId),
            null,
            true)
    }
}
