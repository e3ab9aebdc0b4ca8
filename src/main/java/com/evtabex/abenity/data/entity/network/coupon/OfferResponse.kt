/*
 * Maps one offer record from the coupon API, read by Gson through the SerializedName keys, into
 * the domain OfferModel. When an instance is constructed, the init block walks the category groups
 * held in LocalStorage, which Koin injects, to find the parent of the offer's category. Koin must
 * therefore be started before any instance is built. toModel then unwraps the wrapper types for
 * flags, text and dates, and converts the nested location and redemption responses with their own
 * toModel calls.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.AppBoolean
import com.evtabex.abenity.data.entity.network.common.LocationWrapperResponse
import com.evtabex.abenity.data.entity.network.common.StrippingString
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.data.entity.network.common.date.ModifiedDate
import com.evtabex.abenity.domain.model.coupon.OfferModel
import com.evtabex.abenity.domain.storage.LocalStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Numeric ids and counts default to 0 and favorite status defaults to false when a caller omits
 * them; every other field has no default and must be supplied.
 */
data class OfferResponse(

    @SerializedName("offer_id")
    val offerId: Long = 0,

    @SerializedName("provider_offer_id")
    val providerOfferId: Long = 0,

    @SerializedName("provider_id")
    val providerId: Long = 0,

    @SerializedName("vend_id")
    val vendorId: Long = 0,

    @SerializedName("category_id")
    val categoryId: Long = 0,

    @SerializedName("valpak_coupon_id")
    val valpakCouponId: Long = 0,

    val universal: String?,

    val status: String,

    val deal: AppBoolean,

    @SerializedName("display_range")
    val displayRange: String?,

    val region: String?,

    val date: DefaultServerDate?,

    @SerializedName("last_modified")
    val lastModified: ModifiedDate?,

    @SerializedName("start_date")
    val startDate: DefaultServerDate?,

    @SerializedName("exp_date")
    val expDate: DefaultServerDate?,

    @SerializedName("offer_alt_vendor")
    val offerAltVendor: String?,

    @SerializedName("offer_title")
    val offerTitle: StrippingString?,

    val description: StrippingString?,

    val disclaimer: StrippingString?,

    @SerializedName("redemption_limit")
    val redemptionLimit: String?,

    @SerializedName("redemption_URL")
    val redemptionURL: String,

    @SerializedName("rebate_URL")
    val rebateURL: String?,

    @SerializedName("promo_URL")
    val promoURL: String,

    @SerializedName("coupon_code")
    val couponCode: String?,

    @SerializedName("coupon_code_label")
    val couponCodeLabel: String?,

    @SerializedName("printable_coupon")
    val printableCoupon: AppBoolean,

    @SerializedName("mobile_coupon")
    val mobileCoupon: AppBoolean,

    @SerializedName("card_presentation")
    val cardPresentation: String?,

    @SerializedName("phone_instruction")
    val phoneInstruction: String,

    @SerializedName("store_instruction")
    val storeInstruction: String?,

    @SerializedName("phone_number")
    val phoneNumber: String?,

    @SerializedName("single_use_coupons")
    val singleUseCoupons: Int?,

    @SerializedName("locations")
    val locations: LocationWrapperResponse?,

    @SerializedName("tags")
    val tags: Map<String, String>?,

    @SerializedName("total_locations")
    val totalLocations: Int = 0,

    @SerializedName("more_locations")
    val moreLocations: Int = 0,

    @SerializedName("favorite_status")
    val isFavoriteStatus: Boolean = false,
    @SerializedName("redemptions")
    val redemptions: RedemptionResponse?

) : KoinComponent {

    // Koin resolves this lazily on first read, and that first read happens inside init.
    private val localStorage: LocalStorage by inject()

    // Holds the parentId of the first stored child whose id equals categoryId, or -1 when no child
    // matches; toModel does not pass it on to OfferModel.
    var parentCategoryId: Long

    init {
        // Look up the parent of this offer's category among the stored category groups
        var parentId = -1L
        // Groups are scanned in storage order, so the first group holding a match wins; for
        // example, categoryId 42 found under a child with parentId 7 gives 7.
        for (group in localStorage.items) {
            // Groups without children are skipped here, which is what the !! on the next line
            // relies on.
            if (group.children == null) continue
            for (child in group.children!!) {
                if (child != null && child.id == categoryId) {
                    parentId = child.parentId
                    break
                }
            }
            // The inner break only leaves the child loop, so this check ends the group scan; a
            // matching child whose own parentId is -1 does not stop it.
            if (parentId != -1L) break
        }
        parentCategoryId = parentId
    }

    // Null wrappers become null in the model, except deal, which falls back to false, and
    // singleUseCoupons, which falls back to 0. Locations become null when either the wrapper or
    // its list is missing.
    fun toModel() = OfferModel(
        offerId,
        providerOfferId,
        providerId,
        vendorId,
        categoryId,
        valpakCouponId,
        universal,
        status,
        deal?.value ?: false,
        displayRange,
        region,
        date?.date,
        lastModified?.date,
        startDate?.date,
        expDate?.date,
        offerAltVendor,
        offerTitle?.value,
        description?.value,
        disclaimer?.value,
        redemptionLimit,
        redemptionURL,
        rebateURL,
        promoURL,
        couponCode,
        couponCodeLabel,
        printableCoupon.value,
        mobileCoupon.value,
        cardPresentation,
        phoneInstruction,
        singleUseCoupons ?: 0,
        storeInstruction,
        phoneNumber,
        locations?.locationOfferList?.map { it.toModel() },
        tags,
        totalLocations,
        moreLocations,
        isFavoriteStatus,
        redemptions?.toModel()
    )
}
