/*
 * Plain data holder of six mutable, nullable strings, with no parceling support.
 */
package com.evlanex.njhealthy.http.response

data class InspectionOrganBean (
    var xmjcjg: String?,
    //项目代码
    var xmdm: String?,
    //项目名称
    var xmmc: String?,
    var jcycbz: String?,
    //项目流水号
    var xmmxid: String?,
    var bglsh: String?
)
