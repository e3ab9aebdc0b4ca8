/*
 * Wraps a single redeemed flag so it can travel in an Android Parcel, written as 1 or 0 and read
 * back as true for any nonzero int.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable

class RedemptionModel(
        val redeemed: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeInt(if (redeemed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedemptionModel> = RedemptionCreator()
    }
}

/**
 * Reads exactly the one int that writeToParcel writes.
 */
private class RedemptionCreator : Parcelable.Creator<RedemptionModel> {
    override fun createFromParcel(parcel: Parcel): RedemptionModel {
        return RedemptionModel(parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<RedemptionModel?> {
        return arrayOfNulls(size)
    }
}
