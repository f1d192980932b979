package com.evlanex.njhealthy.http.response

/**
 * 排队返回的实体类
 *  1.当前等候数量
 *  2.体检地点
 *  3.当前排队的医生
 */
data class QueueUpBean(
    var address: String?, // 体检地址
    var waitNum: Int, // 等候人数
    var doctorName: String? // 医生姓名
)
