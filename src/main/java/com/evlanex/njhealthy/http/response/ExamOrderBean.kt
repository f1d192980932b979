package com.evlanex.njhealthy.http.response

/**
 * A check-up order; state 1 待体检, 2 已体检.
 */
data class ExamOrderBean(
    var id: Int,
    var name: String?,
    var logo: String?,
    var participantName: String?,
    var appointDate: String?,
    var appointTime: String?,
    var address: String?,
    var state: Int
)
