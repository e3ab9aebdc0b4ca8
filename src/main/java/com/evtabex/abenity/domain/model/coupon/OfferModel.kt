/*
 * Represents one offer with its dates, links, codes, locations, attributes and optional
 * redemption, and carries it through a Parcel. Each construction scans LocalStorage's items to set
 * matchedLocationId. writeToParcel and CREATOR must keep the same field order, with each nullable
 * list, map or redemption preceded by a 1 or 0 presence flag. matchedLocationId is not written, so
 * a recreated offer recomputes it from LocalStorage's contents at that time.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable
import com.evtabex.abenity.domain.storage.LocalStorage
import org.koin.core.component.KoinComponent
import java.util.Date

/**
 * Building an instance, including from a parcel, runs findMatchingLocation, so a LocalStorage
 * must be resolvable from Koin at that time.
 */
class OfferModel(
        // Offer metadata
        val offerId: Long,
        val vendorId: Long,
        val merchantId: Long,
        private val categoryId: Long,
        val locationId: Long,
        private val campaignId: Long,
        private val title: String?,
        private val status: String,
        private val active: Boolean,
        private val code: String?,
        private val description: String?,
        private val startDate: Date?,
        private val modifiedDate: Date?,
        val endDate: Date?,
        private val createdDate: Date?,
        private val subtitle: String?,
        val imageUrl: String?,
        val thumbnailUrl: String?,
        val termsUrl: String?,
        val shareUrl: String?,
        val redemptionURL: String,
        private val barcodeUrl: String?,
        val promoURL: String,
        val promoCode: String?,
        private val shortDescription: String?,
        private val featured: Boolean,
        private val exclusive: Boolean,
        private val phoneHint: String?,
        val phoneInstruction: String,
        val maxRedemptions: Int,
        val voucherCode: String?,
        val voucherPin: String?,
        val locations: List<OfferLocationModel>?,
        private val attributes: Map<String, String>?,
        val sortOrder: Int,
        private val priority: Int,
        private var redeemed: Boolean,
        val redemption: RedemptionModel?
) : Parcelable, KoinComponent  {
    @get:JvmName("isActive") val isActive: Boolean
        get() = active
    @get:JvmName("isFeatured") val isFeatured: Boolean
        get() = featured
    @get:JvmName("isExclusive") val isExclusive: Boolean
        get() = exclusive
    @get:JvmName("isRedeemed") val isRedeemed: Boolean
        get() = redeemed

    /**
     * Once init has run, this holds either the matched parent id or -1.
     */
    var matchedLocationId: Long = 0
        private set

    /**
     * NONE adds no locking, and the first read happens inside init on the constructing thread.
     */
    private val repositoryLazy: Lazy<LocalStorage> = lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<LocalStorage>(null, null)
    }
    private val repository by repositoryLazy

    /**
     * redeemed is written to the parcel, so a change made here survives a parcel round trip.
     */
    fun setRedeemed(redeemed: Boolean) {
        this.redeemed = redeemed
    }

    // Stores the parent id of the first child whose id equals this offer's location id, or -1 if none matches
    fun findMatchingLocation() {
        matchedLocationId = run {
            // Items are scanned in order, and return@run exits the whole run block at the first
            // hit, so earlier items win. Null children lists and null children are skipped.
            // Example: a locationId of 7 that meets a child with id 7 and parentId 41 gives 41.
            repository.items.forEach { hierarchyListItem ->
                hierarchyListItem.children?.let { children ->
                    children.forEach { child ->
                        if (child?.id != null && locationId == child.id) {
                            return@run child.parentId
                        }
                    }
                }
            }

            return@run -1
        }
    }

    /**
     * Initializers and init blocks run in declaration order, so this block must stay below
     * matchedLocationId, whose = 0 would otherwise reset the result. It must also stay below
     * repositoryLazy, which would otherwise still be null when read.
     */
    init {
        findMatchingLocation()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(offerId)
        out.writeLong(vendorId)
        out.writeLong(merchantId)
        out.writeLong(categoryId)
        out.writeLong(locationId)
        out.writeLong(campaignId)
        out.writeString(title)
        out.writeString(status)
        // Booleans are written as 1 or 0 and read back with readInt() != 0.
        out.writeInt(if (active) 1 else 0)
        out.writeString(code)
        out.writeString(description)
        // Dates go through Java serialization, which also carries null, so CREATOR casts each one
        // back to Date?.
        out.writeSerializable(startDate)
        out.writeSerializable(modifiedDate)
        out.writeSerializable(endDate)
        out.writeSerializable(createdDate)
        out.writeString(subtitle)
        out.writeString(imageUrl)
        out.writeString(thumbnailUrl)
        out.writeString(termsUrl)
        out.writeString(shareUrl)
        out.writeString(redemptionURL)
        out.writeString(barcodeUrl)
        out.writeString(promoURL)
        out.writeString(promoCode)
        out.writeString(shortDescription)
        out.writeInt(if (featured) 1 else 0)
        out.writeInt(if (exclusive) 1 else 0)
        out.writeString(phoneHint)
        out.writeString(phoneInstruction)
        out.writeInt(maxRedemptions)
        out.writeString(voucherCode)
        out.writeString(voucherPin)
        // A null list is written as a lone 0 and read back as null, not as an empty list.
        locations?.let {
            out.writeInt(1)
            out.writeInt(locations.size)
            locations.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        attributes?.let {
            out.writeInt(1)
            out.writeInt(attributes.size)

            // Each entry is written as key then value, and CREATOR fills a LinkedHashMap, which
            // keeps the order written here.
            attributes.entries.forEach {
                out.writeString(it.key)
                out.writeString(it.value)
            }
        } ?: out.writeInt(0)
        out.writeInt(sortOrder)
        out.writeInt(priority)
        out.writeInt(if (redeemed) 1 else 0)
        // After a 1 flag, the redemption uses RedemptionModel's own layout; CREATOR calls
        // RedemptionModel.CREATOR only when the flag is non-zero.
        redemption?.let {
            out.writeInt(1)
            redemption.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OfferModel> = object : Parcelable.Creator<OfferModel> {
            override fun createFromParcel(parcel: Parcel): OfferModel {
                // Values are read in constructor order, which equals the write order. status,
                // redemptionURL, promoURL and phoneInstruction are non-null, so their !! throws if
                // a null string was read.
                return OfferModel(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong()
                        , parcel.readLong(), parcel.readString(), parcel.readString()!!, parcel.readInt() != 0, parcel.readString()
                        , parcel.readString(), parcel.readSerializable() as Date?, parcel.readSerializable() as Date?
                        , parcel.readSerializable() as Date?, parcel.readSerializable() as Date?, parcel.readString(), parcel.readString()
                        , parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readString(), parcel.readString()!!
                        , parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0
                        , parcel.readString(), parcel.readString()!!, parcel.readInt(), parcel.readString(), parcel.readString()
                        , if (parcel.readInt() == 0) null else {
                    // The size read here presizes the list and bounds the loop, and each location
                    // consumes exactly what its writeToParcel produced.
                    val locationSize = parcel.readInt()
                    ArrayList<OfferLocationModel>(locationSize).also {
                        for (i in 0 until locationSize) {
                            it.add(OfferLocationModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                }, if (parcel.readInt() == 0) null else {
                    val attrSize = parcel.readInt()
                    LinkedHashMap<String, String>(attrSize).also {
                        for (i in 0 until attrSize) {
                            it[parcel.readString()!!] = parcel.readString()!!
                        }
                    }
                }, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0, if (parcel.readInt() != 0) RedemptionModel.CREATOR.createFromParcel(parcel) else null)
            }

            override fun newArray(size: Int): Array<OfferModel?> = arrayOfNulls(size)
        }
    }
}
