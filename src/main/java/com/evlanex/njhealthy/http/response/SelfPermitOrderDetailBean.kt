package com.evlanex.njhealthy.http.response

/**
 * describe: 入院证明订单详情
 */
data class SelfPermitOrderDetailBean (
    var orderNo: String?, //物品订单号
    var patientName: String?, //患者名称
    var orderAt: String?, //下单时间
    var state: Int, //订单状态
    var address:String?,  //使用地域
    var money: Double, //订单金额
    var hospitalName:String?, //医院名称
    var payNo:String?, //支付流水号
    var itemDetails:List<ProjectBranchBean>, // 项目列表

)
