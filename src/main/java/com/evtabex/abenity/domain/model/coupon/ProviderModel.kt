/*
 * Holds a coupon provider's fields and passes them through Android Parcels. writeToParcel writes
 * each field in a fixed order, and ProviderCreator, exposed as CREATOR, reads them back in that
 * same order, so the two must change together. Nullable parentId gets a presence flag, and the
 * boolean is stored as an int.
 */
package com.evtabex.abenity.domain.model.coupon

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class ProviderModel(
        private val id: Long,
        private val vendorId: Long,
        private val parentId: Long?,
        private val expirationDate: Date?,
        private val code: String?,
        val name: String?,
        private val type: String?,
        val description: String?,
        private val sortOrder: Int,
        private val displayCount: Int,
        private val active: Boolean
) : Parcelable {
    val isActive: Boolean
        get() = active

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeLong(id)
        out.writeLong(vendorId)
        // The reader reads this int first to learn whether a long follows.
        if (parentId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(parentId)
        }
        // writeSerializable accepts null, so the date needs no presence flag.
        out.writeSerializable(expirationDate)
        out.writeString(code)
        out.writeString(name)
        out.writeString(type)
        out.writeString(description)
        out.writeInt(sortOrder)
        out.writeInt(displayCount)
        // Written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (active) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProviderModel> = ProviderCreator()
    }
}

private class ProviderCreator : Parcelable.Creator<ProviderModel> {
    override fun createFromParcel(parcel: Parcel): ProviderModel {
        return ProviderModel(
                parcel.readLong(),
                parcel.readLong(),
                // a leading 0 marks a missing parent id
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<ProviderModel?> {
        return arrayOfNulls(size)
    }
}
