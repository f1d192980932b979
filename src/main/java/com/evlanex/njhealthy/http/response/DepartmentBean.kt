/*
 * Carries a hospital's standard department and its list of Department details across an Android
 * Parcel. writeToParcel writes three strings and then the encoded list, and CREATOR reads them in
 * that order. Each element that is present is handed to Department's own parcel code.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class DepartmentBean(
    var hospitalCode: String?,
    var standardDepartmentName: String?,
    var standardDepartmentCode: String?,
    var detailList: List<Department?>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.hospitalCode)
        parcel.writeString(this.standardDepartmentName)
        parcel.writeString(this.standardDepartmentCode)
        // Presence flag for the list, then its size, then a presence flag before each element
        val list = this.detailList
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (item in list) {
                if (item != null) {
                    parcel.writeInt(1)
                    // The element's three strings follow its flag directly, and the reader calls
                    // Department.CREATOR at that same position.
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<DepartmentBean> {
        override fun createFromParcel(parcel: Parcel): DepartmentBean {
            val hospitalCode = parcel.readString()
            val standardDepartmentName = parcel.readString()
            val standardDepartmentCode = parcel.readString()
            var list: ArrayList<Department?>? = null
            // For a list [d, null] the parcel holds 1, 2, 1, d's three strings, 0, which reads
            // back as a two-item list whose second item is null; an empty list writes 1, 0 and
            // reads back as an empty list, not null.
            if (parcel.readInt() != 0) {
                var count = parcel.readInt()
                list = ArrayList(count)
                while (count != 0) {
                    list.add(if (parcel.readInt() != 0) Department.CREATOR.createFromParcel(parcel) else null)
                    count--
                }
            }
            return DepartmentBean(hospitalCode, standardDepartmentName, standardDepartmentCode, list)
        }

        override fun newArray(size: Int): Array<DepartmentBean?> {
            return arrayOfNulls(size)
        }
    }


}
