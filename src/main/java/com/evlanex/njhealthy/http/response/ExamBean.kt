package com.evlanex.njhealthy.http.response

/**
 * A check-up package; price and worth (the struck-through price) are decimal strings.
 */
data class ExamBean(
    var id: String?,
    var name: String?,
    var describe: String?,
    var logo: String?,
    var price: String?,
    var worth: String?
)
