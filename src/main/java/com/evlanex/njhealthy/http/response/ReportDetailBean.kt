/*
 * Holds one report's file, name and id strings plus nullable inspection details, all mutable.
 */
package com.evlanex.njhealthy.http.response

data class ReportDetailBean(
    var fileType: String?,
    var reportFile: String?,
    var reportId: String?,
    var reportName: String?,
    var inspectionReport: ReportInspectionBean?
)
