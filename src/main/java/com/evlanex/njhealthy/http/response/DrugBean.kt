/*
 * Holds six nullable strings about a prescribed item and makes them Parcelable; writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class DrugBean(
        var itemName: String?,
        var amountNum: String?,
        var usage: String?,
        var dosage: String?,
        var amountOfNumber: String?,
        var specifications: String?): Parcelable {

    /**
     * Null fields are written as null strings, so they survive the round trip unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeString(amountNum)
        parcel.writeString(usage)
        parcel.writeString(dosage)
        parcel.writeString(amountOfNumber)
        parcel.writeString(specifications)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DrugBean> {
            override fun createFromParcel(parcel: Parcel): DrugBean {
                // Reads are positional: the nth string read fills the nth constructor parameter,
                // so this list must mirror writeToParcel.
                return DrugBean(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            // Returns a typed array of that size with every slot null.
            override fun newArray(size: Int): Array<DrugBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
