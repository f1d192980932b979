/*
 * Holds one health-education item with an int id and four non-null strings, and implements
 * Parcelable so the CREATOR can rebuild it from a Parcel.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class HealthEducationBean(

    var id: Int,
    var title: String,
    var createDate: String,
    var logo: String,
    var text: String
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HealthEducationBean> = object : Parcelable.Creator<HealthEducationBean> {
            override fun createFromParcel(`in`: Parcel): HealthEducationBean {
                // Reads the int id first, then four strings in writeToParcel's order; each !!
                // makes a null string in the parcel throw NullPointerException here.
                return HealthEducationBean(`in`.readInt(),`in`.readString()!!,`in`.readString()!!,`in`.readString()!!,`in`.readString()!!)
            }
            override fun newArray(size: Int): Array<HealthEducationBean?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in the order createFromParcel reads, so changing one order without the other puts
     * values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(createDate)
        parcel.writeString(logo)
        parcel.writeString(text)
    }
}
