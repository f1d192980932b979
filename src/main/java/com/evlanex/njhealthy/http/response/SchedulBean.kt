package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One day of a doctor's schedule (date yyyy-MM-dd), passed as the "schedulBean" extra.
 */
@Parcelize
data class SchedulBean(
    var hospitalName: String?,
    var hospitalDepartmentName: String?,
    var date: String?,
    var weekday: String?,
    var morningScheduleList: List<SchedulItem>?,
    var afternoonScheduleList: List<SchedulItem>?
) : Parcelable
