package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 证件实体
 */
@Parcelize
data class CertificateBean(
    var id:Int,
    var type:String,
    var name:String,
    var code:String,
    var state: Int

):Parcelable
