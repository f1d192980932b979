/*
 * Detail of one check-up order. Unlike ExamOrderBean it has no id or state, and it adds price,
 * participant mobile, ID number and confirmAt.
 */
package com.evlanex.njhealthy.http.response

data class ExamOrderDetailBean(
    var name: String?,
    var logo: String?,
    var price: String?,
    var participantName: String?,
    var participantMobile: String?,
    var participantIdNo: String?,
    var appointDate: String?,
    var appointTime: String?,
    var address: String?,
    var confirmAt: String?
)
