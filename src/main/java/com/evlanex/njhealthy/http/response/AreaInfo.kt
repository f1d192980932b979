/*
 * Holds province, city and area names as a Parcelable, writing the three Strings in order and
 * reading them back the same way.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class AreaInfo(var provinceName: String?, var cityName: String?, var areaName: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            parcel.writeString(provinceName)
            parcel.writeString(cityName)
            parcel.writeString(areaName)
        }
    }

    companion object CREATOR : Parcelable.Creator<AreaInfo> {
        override fun createFromParcel(parcel: Parcel): AreaInfo {
            // Reads in the same province, city, area order that writeToParcel used; a null written
            // there comes back as null.
            return AreaInfo(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<AreaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
