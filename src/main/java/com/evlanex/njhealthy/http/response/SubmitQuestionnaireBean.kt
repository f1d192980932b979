package com.evlanex.njhealthy.http.response

/**
 * describe: 提交问题
 */
data class SubmitQuestionnaireBean(
    var id: Int,
    var answer:String,
    var answerType:String,
)
