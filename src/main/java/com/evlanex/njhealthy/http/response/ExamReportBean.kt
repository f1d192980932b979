/*
 * A report entry in which every field, reportUrl included, is a nullable String.
 */
package com.evlanex.njhealthy.http.response

data class ExamReportBean(
    var name: String?,
    var sex: String?,
    var date: String?,
    var address: String?,
    var type: String?,
    var reportUrl: String?
)
