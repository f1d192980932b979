/*
 * Holds one inpatient's prepayment account (cost total, remaining balance, ward and bed) plus its
 * list of prepay records; being Serializable, it can travel whole in an Intent or Bundle extra.
 */
package com.evlanex.njhealthy.http.response

import java.io.Serializable

data class HospitalPrepayBean(
    var name: String,//就诊人名字
    var hosNo: String,//住院号
    var costSum: Double,//费用总金额
    var departmentName: String,//科室名称
    var hospitalizationBed: String,//病床号
    var prepaySum: Double,//余额
    var ehealthCardId: String,
    var hospitalBranchCode: String,
    var orderDetailList: List<HospitalPrepayItem>
) : Serializable {
    /**
     * Each prepay record keeps its amount as a String, unlike the Double totals of the outer
     * class.
     */
    data class HospitalPrepayItem(
        var preNo: String,
        var dateTime: String,
        var prepayMoney: String,
        var prepayWay: String
    ) : Serializable
}
