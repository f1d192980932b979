/*
 * Mutable data holder pairing three non-null strings with a boolean selection flag.
 */
package com.evlanex.njhealthy.http.response

data class JobBean(var bankName: String, var imgUrl: String, var bankCode: String, var mSelectedPos: Boolean)
