/*
 * Groups a vendor with an optional offer list and optional meta, and works out one distance for
 * the group when it is built. The distance is the meta's parsed value when that is non-null,
 * otherwise a value taken from the first offer's locations. As a Parcelable it writes the vendor,
 * then a presence flag, the size and each offer, then a presence flag and the meta. CREATOR reads
 * them back in that order and calls the constructor, so the distance is recomputed rather than
 * stored.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable

open class CouponModel(
        @get:JvmName("getVendorModel") val vendor: VendorModel,
        @get:JvmName("getOfferModelList") val offers: MutableList<OfferModel>?,
        private val meta: MetaModel?
) : Parcelable {
    @get:JvmName("getDistance")
    var distance: Float? = null
        private set

    @get:JvmName("getCount")
    var count: Int = 0
        private set

    private fun computeDistance() {
        // A meta whose parsedValue is null also falls through to the fallback, because let then
        // yields null.
        distance = meta?.let {
            it.parsedValue
        } ?: run {
            // Without a meta value, the smallest positive distance among the first offer's locations is used
            val offerModel = offers?.firstOrNull()
            offerModel?.let {
                val locations = offerModel.locations
                locations?.let {
                    // Example: location values 3.2, null, 0 and 1.5 leave 1.5, while an empty
                    // location list gives null instead.
                    if (locations.isNotEmpty() && offers?.isNotEmpty() == true) {
                        var currentDistance = Float.MAX_VALUE

                        locations.forEach {
                            val distance = it.postalCodeValue

                            distance?.let {
                                if (distance > 0 && it < currentDistance) {
                                    currentDistance = it
                                }
                            }
                        }

                        // If no value was positive, the sentinel is replaced, so the distance
                        // becomes 0 rather than null.
                        if (currentDistance == Float.MAX_VALUE) {
                            currentDistance = 0f
                        }

                        currentDistance
                    } else {
                        null
                    }
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        vendor.writeToParcel(out, flags)

        offers?.let {
            out.writeInt(1)
            out.writeInt(offers.size)
            offers.forEach {
                it.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)

        meta?.let {
            out.writeInt(1)
            meta.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CouponModel> = object : Parcelable.Creator<CouponModel> {
            override fun createFromParcel(parcel: Parcel): CouponModel {
                val vendorModel = VendorModel.CREATOR.createFromParcel(parcel)

                val offerModelList = if (parcel.readInt() == 0) null else {
                    val readSize = parcel.readInt()
                    ArrayList<OfferModel>(readSize).also {
                        for (i in 0 until  readSize) {
                            it.add(OfferModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                }

                val metaModel = if (parcel.readInt() != 0) MetaModel.CREATOR.createFromParcel(parcel) else null

                return CouponModel(vendorModel, offerModelList, metaModel)
            }

            override fun newArray(size: Int): Array<CouponModel?> = arrayOfNulls(size)
        }
    }

    /**
     * This block is declared after the distance initializer, which runs first, so that
     * initializer's = null cannot overwrite the computed value.
     */
    init {
        computeDistance()
    }
}
