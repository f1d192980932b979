package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The confirm page of a check-up booking, passed as the "examInfoBean" extra.
 */
@Parcelize
data class ExamInfoBean(
    var activityId: String?,
    var name: String?,
    var price: Double,
    var participantName: String?,
    var participantMobile: String?,
    var appointTime: String?,
    var infoList: List<ExamDateBean>?
) : Parcelable
