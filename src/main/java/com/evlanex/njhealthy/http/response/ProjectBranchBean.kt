/*
 * Holds one selectable project item with its price and hospital address.
 */
package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes all six constructor properties into the parcel and restores them from it.
 */
@Parcelize
data class ProjectBranchBean(
    var itemDetailId: String?, // 项目id
    var itemDetailName: String?, // 项目名称
    var quantity: String?, // 项目数量
    var price: Double, // 项目金额
    var address: String?, // 医院地址
    var isCheck: Boolean // 是否选中
) : Parcelable
