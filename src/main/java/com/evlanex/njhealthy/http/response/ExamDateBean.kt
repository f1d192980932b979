package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A bookable check-up day (appointDate yyyy-MM-dd); remainNum 0 = fully booked.
 */
@Parcelize
data class ExamDateBean(
    var appointDate: String?,
    var weekday: String?,
    var remainNum: Int
) : Parcelable
