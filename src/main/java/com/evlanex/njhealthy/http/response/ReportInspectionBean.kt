/*
 * Groups patient, department, test, result, doctor and diagnosis text of one inspection with its
 * project items; every property is a nullable var.
 */
package com.evlanex.njhealthy.http.response

data class ReportInspectionBean(
    var patientName: String?,
    var patientAge: String?,
    var gender: String?,
    var clinicSeq: String?,
    var inpatientId: String?,
    var documentNo: String?,
    var deptName: String?,
    var projectCategory: String?,
    var clinicalDiagnosis: String?,
    var testDate: String?,
    var quaResult: String?,
    var reportDoctorName: String?,
    var checkParts: String?,
    var examination: String?,
    var diagnosis: String?,
    var checkDoctorName: String?,
    var items: List<InspectionProjectItemBean>?
)
