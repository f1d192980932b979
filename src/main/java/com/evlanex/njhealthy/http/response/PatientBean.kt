/*
 * Holds one patient record from an HTTP response and makes it Parcelable. writeToParcel flattens
 * all 22 constructor fields in a fixed order, and CREATOR.createFromParcel reads them back
 * positionally in that same order. The two lists must always change together.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class PatientBean(
        var id: Int,
        var isDefault: Int,
        var realName: String?,
        var idNo: String?,
        var relation: String?,
        var nation: String?,
        var sex: String?,
        var birthDay: String?,
        var idType: String?,
        var idTypeName: String?,
        var relationName: String?,
        var nationName: String?,
        var needAdd: Byte,
        var professionName: String?,
        var profession: String?,
        var contactPhone: String?,
        var contactAddress: String?,
        var maritalStatusName: String?,
        var maritalStatus: String?,
        var province: String?,
        var city: String?,
        var area: String?
) : Parcelable {
    /**
     * The write order here must match the constructor argument order used in createFromParcel.
     * Adding or reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeInt(isDefault)
            writeString(realName)
            writeString(idNo)
            writeString(relation)
            writeString(nation)
            writeString(sex)
            writeString(birthDay)
            writeString(idType)
            writeString(idTypeName)
            writeString(relationName)
            writeString(nationName)
            // needAdd is written as a single byte, so it must be read back with readByte at this
            // same position.
            writeByte(needAdd)
            writeString(professionName)
            writeString(profession)
            writeString(contactPhone)
            writeString(contactAddress)
            writeString(maritalStatusName)
            writeString(maritalStatus)
            writeString(province)
            writeString(city)
            writeString(area)
        }
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PatientBean> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Values are read positionally, so the thirteenth argument is the byte needAdd and the
            // rest follow the write order. A string that was written as null reads back as null.
            PatientBean(readInt(), readInt(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readByte(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString(), readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<PatientBean>(size)
    }
}
