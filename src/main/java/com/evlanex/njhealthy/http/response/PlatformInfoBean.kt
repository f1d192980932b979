/*
 * Holds the platform's contact phone, contact address and position text.
 */
package com.evlanex.njhealthy.http.response

data class PlatformInfoBean (
    var contactPhone: String,
    var contactAddress: String,
    var position: String
)
