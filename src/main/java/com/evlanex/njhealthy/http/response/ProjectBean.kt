/*
 * Carries a project item, with its category, name, id, platform, note, price and sub-item details,
 * and flattens it into an Android Parcel. writeToParcel writes the five strings, the money value,
 * a detail count and then each ProjectBranchBean's own record. CREATOR.createFromParcel reads them
 * back in that same order.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class ProjectBean(
    var itemIdCategory: String?,
    var itemName: String?,
    var itemId: String?,
    var platform: String?,
    var note: String?,
    var money: Double,
    var itemDetails: ArrayList<ProjectBranchBean>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // These strings are nullable, and writeString accepts null, so a missing value survives
        // the round trip as null.
        parcel.writeString(itemIdCategory)
        parcel.writeString(itemName)
        parcel.writeString(itemId)
        parcel.writeString(platform)
        parcel.writeString(note)
        parcel.writeDouble(money)

        // The reader uses this count to know how many ProjectBranchBean records follow.
        parcel.writeInt(itemDetails.size)

        itemDetails.forEach { item ->
            item.writeToParcel(parcel, 0)
        }

    }

    companion object CREATOR : Parcelable.Creator<ProjectBean> {
        override fun createFromParcel(parcel: Parcel): ProjectBean {
            val itemIdCategory = parcel.readString()
            val itemName = parcel.readString()
            val itemId = parcel.readString()
            val platform = parcel.readString()
            val note = parcel.readString()
            val money = parcel.readDouble()

            // With 0 details the loop below never runs, and the result has an empty ArrayList.
            val count = parcel.readInt()
            val itemDetails = ArrayList<ProjectBranchBean>(count)

            var index = count
            while (index != 0) {
                // parcelableCreator looks up ProjectBranchBean's Parcelable creator, and each call
                // reads one detail record.
                itemDetails.add(kotlinx.parcelize.parcelableCreator<ProjectBranchBean>().createFromParcel(parcel))
                index--
            }

            return ProjectBean(
                itemIdCategory,
                itemName,
                itemId,
                platform,
                note,
                money,
                itemDetails
            )
        }

        override fun newArray(size: Int): Array<ProjectBean?> {
            return arrayOfNulls(size)
        }
    }
}
