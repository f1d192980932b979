/*
 * Holds one pending appointment's place, doctor, time and waiting count.
 */
package com.evlanex.njhealthy.http.response

data class WaitTreatmentBean (
    var hospitalName: String,
    var departmentName: String,
    var address: String,
    var doctorName: String,
    var sourceNumber: String,
    var appointAt: String,
    var waitNum: Int
)
