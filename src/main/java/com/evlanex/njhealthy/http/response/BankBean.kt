/*
 * Same four fields as Bank, as a separate data class.
 */
package com.evlanex.njhealthy.http.response

data class BankBean(
        var bankName: String,
        var imgUrl: String,
        var bankCode: String,
        var mSelectedPos: Boolean
)
