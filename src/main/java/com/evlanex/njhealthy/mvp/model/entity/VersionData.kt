package com.evlanex.njhealthy.mvp.model.entity

/**
 * The newest release. isForcedUpdate "1" forces the update.
 */
data class VersionData(
    var versionCode: String?,
    var versionName: String?,
    var isForcedUpdate: String?,
    var notice: String?,
    var downloadUrl: String?,
    var size: Long
)
