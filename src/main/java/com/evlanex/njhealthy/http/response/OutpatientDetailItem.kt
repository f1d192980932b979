/*
 * Holds one line item of an outpatient record (name, number, price, sum and detail id) and parcels
 * its five values, which OutpatientDetailBean embeds inline in its own parcel.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class OutpatientDetailItem(
        //明细项目名称
        var itemName: String,
        var itemNum: String,
        var itemPrice: Double,
        //明细费用
        var itemSum: Double,
        //缴费项目ID
        var cosDetailId: String

) : Parcelable {
    companion object CREATOR : Parcelable.Creator<OutpatientDetailItem> {
        override fun createFromParcel(parcel: Parcel): OutpatientDetailItem {
            // Reads two strings, two doubles and one string, matching writeToParcel; the !! throws
            // if a null string was read back.
            return OutpatientDetailItem(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readDouble(), parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OutpatientDetailItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeString(itemNum)
        parcel.writeDouble(itemPrice)
        parcel.writeDouble(itemSum)
        parcel.writeString(cosDetailId)
    }
}
