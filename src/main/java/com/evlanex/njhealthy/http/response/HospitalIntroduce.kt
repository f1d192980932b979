/*
 * A hospital's name, logo and hospitalUrl, all of them nullable strings.
 */
package com.evlanex.njhealthy.http.response

data class HospitalIntroduce(
    var hospitalName: String?,
    var logo: String?,
    var hospitalUrl: String?
)
