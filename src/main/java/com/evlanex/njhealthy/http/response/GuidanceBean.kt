package com.evlanex.njhealthy.http.response

import com.evlanex.njhealthy.mvp.model.entity.MultiItem

/**
 * A triage question from the robot (row type 101). patientQuestionIsEnd "1" ends the talk with the suggested departments.
 */
data class GuidanceBean(
    var patientQuestionContent: String?,
    var patientQuestionIsEnd: String?,
    var standardDepartmentName: List<String>?
) : MultiItem {
    override fun getItemType(): Int = 101
}
