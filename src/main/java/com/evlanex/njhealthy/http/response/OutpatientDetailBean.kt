/*
 * Holds one outpatient payment record (order, doctor, department, patient, hospital and settlement
 * fields plus an optional list of line items) and carries it across Android Parcels. writeToParcel
 * writes the scalar fields in a fixed order, then a 1/0 flag for the list, then its size and each
 * item through OutpatientDetailItem.writeToParcel. CREATOR.createFromParcel reads back in exactly
 * that order, so moving, adding or removing a field on one side alone shifts every later read.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class OutpatientDetailBean(
    //条形码 订单号
    var cosId: String?,
    //时间
    var dateTime: String?,
    //支付状态
    var payStatus: Int,
    //缴费编号
    var payNo: String?,
    //病历编号
    var recordId: String?,
    //医生ID
    var doctorId: String?,
    //医生名字
    var doctorName: String?,
    //科室编码
    var departmentCode: String?,
    //科室名称
    var departmentName: String?,
    //金额
    var money: Double,
    //患者姓名
    var patientName: String?,
    //患者ID
    var patientId: Int,
    //医疗机构名
    var hospitalName: String?,
    //机构编号
    var hospitalCode: String?,
    //结算单号
    var settleNo: String?,
    //明细的集合
    var detailList: ArrayList<OutpatientDetailItem>?
) : Parcelable {
    //为序列化器
    companion object CREATOR : Parcelable.Creator<OutpatientDetailBean> {
        override fun createFromParcel(parcel: Parcel): OutpatientDetailBean {
            val myCosId = parcel.readString()
            val myDateTime = parcel.readString()
            val myPayStatus = parcel.readInt()
            val myPayNo = parcel.readString()
            val myRecordId = parcel.readString()

            val myDoctorId = parcel.readString()
            val myDoctorName = parcel.readString()
            val myDepartmentCode = parcel.readString()
            val myDepartmentName = parcel.readString()

            val myMoney = parcel.readDouble()
            val myPatientName = parcel.readString()
            val myPatientId = parcel.readInt()
            val myHospitalName = parcel.readString()
            val myHospitalCode = parcel.readString()
            val mySettleNo = parcel.readString()
            val mDetailList: ArrayList<OutpatientDetailItem>?
            if (parcel.readInt() != 0) {
                val mSize = parcel.readInt()
                // Capacity is preset to the written count, so adding the items never resizes the
                // list.
                mDetailList = ArrayList<OutpatientDetailItem>(mSize)
                for (i in 0 until mSize) {
                    // Items are read inline with the item's own creator, with no class name in the
                    // stream, so this must pair with the direct item.writeToParcel call on the
                    // writing side.
                    mDetailList.add(OutpatientDetailItem.createFromParcel(parcel))
                }
            } else {
                mDetailList = null
            }
            // Arguments must follow the constructor order, which differs from nothing here but
            // would silently swap same-typed strings if reordered.
            return OutpatientDetailBean(
                myCosId, myDateTime, myPayStatus, myPayNo, myRecordId,
                myDoctorId, myDoctorName, myDepartmentCode, myDepartmentName,
                myMoney, myPatientName, myPatientId, myHospitalName, myHospitalCode, mySettleNo,
                mDetailList
            )
        }

        /**
         * Returns an array of nulls for the framework to fill when unparcelling arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<OutpatientDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    //序列化
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cosId)
        parcel.writeString(dateTime)
        parcel.writeInt(payStatus)
        parcel.writeString(payNo)
        parcel.writeString(recordId)
        parcel.writeString(doctorId)
        parcel.writeString(doctorName)
        parcel.writeString(departmentCode)
        parcel.writeString(departmentName)
        parcel.writeDouble(money)
        parcel.writeString(patientName)
        parcel.writeInt(patientId)
        parcel.writeString(hospitalName)
        parcel.writeString(hospitalCode)
        parcel.writeString(settleNo)
        // Copying the mutable property into a local lets the null check smart-cast it and keeps
        // size and loop on the same list.
        val list = detailList
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (item in list) {
                // Each item writes its five values straight into this parcel, directly after the
                // size.
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
