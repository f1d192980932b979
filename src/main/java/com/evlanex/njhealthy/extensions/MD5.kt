package com.evlanex.njhealthy.extensions

import java.security.MessageDigest

/**
 * MD5 digest of the UTF-8 bytes of [str], as 32 lower-case hex digits.
 */
fun MD5(str: String): String =
    MessageDigest.getInstance("MD5").digest(str.toByteArray()).joinToString("") { "%02x".format(it) }
