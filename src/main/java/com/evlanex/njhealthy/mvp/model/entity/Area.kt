package com.evlanex.njhealthy.mvp.model.entity

/**
 * An area of the region list (/app/hospital/region/list, the reply RegionBean also reads).
 */
data class Area(
    var regionCode: Int,
    var regionName: String?
)
