/*
 * Holds a single non-null pay way string from an HTTP response.
 */
package com.evlanex.njhealthy.http.response

data class PayTypeBean(
        var payWay : String
)
