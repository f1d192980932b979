package com.evlanex.njhealthy.http.response

/**
 * 用户评价实体
 */
data class CommentBean(
    var patientName:String,
    var score:Int,
    var createAt:String,
    var content:String
)
