package com.evlanex.njhealthy.mvp.model.entity

/**
 * Reply of /app/version/info.
 */
data class VersionModel(
    var data: VersionData?
)
