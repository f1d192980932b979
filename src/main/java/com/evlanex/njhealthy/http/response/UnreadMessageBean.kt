/*
 * Records three unread-message flags by category and carries them through an Android Parcel. Each
 * Boolean is stored as an int, and the creator reads three ints back in the same order.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class UnreadMessageBean(
    var system: Boolean,
    var medical: Boolean,
    var activity: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True becomes 1 and false becomes 0, in the order system, medical, activity; that order
        // must match the reads in createFromParcel.
        parcel.writeInt(if (system) 1 else 0)
        parcel.writeInt(if (medical) 1 else 0)
        parcel.writeInt(if (activity) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnreadMessageBean> {
            override fun createFromParcel(parcel: Parcel): UnreadMessageBean {
                // Any nonzero int reads as true, so (true, false, true) travels as 1, 0, 1 and
                // comes back unchanged.
                return UnreadMessageBean(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<UnreadMessageBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
