package com.evlanex.njhealthy.utils.pay

/**
 * The server's WeChat Pay payload for one order: the fields of the SDK's PayReq.
 */
data class WXPayInfo(
        var appId: String?,
        var partnerId: String?,
        var prepayId: String?,
        var packageValue: String?,
        var nonceStr: String?,
        var timeStamp: String?,
        var sign: String?
)
