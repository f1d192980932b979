/*
 * Carries a doctor's profile, hospital, rating, fee and follow-state fields, plus an optional list
 * of department entries, between Android components as a Parcelable. writeToParcel writes the
 * fields in declaration order and then the department list, and Creator.createFromParcel reads
 * them back in that same order to rebuild the object. Each department entry is handled by
 * DepBean's own parceling. Both methods must change together, because reordering, adding or
 * dropping one field shifts every later read.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class DoctorBean(
    var doctorName: String?,
    var professionTitle: String?,
    var doctorId: String?,
    var description: String?,
    var imgUrl: String?,
    var remainingNum: Int,
    var introduction: String?,
    var hospitalDepartmentCode: String?,
    var hospitalDepartmentName: String?,
    var hospitalCode: String?,
    var hospitalName: String?,
    var hospitalBranchCode: String?,
    var averageScore: Double,
    var fansNum: Int,
    var registerNum: Int,
    var doctorScore: Double,
    var doctorEvaluateTotalNum: Int,
    var amount: Double,
    var isFollow : Int,

    var departmentList: MutableList<DepBean>?
) : Parcelable {
    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.run {
            writeString(doctorName)
            writeString(professionTitle)
            writeString(doctorId)
            writeString(description)
            writeString(imgUrl)
            writeInt(remainingNum)
            writeString(introduction)
            writeString(hospitalDepartmentCode)
            writeString(hospitalDepartmentName)
            writeString(hospitalCode)
            writeString(hospitalName)
            writeString(hospitalBranchCode)
            writeDouble(averageScore)
            writeInt(fansNum)
            writeInt(registerNum)
            writeDouble(doctorScore)
            writeInt(doctorEvaluateTotalNum)
            writeDouble(amount)
            writeInt(isFollow)

            // presence flag, then size and items
            if (departmentList != null) {
                // 1 marks the list as present even when it is empty: an empty list writes 1 then
                // size 0 and is read back as an empty list, not null.
                parcel.writeInt(1)
                parcel.writeInt(departmentList!!.size)
                for (item in departmentList!!) {
                    // Each entry writes its own fields in sequence, and DepBean.CREATOR must
                    // consume exactly those bytes or later entries misalign.
                    item.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }

        }

    class Creator : Parcelable.Creator<DoctorBean> {
        override fun createFromParcel(`in`: Parcel): DoctorBean {
            val doctorName = `in`.readString()
            val professionTitle = `in`.readString()
            val doctorId = `in`.readString()
            val description = `in`.readString()
            val imgUrl = `in`.readString()
            val remainingNum = `in`.readInt()
            val introduction = `in`.readString()
            val hospitalDepartmentCode = `in`.readString()
            val hospitalDepartmentName = `in`.readString()
            val hospitalCode = `in`.readString()
            val hospitalName = `in`.readString()
            val hospitalBranchCode = `in`.readString()
            val averageScore = `in`.readDouble()
            val fansNum = `in`.readInt()
            val registerNum = `in`.readInt()
            val doctorScore = `in`.readDouble()
            val doctorEvaluateTotalNum = `in`.readInt()
            val amount = `in`.readDouble()
            val isFollow = `in`.readInt()
            // Any nonzero flag counts as present; a null list wrote only 0, so no size follows it.
            val departmentListFlag = `in`.readInt()

            var departmentList: MutableList<DepBean>? = null
            if (departmentListFlag != 0) {
                val size = `in`.readInt()
                // For example, flag 1 and size 3 lead to three DepBean reads into a list pre-sized
                // for three.
                departmentList = ArrayList(size)
                for (idx in 0 until size)
                    departmentList.add(DepBean.CREATOR.createFromParcel(`in`))
            }

            return DoctorBean(
                doctorName, professionTitle,
                doctorId, description, imgUrl, remainingNum,
                introduction, hospitalDepartmentCode,
                hospitalDepartmentName, hospitalCode, hospitalName,
                hospitalBranchCode, averageScore, fansNum, registerNum,
                doctorScore, doctorEvaluateTotalNum, amount,isFollow,departmentList
            )
        }

        /**
         * Returns an array of nulls of the requested size, for callers that unparcel arrays of
         * this type.
         */
        override fun newArray(size: Int): Array<DoctorBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DoctorBean> = Creator()
    }


}
