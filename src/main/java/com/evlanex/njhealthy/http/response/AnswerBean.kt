package com.evlanex.njhealthy.http.response

import com.evlanex.njhealthy.mvp.model.entity.MultiItem

/**
 * The user's yes/no answer in the triage chat (row type 102).
 */
data class AnswerBean(
    var isYes: Boolean
) : MultiItem {
    override fun getItemType(): Int = 102
}
