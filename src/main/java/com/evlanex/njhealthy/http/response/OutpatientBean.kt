/*
 * Groups an outpatient date with its detail records and passes both through a Parcel: the date,
 * then the record count, then each record in list order.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

/**
 * 门诊
 */
data class OutpatientBean(var date: String,
                          var detail: List<OutpatientDetailBean>
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) {
            OutpatientDetailBean.CREATOR.createFromParcel(parcel)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(detail.size)
        detail.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutpatientBean> {
        override fun createFromParcel(parcel: Parcel): OutpatientBean {
            return OutpatientBean(parcel)
        }

        override fun newArray(size: Int): Array<OutpatientBean?> {
            return arrayOfNulls(size)
        }
    }
}
