/*
 * Holds a vendor's identity, contact, media and ranking fields and moves them through Android
 * Parcels. The display getters fall back to the required name when title or displayName is empty,
 * and imageUrl prefers the logo's URL over the website. writeToParcel writes fields in a fixed
 * order. It puts a 0/1 presence flag before each nullable nested object and a size before the
 * media list. VendorCreator reads them back in exactly that order and hands nested values to the
 * ProviderModel and MediaModel creators, so any field change must be made on both sides.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.ArrayList
import java.util.Date

class VendorModel(private val id: Long, /**
                                         * get vendor ID
                                         */
                                     val vendorId: Long, private val ownerId: Long, private val code: String?, private val updatedDate: Date?, private val phone: String?,
                  /**
                   * get name.
                   */
                  val name: String, private val title: String?, private val address: String?, private val city: String?, private val state: String?, private val zip: String?,

                  /**
                   * returns website URL link

                   */
                  val website: String?, private val email: String?, val provider: ProviderModel?, private val media: ArrayList<MediaModel>?, val logo: MediaModel?, private val rating: Int, private val reviewCount: Int, private val sortOrder: Int, private val displayCount: Int, private val displayName: String?) : Parcelable {

    /**
     * get title
     */
    fun getTitle(): String {
        // TextUtils.isEmpty is true for both null and "", so the !! only runs on a non-empty
        // title; for example, a title of "" returns name.
        return if (TextUtils.isEmpty(title)) name else title!!
    }

    /**
     * returns vendor display name
     */
    fun getDisplayName(): String {
        // Any null or zero-length displayName falls back to name, so callers always get a non-null
        // value.
        return if (displayName == null || displayName!!.length == 0 || TextUtils.isEmpty(displayName)) name else displayName
    }

    /**
     * returns vendor image URL
     */
    val imageUrl: String?
        get() {
            val web = website
            // Returns the logo URL only when a logo exists and its url is non-empty; otherwise it
            // returns the website, which may itself be null.
            if (logo != null) {
                if (!TextUtils.isEmpty(logo.url)) {
                    return logo.url
                }
            }

            return web
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeLong(id)
        out.writeLong(vendorId)
        out.writeLong(ownerId)
        out.writeString(code)
        out.writeSerializable(updatedDate)
        out.writeString(phone)
        out.writeString(name)
        out.writeString(title)
        out.writeString(address)
        out.writeString(city)
        out.writeString(state)
        out.writeString(zip)
        out.writeString(website)
        out.writeString(email)
        // The flag comes first, then the provider's fields inline, so the reader calls
        // ProviderModel.CREATOR directly instead of reading a class name.
        if (provider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            provider.writeToParcel(out, flags)
        }
        if (media == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Null and empty lists differ in the parcel: null writes just 0, and an empty list
            // writes 1 and then a size of 0.
            out.writeInt(media.size)
            for (m in media) {
                m.writeToParcel(out, flags)
            }
        }
        if (logo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            logo.writeToParcel(out, flags)
        }
        out.writeInt(rating)
        out.writeInt(reviewCount)
        out.writeInt(sortOrder)
        out.writeInt(displayCount)
        out.writeString(displayName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VendorModel> = VendorCreator()
    }
}

private class VendorCreator : Parcelable.Creator<VendorModel> {
    override fun createFromParcel(parcel: Parcel): VendorModel {
        val id = parcel.readLong()
        val vendorId = parcel.readLong()
        val ownerId = parcel.readLong()
        val code = parcel.readString()
        val updatedDate = parcel.readSerializable() as Date?
        val phone = parcel.readString()
        // The !! holds because name is a non-null constructor field, so writeToParcel never wrote
        // null here.
        val name = parcel.readString()!!
        val title = parcel.readString()
        val address = parcel.readString()
        val city = parcel.readString()
        val state = parcel.readString()
        val zip = parcel.readString()
        val website = parcel.readString()
        val email = parcel.readString()
        val provider = if (parcel.readInt() == 0) null else ProviderModel.CREATOR.createFromParcel(parcel)
        val media: ArrayList<MediaModel>?
        if (parcel.readInt() == 0) {
            media = null
        } else {
            // The count written before the items says how many MediaModel records follow; for
            // example, 2 reads two records in sequence.
            val count = parcel.readInt()
            media = ArrayList(count)
            for (index in 0 until count) {
                media.add(MediaModel.CREATOR.createFromParcel(parcel))
            }
        }
        // Logo is read after the media because it was written after it; reading out of order would
        // shift every later field.
        val logo = if (parcel.readInt() == 0) null else MediaModel.CREATOR.createFromParcel(parcel)
        val rating = parcel.readInt()
        val reviewCount = parcel.readInt()
        val sortOrder = parcel.readInt()
        val displayCount = parcel.readInt()
        val displayName = parcel.readString()
        return VendorModel(id, vendorId, ownerId, code, updatedDate, phone, name, title, address, city, state, zip,
                website, email, provider, media, logo, rating, reviewCount, sortOrder, displayCount, displayName)
    }

    override fun newArray(size: Int): Array<VendorModel?> {
        return arrayOfNulls(size)
    }
}
