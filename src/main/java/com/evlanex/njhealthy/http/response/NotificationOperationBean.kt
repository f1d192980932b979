package com.evlanex.njhealthy.http.response

/**
 * 阅读消息
 */
data class NotificationOperationBean(var operationStatus: Int,
                                     var messageType: Int)
