/*
 * Carries a town's numeric code and optional name through an Android Parcel. The writeToParcel and
 * createFromParcel methods must use the same field order, since a parcel stores no field names.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class TownBean(
    var townCode: Int,
    var townName: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(townCode)
        parcel.writeString(townName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TownBean> {
            override fun createFromParcel(parcel: Parcel): TownBean {
                // The int is read before the string, matching the write order; swapping them would
                // misread the parcel.
                return TownBean(parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TownBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
