/*
 * Carries a department's codes and names plus its hospital branch across an Android Parcel.
 * writeToParcel writes the five strings in declaration order and CREATOR reads them back in the
 * same order, so the two must change together.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class DepBean(
    var departmentCode: String,
    var departmentName: String,
    var standardDepartmentName: String,
    var hospitalBranchCode: String,
    var hospitalBranchName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.departmentCode)
        parcel.writeString(this.departmentName)
        parcel.writeString(this.standardDepartmentName)
        parcel.writeString(this.hospitalBranchCode)
        parcel.writeString(this.hospitalBranchName)
    }

    companion object CREATOR : Parcelable.Creator<DepBean> {
        /**
         * Every field is non-null, so a null at any of the five positions makes its !! throw
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): DepBean {
            return DepBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DepBean?> {
            return arrayOfNulls(size)
        }
    }

}
