/*
 * Holds one appointment record as six nullable strings, so any field may be missing.
 */
package com.evlanex.njhealthy.http.response

data class DonateBloodAppointRecordBean(
        var bldStatus: String?,
        var id: String?, // 捐献编号
        var statusId: String?,
        var bloodType: String?, // 预约血型
        var appDate: String?, // 预约时间
        var placeName: String? // 采血点名称
)
