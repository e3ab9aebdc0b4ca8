/*
 * Holds a quantity, a limit and a text, and parses the text once at construction through
 * DistanceParser; CouponModel uses that value as its distance.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable
import com.evtabex.abenity.network.utils.DistanceParser

class MetaModel(
        private val quantity: Int,
        private val limit: Int,
        private val text: String?
) : Parcelable {
    val parsedValue: Float? = DistanceParser.parse(text)

    override fun describeContents(): Int = 0

    /**
     * Only the three constructor values are written, and parsedValue is recomputed when CREATOR
     * rebuilds the object.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(quantity)
        out.writeInt(limit)
        out.writeString(text)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MetaModel> = object : Parcelable.Creator<MetaModel> {
            override fun createFromParcel(parcel: Parcel): MetaModel {
                return MetaModel(parcel.readInt(), parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<MetaModel?> = arrayOfNulls(size)
        }
    }
}
