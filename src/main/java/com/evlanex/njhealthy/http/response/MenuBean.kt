/*
 * Describes a menu entry that can hold a tree of child entries, and lets Android pass the whole
 * tree through a Parcel. writeToParcel writes the scalar fields in declared order, then a presence
 * flag, a count and each child recursively. The Parcel constructor reads them back in the same
 * order, so both sides must change together.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class MenuBean(var name: String,
                    var action: String,
                    var content: String?,
                    var id: Int,
                    var pic: String,
                    var needLogin: Int,
                    var needBindBankCard: Int,
                    var needAuth: Int,
                    var children: ArrayList<MenuBean>?): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            val len = parcel.readInt()
            ArrayList<MenuBean>(len).apply {
                repeat(len) {
                    add(MenuBean.CREATOR.createFromParcel(parcel))
                }
            }
        } else null
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(action)
        parcel.writeString(content)
        parcel.writeInt(id)
        parcel.writeString(pic)
        parcel.writeInt(needLogin)
        parcel.writeInt(needBindBankCard)
        parcel.writeInt(needAuth)
        children?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { child ->
                child.writeToParcel(parcel, 0)
            }
        }?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<MenuBean> {
        override fun createFromParcel(parcel: Parcel): MenuBean {
            return MenuBean(parcel)
        }

        override fun newArray(size: Int): Array<MenuBean?> {
            return arrayOfNulls(size)
        }
    }

}
