/*
 * Carries one hospitalization order summary and flattens it into a Parcel by hand, so it can be
 * passed between Android components.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class HospitalizationOrderBean(
    var patientName: String,//就诊人名字
    var hosNo: String,//住院号
    var prepaySum: Double,//预缴金额
    var department: String,//科室
    var inpatientBed: String,//病床号
    var hospitalName: String,//医院名字
    var dateTime: String,//出入院时间
    var orderStatus: Int,//订单状态
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so adding, removing or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patientName)
        parcel.writeString(hosNo)
        parcel.writeDouble(prepaySum)
        parcel.writeString(department)
        parcel.writeString(inpatientBed)
        parcel.writeString(hospitalName)
        parcel.writeString(dateTime)
        parcel.writeInt(orderStatus)
    }

    class Creator : Parcelable.Creator<HospitalizationOrderBean> {
        override fun createFromParcel(parcel: Parcel): HospitalizationOrderBean {
            // Each !! makes rebuilding fail with a NullPointerException if a string slot holds
            // null.
            return HospitalizationOrderBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HospitalizationOrderBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HospitalizationOrderBean> = Creator()
    }
}
