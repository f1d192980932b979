/*
 * Holds one feedback entry: the question with its pictures, the target organisation, the answer
 * and a state code.
 */
package com.evlanex.njhealthy.http.response

data class FeedbackBean(
    var id: Int,
    var uid: Int,
    var question: String,
    var questionPic:List<String>, // 图片
    var questionAt: String,
    var targetOrgName: String,
    var targetOrgCode: String,
    var answer: String,
    var answerAt: String,
    var answerAdminId: Int,
    var state: Int,
)
