/*
 * Holds a named choice with a selected flag, and passes it through a Parcel as a nullable string
 * followed by the flag.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class OptionBean(
    var name: String?,
    var isSelected: Boolean
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The flag travels as 1 or 0, and the constructor treats any nonzero int as selected.
        parcel.writeInt(if(isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OptionBean> {
        override fun createFromParcel(parcel: Parcel): OptionBean {
            return OptionBean(parcel)
        }

        override fun newArray(size: Int): Array<OptionBean?> {
            return arrayOfNulls(size)
        }
    }

}
