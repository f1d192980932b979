package com.evlanex.njhealthy.http.response

/**
 * 报告的实体类
 *  1.创建时间
 *  2.文件名称
 *  3.文件格式
 */
data class ReportBean(
    var reportId: String, // 报告id
    var reportDateTime: String, // 报告时间
    var reportName: String, // 报告名称
    var reportType: String, // 报告类型
    var reportFormat: String // 报告格式
)
