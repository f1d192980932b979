package com.evlanex.njhealthy.http.response

/**
 * 楼栋及相关信息
 */
data class BuildingBean(
    var bulidInfo:String?,
    var hospitalNavigations:List<FloorBean>?
)
