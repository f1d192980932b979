package com.evlanex.njhealthy.http.response

/**
 * 部位及症状
 */
data class BodyAndSymptom(
    var patientPart:String,
    var patientSymptom:List<String>
)
