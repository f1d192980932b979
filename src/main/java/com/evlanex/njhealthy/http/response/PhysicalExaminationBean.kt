/*
 * Carries nine nullable string fields from an HTTP response and implements Parcelable. It writes
 * them in declaration order and reads them back in that same order.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class PhysicalExaminationBean(
        var xb: String?,
        var nl: String?,
        var jcrq: String?,
        var jy: String?,
        var zjrq: String?,
        var xm: String?,
        var tjbh: String?,
        var zjjg: String?,
        var csrq: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(xb)
            writeString(nl)
            writeString(jcrq)
            writeString(jy)
            writeString(zjrq)
            writeString(xm)
            writeString(tjbh)
            writeString(zjjg)
            writeString(csrq)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhysicalExaminationBean> {
        /**
         * Reads are positional, so this argument order must mirror the write order in
         * writeToParcel. Any added field needs both sides updated.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            PhysicalExaminationBean(readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<PhysicalExaminationBean>(size)
    }
}
