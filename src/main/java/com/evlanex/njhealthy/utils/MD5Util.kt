/*
 * Exposes the extensions-package MD5 function through a single object method, passing input
 * unchanged.
 */
package com.evlanex.njhealthy.utils

import com.evlanex.njhealthy.extensions.MD5

object MD5Util {
    fun strToMD5(str: String): String {
        return MD5(str)
    }
}
