/*
 * Gives Kotlin callers an object-level function, while the body itself is built by the Java
 * RequestBodyUtil.
 */
package com.evlanex.njhealthy.mvp.model

import okhttp3.RequestBody

object RequestBodyUtil {
    /** Same JSON body as http.util.RequestBodyUtil.creatJsonRequestBody. */
    fun mapToRequestBody(map: Map<String, Any?>): RequestBody =
        com.evlanex.njhealthy.http.util.RequestBodyUtil.creatJsonRequestBody(map)
}
