package com.evlanex.njhealthy.http.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 所在辖区实体类
 * @param regionCode 区域编码
 * @param regionName 区域编码名称
 * @param townList 与当前区域编码绑定的监管小区
 */
@Parcelize
data class RegionBean(
    var regionCode: Int, // 区域编码
    var regionName: String?, // 区域编码名称
    var townList: MutableList<TownBean>? // 监管小区
) : Parcelable
