/*
 * Plain data holder of seven mutable, nullable strings, with no parceling support.
 */
package com.evlanex.njhealthy.http.response

data class InspectionProjectItemBean (
    var itemId: String?,
    var itemName: String?,
    var sort: String?,
    var testResult: String?,
    var unit: String?,
    var itemRef: String?,
    var remarks: String?
)
