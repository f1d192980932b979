/*
 * Each nested Hospitalization is one dated, classified line whose itemSum is a Double, filed under
 * the bill's hosNo, department and bed.
 */
package com.evlanex.njhealthy.http.response

/**
 * An inpatient bill with its cost items.
 */
data class HospitalBillBean(
    var hosNo: String?,
    var departmentName: String?,
    var hospitalizationBed: String?,
    var hospitalizationList: List<Hospitalization>?
) {
    data class Hospitalization(
        var dateTime: String?,
        var classify: String?,
        var itemSum: Double
    )
}
