package com.evlanex.njhealthy.http.response

/**
 * describe: 入院证明订单列表item
 */
data class SelfPermitOrderBean(
    var orderAt: String?, //下单时间
    var patientName: String?, //就诊人姓名
    var orderNo: String?, //商品订单号
    var hospitalName: String?, //医院名称
    var hospitalCode: String?, //医院编码
    var state: String?, //未支付,未使用,已完成,待退款,已退款
    var money: Double, //订单金额
    var payNo: String? //支付流水号
)
