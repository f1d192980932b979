/*
 * Holds nullable building, floor, floor info and image strings for one floor.
 */
package com.evlanex.njhealthy.http.response

data class FloorBean(
    var buildName: String?,
    var floor: String?,
    var floorInfo: String?,
    var img: String?
)
