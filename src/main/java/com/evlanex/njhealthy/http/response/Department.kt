/*
 * Carries a department's code and two names across an Android Parcel; CREATOR reads the three
 * strings in the order writeToParcel writes them.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class Department(
    var departmentCode: String?,
    var standardDepartmentName: String?,
    var departmentName: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.departmentCode)
        parcel.writeString(this.standardDepartmentName)
        parcel.writeString(this.departmentName)
    }

    companion object CREATOR : Parcelable.Creator<Department> {
        override fun createFromParcel(parcel: Parcel): Department {
            // The fields are nullable, so a null string written here reads back as null instead of
            // failing.
            return Department(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Department?> {
            return arrayOfNulls(size)
        }
    }

}
