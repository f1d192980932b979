/*
 * Carries one prescription's patient, doctor, diagnosis, charge and category details, together
 * with its drug list, and moves them through an Android Parcel. writeToParcel writes the fields in
 * a fixed sequence, and CREATOR.createFromParcel reads that same sequence back. The two must keep
 * identical order and types, or every later read lands on the wrong field.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class PrescriptionBean (
    var name: String,
    var sex: String,
    var age: Int,
    var openOrderDepartmentName: String,
    var openOrderDoctorName: String,
    var diseaseName: String,
    var daysOfMedical: String,
    var amountOfMoney: String,
    var openOrderTime: String,
    var itemCategoryName: String,
    var rpList: List<DrugBean>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(sex)
        parcel.writeInt(age)
        parcel.writeString(openOrderDepartmentName)
        parcel.writeString(openOrderDoctorName)
        parcel.writeString(diseaseName)
        parcel.writeString(daysOfMedical)
        parcel.writeString(amountOfMoney)
        parcel.writeString(openOrderTime)
        parcel.writeString(itemCategoryName)
        // The count tells the reader how many drug records follow. An empty list writes 0 and no
        // records.
        parcel.writeInt(rpList.size)

        // Each drug writes its own record straight after the count, with no separators, so it
        // relies on DrugBean reading back exactly what it wrote.
        rpList.forEach { drugBean ->
            drugBean.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PrescriptionBean> {
        override fun createFromParcel(parcel: Parcel): PrescriptionBean {
            // The !! assumes each string slot holds a non-null value. This matches the non-null
            // String fields written above.
            val name = parcel.readString()!!
            val sex = parcel.readString()!!
            val age = parcel.readInt()
            val openOrderDepartmentName = parcel.readString()!!
            val openOrderDoctorName = parcel.readString()!!
             val diseaseName = parcel.readString()!!
            val daysOfMedical = parcel.readString()!!
            val amountOfMoney = parcel.readString()!!
            val openOrderTime = parcel.readString()!!
            val itemCategoryName = parcel.readString()!!
            val rpListSize = parcel.readInt()
            val rpList = ArrayList<DrugBean>(rpListSize)
            var index = rpListSize
            // Counts down from the stored size. For 2 drugs, index goes 2, 1, 0, so
            // DrugBean.CREATOR reads two records in write order. A size of 0 skips the loop and
            // leaves an empty list.
            while (index != 0) {
                rpList.add(DrugBean.CREATOR.createFromParcel(parcel))
                index--
            }
            return PrescriptionBean(
                name,
                sex,
                age,
                openOrderDepartmentName,
                openOrderDoctorName, diseaseName,
                daysOfMedical,
                amountOfMoney,
                openOrderTime,
                itemCategoryName,
                rpList
            )
        }

        override fun newArray(size: Int): Array<PrescriptionBean?> {
            return arrayOfNulls(size)
        }
    }
}
