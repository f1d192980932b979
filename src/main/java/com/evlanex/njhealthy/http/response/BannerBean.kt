package com.evlanex.njhealthy.http.response

/**
 * linkType 1 = info is a URL, 2 = info is HTML; needLogin/needAuth 1 = the gate applies.
 */
data class BannerBean(
    var title: String?,
    var pic: String?,
    var linkType: Int,
    var info: String?,
    var needLogin: Int,
    var needAuth: Int
)
