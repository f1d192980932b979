package com.evlanex.njhealthy.http.response

/**
 *
 * 订单
 */
data class OrderBean(var id: Int)
