package com.evlanex.njhealthy.http.response

/**
 * What the booking screen shows before a registration is made (named as in AppointRecordBean).
 */
data class PreregisterBean(
    var hospitalName: String?,
    var departmentName: String?,
    var doctorName: String?,
    var appointDate: String?,
    var seeTime: String?,
    var registeredFeeAmount: Double
)
