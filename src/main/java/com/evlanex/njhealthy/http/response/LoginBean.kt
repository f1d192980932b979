/*
 * Carries a token and three boolean flags, and makes them Parcelable by writing the token first
 * and then each flag as an int.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class LoginBean (
    var token: String,
    var auth: Boolean,
    var bindMobile:Boolean,
    var bindBankCard: Boolean
): Parcelable {

    /**
     * Each flag is written as 1 for true and 0 for false. The reader treats any non-zero value as
     * true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeInt(if (auth) 1 else 0)
        parcel.writeInt(if (bindMobile) 1 else 0)
        parcel.writeInt(if (bindBankCard) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginBean> {
        override fun createFromParcel(parcel: Parcel): LoginBean {
            // The token is non-null here, so a null read fails at the !! call.
            return LoginBean(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LoginBean?> {
            return arrayOfNulls(size)
        }
    }

}
