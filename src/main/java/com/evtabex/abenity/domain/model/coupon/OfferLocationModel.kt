/*
 * Describes one place where an offer applies and carries it through a Parcel. writeToParcel and
 * CREATOR must handle the fields in the same order, with altitude preceded by a presence flag.
 * postalCodeValue is parsed from postalCode at construction, and CouponModel compares it across
 * locations when it picks the smallest positive distance.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable
import com.evtabex.abenity.network.utils.DistanceParser

class OfferLocationModel(
        val offerId: Long,
        private val vendorId: Long,
        private val createdAt: Long,
        private val updatedAt: Long,

        // General data
        val name: String?,
        private val city: String?,
        val street: String?,
        val suite: String?,
        val address: String,
        private val latitude: Double,
        private val altitude: Double?, // optional
        private val hours: String?,
        private val website: String?,
        private val email: String?,
        val postalCode: String?,
        val phone: String,
        private val fax: String?,
        val notes: String?,
        val extraNotes: String?
) : Parcelable {
    /**
     * This value is not written to the parcel; it is recomputed from postalCode whenever an
     * instance is built, including by CREATOR.
     */
    val postalCodeValue: Float? = DistanceParser.parse(postalCode)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(offerId)
        out.writeLong(vendorId)
        out.writeLong(createdAt)
        out.writeLong(updatedAt)
        out.writeString(name)
        out.writeString(city)
        out.writeString(street)
        out.writeString(suite)
        out.writeString(address)
        out.writeDouble(latitude)
        // Writes 1 and then the value when altitude is present, otherwise only 0; CREATOR reads
        // this flag before deciding whether to read a double.
        altitude?.let {
            out.writeInt(1)
            out.writeDouble(altitude)
        } ?: out.writeInt(0)
        out.writeString(hours)
        out.writeString(website)
        out.writeString(email)
        out.writeString(postalCode)
        out.writeString(phone)
        out.writeString(fax)
        out.writeString(notes)
        out.writeString(extraNotes)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OfferLocationModel> = object : Parcelable.Creator<OfferLocationModel> {
            override fun createFromParcel(parcel: Parcel): OfferLocationModel {
                // Arguments follow the constructor order, which matches the write order. address
                // and phone are non-null, so the !! on their readString calls throws if a null
                // string was read.
                return OfferLocationModel(parcel.readLong(), parcel.readLong(), parcel.readLong(),
                        parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString()!!, parcel.readDouble(), if (parcel.readInt() != 0) parcel.readDouble() else null,
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!,
                        parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<OfferLocationModel?> = arrayOfNulls(size)
        }
    }
}
