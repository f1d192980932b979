package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * describe: 签到
 */
@Keep
@Parcelize
data class SignInBean(
    var point:Int?
):Parcelable
