package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A bookable time slot; scheduleStatus true = it can be booked.
 */
@Parcelize
data class SchedulItem(
    var scheduleId: String?,
    var time: String?,
    var amount: Double,
    var remainingNum: Int,
    var scheduleStatus: Boolean
) : Parcelable
