/*
 * Holds seven non-null strings about a hospital visit and flattens them into an Android Parcel;
 * CREATOR rebuilds the object by reading the strings back in the order writeToParcel wrote them.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class DoctorEvaluate(
        var hospitalName: String,
        var hospitalCode: String,
        var departmentName: String,
        var doctorCode: String,
        var doctorName: String,
        var patientName: String,
        var seeTime: String) : Parcelable {

    /**
     * This order is the parcel format: reordering here without matching createFromParcel puts
     * values into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hospitalName)
        parcel.writeString(hospitalCode)
        parcel.writeString(departmentName)
        parcel.writeString(doctorCode)
        parcel.writeString(doctorName)
        parcel.writeString(patientName)
        parcel.writeString(seeTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DoctorEvaluate> {
            override fun createFromParcel(parcel: Parcel): DoctorEvaluate {
                // Each !! throws NullPointerException if a null string sits at that position in
                // the parcel.
                return DoctorEvaluate(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<DoctorEvaluate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
