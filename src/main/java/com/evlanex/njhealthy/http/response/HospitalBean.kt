/*
 * Carries a hospital record, with optional nested branch records, across Android Parcels.
 * writeToParcel writes the fields in one fixed order and createFromParcel reads them back in that
 * same order, so both methods must be edited together. Branches are written and read by recursing
 * through the same pair of methods.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 * @param hospitalName 医院名字
 * @param hospitalCode 医院代码
 * @param showPicture 图片
 * @param level 等级
 * @param state 状态
 * @param address 地址
 * @param distance 距离
 */
data class HospitalBean(
    var hospitalName: String?,
    var hospitalCode: String?,
    var showPicture: String?,
    var level: String?,
    var state: Int,
    var address: String?,
    var tagNameList: List<String?>?,
    var grade: String?,
    var distance: Long,
    var tagList: List<String?>?,
    var hospitalBranchCode: String?,
    var organizeName: String?,
    var name: String?,
    var hospitalBranchList: List<HospitalBean?>?,
    var hospitalPrincipalPhone: String?,
    var phone: String?,
    var location: String?,
    var area: String?,
    var departmentCode: String?,
    var isBasicSystem: Int
) : Parcelable {
    /**
     * Returns 0 because nothing written here is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not used; nested branches are written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hospitalName)
        parcel.writeString(hospitalCode)
        parcel.writeString(showPicture)
        parcel.writeString(level)
        parcel.writeInt(state)
        parcel.writeString(address)
        // A null list is written as a marker that createStringArrayList reads back as null, so
        // null and empty lists both survive the round trip.
        parcel.writeStringList(tagNameList)
        parcel.writeString(grade)
        parcel.writeLong(distance)
        parcel.writeStringList(tagList)
        parcel.writeString(hospitalBranchCode)
        parcel.writeString(organizeName)
        parcel.writeString(name)
        // Copying the var property into a local lets the null check below smart-cast it.
        val hospitalBranchList = hospitalBranchList
        // Presence flag, then size, then a presence flag before each element
        if (null != hospitalBranchList) {
            parcel.writeInt(1)
            parcel.writeInt(hospitalBranchList.size)
            for (branch in hospitalBranchList) {
                if (null != branch) {
                    parcel.writeInt(1)
                    // The branch's fields are written inline in the same stream, so a branch of a
                    // branch nests the same way.
                    branch.writeToParcel(parcel,0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(hospitalPrincipalPhone)
        parcel.writeString(phone)
        parcel.writeString(location)
        parcel.writeString(area)
        parcel.writeString(departmentCode)
        parcel.writeInt(isBasicSystem)
    }

    companion object CREATOR : Parcelable.Creator<HospitalBean> {

        override fun createFromParcel(parcel: Parcel): HospitalBean {
            val hospitalName = parcel.readString()
            val hospitalCode = parcel.readString()
            val showPicture = parcel.readString()
            val level = parcel.readString()
            val state = parcel.readInt()
            val address = parcel.readString()
            val tagNameList = parcel.createStringArrayList()
            val grade = parcel.readString()
            val distance = parcel.readLong()
            val tagList = parcel.createStringArrayList()
            val hospitalBranchCode = parcel.readString()
            val organizeName = parcel.readString()
            val name = parcel.readString()
            // Example: a list [A, null] is written as 1, 2, 1, A's fields, 0. Reading gives flag
            // 1, count 2, then branch A, then a null entry.
            var flag = parcel.readInt()
            var list: MutableList<HospitalBean?>? = null
            if (0 != flag) {
                var count = parcel.readInt()
                list = ArrayList(count)
                // A count of 0 skips the loop and yields an empty list, which stays distinct from
                // a null list.
                while (0 != count) {
                    flag = parcel.readInt()
                    var branch: HospitalBean? = null
                    if (0 != flag) {
                        // The recursive read consumes all of the branch's fields, which leaves the
                        // parcel positioned at hospitalPrincipalPhone.
                        branch = CREATOR.createFromParcel(parcel)
                    }
                    list.add(branch)
                    count--
                }
            }
            val hospitalPrincipalPhone = parcel.readString()
            val phone = parcel.readString()
            val location = parcel.readString()
            val area = parcel.readString()
            val departmentCode = parcel.readString()
            // This is the last value read, and it must mirror the final writeInt in writeToParcel.
            val isBasicSystem = parcel.readInt()

            return HospitalBean(hospitalName,hospitalCode,showPicture,level,state,address,tagNameList,grade,distance,tagList,hospitalBranchCode,organizeName,name,list,hospitalPrincipalPhone,phone,location,area,departmentCode,isBasicSystem)
        }

        /**
         * Parcel fills this array of nulls when it reads a HospitalBean array.
         */
        override fun newArray(size: Int): Array<HospitalBean?>? {
            return arrayOfNulls(size)
        }

    }
}
