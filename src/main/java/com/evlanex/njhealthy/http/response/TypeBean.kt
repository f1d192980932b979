/*
 * Holds a name, code and extra text, made Serializable so it can go through Java object
 * serialization.
 */
package com.evlanex.njhealthy.http.response

import java.io.Serializable

data class TypeBean(
    var name: String,
    var code: String,
    var extra: String
) : Serializable
