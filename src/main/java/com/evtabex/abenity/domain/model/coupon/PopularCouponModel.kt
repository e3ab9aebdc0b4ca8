/*
 * Extends CouponModel with a rank and puts that rank in front of the parent's parcel layout. Its
 * CREATOR reads the rank and then repeats CouponModel's reading steps, because it must return a
 * PopularCouponModel. The distance is again computed by the parent's init.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable

class PopularCouponModel(
        private val rank: Long,
        vendorModel: VendorModel,
        offers: MutableList<OfferModel>?,
        meta: MetaModel?
) : CouponModel(vendorModel, offers, meta) {
    /**
     * The rank must come first because CREATOR reads it first. A parcel written here does not
     * start with the vendor, so CouponModel.CREATOR cannot read it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(rank)
        super.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PopularCouponModel> = object : Parcelable.Creator<PopularCouponModel> {
            override fun createFromParcel(parcel: Parcel): PopularCouponModel {
                val rank = parcel.readLong()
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

                return PopularCouponModel(rank, vendorModel, offerModelList, metaModel)
            }

            override fun newArray(size: Int): Array<PopularCouponModel?> = arrayOfNulls(size)
        }
    }
}
