/*
 * Holds a bank card record as a Parcelable: writeToParcel emits an Int, six Strings and an Int in
 * declaration order, and CREATOR rebuilds the object by reading them back in that same order.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class BankCardBean(var id: Int,var bankName: String,
                        var bankCode: String,
                        var cardType: String,
                        var bankCardNum: String,
                        var imgUrl: String,
                        var backgroundPic: String,
                        var status: Int):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            parcel.writeInt(id)
            parcel.writeString(bankName)
            parcel.writeString(bankCode)
            parcel.writeString(cardType)
            parcel.writeString(bankCardNum)
            parcel.writeString(imgUrl)
            parcel.writeString(backgroundPic)
            parcel.writeInt(status)
        }
    }

    companion object CREATOR : Parcelable.Creator<BankCardBean> {
        override fun createFromParcel(parcel: Parcel): BankCardBean {
            // The Strings are declared non-null, so each read is asserted with !!, which throws
            // NullPointerException if the parcel yields null at that position, such as when reads
            // and writes fall out of step.
            return BankCardBean(parcel.readInt(), parcel.readString()!!, parcel.readString()!!,parcel.readString()!!,
                    parcel.readString()!!,parcel.readString()!!,parcel.readString()!!,
parcel.readInt())
        }

        override fun newArray(size: Int): Array<BankCardBean?> {
            return arrayOfNulls(size)
        }
    }
}
