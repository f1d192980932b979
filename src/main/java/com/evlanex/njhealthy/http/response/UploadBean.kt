/*
 * Carries a person's upload details, eight nullable strings plus a non-null AreaInfo, through an
 * Android Parcel. The writeToParcel method appends the strings in declaration order and then lets
 * AreaInfo write itself into the same parcel. The CREATOR companion reads the strings back in that
 * order and passes the rest of the parcel to AreaInfo.CREATOR, so both sides must stay in step.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcel
import android.os.Parcelable

data class UploadBean(
    var realName: String?,
    var sex: String?,
    var nation: String?,
    var nationName: String?,
    var birth: String?,
    var address: String?,
    var idNo: String?,
    var pic: String?,
    var areaInfo: AreaInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(realName)
        parcel.writeString(sex)
        parcel.writeString(nation)
        parcel.writeString(nationName)
        parcel.writeString(birth)
        parcel.writeString(address)
        parcel.writeString(idNo)
        parcel.writeString(pic)
        // AreaInfo is written inline rather than through writeParcelable, so no class name is
        // recorded and the reader must call AreaInfo.CREATOR directly.
        areaInfo.writeToParcel(parcel, 0)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<UploadBean> {
        override fun createFromParcel(parcel: Parcel): UploadBean {
            // AreaInfo is read last because writeToParcel wrote it after the eight strings.
            return UploadBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                AreaInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UploadBean?> {
            return arrayOfNulls(size)
        }
    }

}
