/*
 * Carries a hospital's name, code and branch code, each nullable, as a Parcelable value.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Keep preserves this class through code shrinking.
 */
@Keep
@Parcelize
data class SimpleHospitalBean(
    var hospitalName: String?,
    var hospitalCode: String?,
    var hospitalBranchCode:String?
):Parcelable
