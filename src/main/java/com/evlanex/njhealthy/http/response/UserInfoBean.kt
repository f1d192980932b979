/*
 * Holds one user's profile, identity document and account counters as a mutable value object.
 */
package com.evlanex.njhealthy.http.response

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable; every field is
 * non-null.
 */
data class UserInfoBean(
    var realName: String,
    var idNo: String,
    var idType: String,
    var idTypeName: String,
    var sex: String,
    var ehealthCardId: String,
    var age: String,
    var auth: Boolean,
    var mobile: String,
    var userName: String,
    var headImgUrl: String,
    var patientNum: Int,
    var couponNum: Int,
    var integral: Int,
    var bindWx: Boolean, //是否绑定微信
    var bindBankCard: Boolean//是否绑定银行卡
) : Serializable
