/*
 * Holds an address record with a contact name and phone, and makes it Parcelable by writing each
 * field to a Parcel in declaration order and reading them back in that same order in CREATOR.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class AddressBean(var id: Int, var userName: String?, var phone: String?, var area: String?, var city: String?, var province: String?,
                       var address: String?, var isDefault: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format: createFromParcel reads an Int, six Strings and an Int in
     * exactly this sequence, so reordering either side shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            parcel.writeInt(id)
            parcel.writeString(userName)
            parcel.writeString(phone)
            parcel.writeString(area)
            parcel.writeString(city)
            parcel.writeString(province)
            parcel.writeString(address)
            parcel.writeInt(isDefault)
        }
    }

    companion object CREATOR : Parcelable.Creator<AddressBean> {
        override fun createFromParcel(parcel: Parcel): AddressBean {
            return AddressBean(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<AddressBean?> {
            return arrayOfNulls(size)
        }
    }
}
