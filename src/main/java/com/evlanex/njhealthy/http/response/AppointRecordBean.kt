package com.evlanex.njhealthy.http.response

import java.io.Serializable

/**
 * A registration order. orderStatus: 1 待支付, 2 已支付, 3 已退款, 4 已取消, 6 处理中; evaluateStatus 0 = not reviewed.
 * Serializable: it travels as the "AppointRecordBean" extra.
 */
data class AppointRecordBean(
    var payNo: String?,
    var orderNo: String?,
    var settleNo: String?,
    var registrationNo: String?,
    var patientId: String?,
    var patientName: String?,
    var hospitalCode: String?,
    var hospitalName: String?,
    var hospitalAddress: String?,
    var address: String?,
    var departmentName: String?,
    var doctorName: String?,
    var appointDate: String?,
    var seeTime: String?,
    var source: String?,
    var sourceNumber: String?,
    var registeredFeeAmount: Double,
    var orderStatus: Int,
    var evaluateStatus: Int,
    var remainTime: Long,
    var deadLineAt: String?,
    var orderAt: String?
) : Serializable
