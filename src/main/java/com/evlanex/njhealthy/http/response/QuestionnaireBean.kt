/*
 * Holds one questionnaire question with its type, answer, candidate options and selection state,
 * so it can be passed between Android components.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes all eight constructor properties into the parcel, including the nullable option
 * list.
 */
@Parcelize
data class QuestionnaireBean(
    var id: Int,                           //  主键ID
    var businessType: String?,             //  业务类型
    var serialNo: Int,                     //  序号
    var question: String?,                 //  问题名称
    var answerEnum: String?,               //  问题类型
    var answer: String?,                   //  答案
    var optionBeanList: List<OptionBean>?, // OptionBean(备选选项)
    var choosed: String?                   // 是否选中
) : Parcelable
