/*
 * Lets a MediaModel pass through a Parcel: writeToParcel writes url, width and height, and CREATOR
 * rebuilds the model from those values.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable

/**
 * An image of a vendor (its logo or one of its media entries) and its size in pixels.
 */
class MediaModel(val url: String?, val width: Int, val height: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MediaModel> = object : Parcelable.Creator<MediaModel> {
            // Kotlin evaluates the two readInt calls left to right, so the first becomes width and
            // the second height, matching the write order; a null url comes back as null.
            override fun createFromParcel(parcel: Parcel): MediaModel =
                MediaModel(parcel.readString(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<MediaModel?> = arrayOfNulls(size)
        }
    }
}
