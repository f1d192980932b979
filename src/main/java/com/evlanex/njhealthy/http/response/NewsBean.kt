/*
 * Carries one news item and lets Android copy it through a Parcel as six strings in declared
 * order. The Parcel constructor must read them in the order writeToParcel writes them.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class NewsBean(var pubDate: String,
                    var title: String,
                    var jumpUrl: String,
                    var brief: String?,
                    var pic: String?,
                    var source: String): Parcelable {
    /**
     * Only brief and pic may be null. The other reads use !!, so a null in those slots throws
     * NullPointerException instead of building the bean.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pubDate)
        parcel.writeString(title)
        parcel.writeString(jumpUrl)
        parcel.writeString(brief)
        parcel.writeString(pic)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsBean> {
        override fun createFromParcel(parcel: Parcel): NewsBean {
            return NewsBean(parcel)
        }

        override fun newArray(size: Int): Array<NewsBean?> {
            return arrayOfNulls(size)
        }
    }

}
