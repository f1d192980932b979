package com.evlanex.njhealthy.mvp.model.entity

/**
 * A message. messageStatus 1 = unread, 2 = read; source 1 = appointment order, 2 = outpatient order, 3 = web page.
 */
data class MessageBean(
    var id: Int,
    var messageStatus: Int,
    var source: Int,
    var title: String?,
    var content: String?,
    var date: String?,
    var extendHead: String?,
    var extendTail: String?,
    var messageUrl: String?
)
