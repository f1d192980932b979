/*
 * Holds five nullable strings for an inspection department entry and makes it Parcelable. Fields
 * are written and read back strictly by position.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class InspectionDepartmentBean (
    //报告流水号
    var bglsh: String?,
    //体检编号
    var tjbh: String?,
    var tjxj: String?,
    var ksmc: String?,
    //诊号名称
    var zhmc: String?
): Parcelable {

    /**
     * Writes fields in constructor order. createFromParcel reads them back by position, so both
     * must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bglsh)
        parcel.writeString(tjbh)
        parcel.writeString(tjxj)
        parcel.writeString(ksmc)
        parcel.writeString(zhmc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds an instance from five strings read in write order. A null written for a field comes
     * back as null.
     */
    companion object CREATOR : Parcelable.Creator<InspectionDepartmentBean> {
        override fun createFromParcel(parcel: Parcel): InspectionDepartmentBean {
            return InspectionDepartmentBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InspectionDepartmentBean?> {
            return arrayOfNulls(size)
        }
    }

}
