/*
 * Reads medical reports: a report list and one report's detail from the /app/report endpoints,
 * plus an exam-activity report list, each driven by a caller-supplied query map.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.ExamReportBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.ReportDetailBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * getReportList returns a plain List, while getExamReportList wraps its items in ListResponse, so
 * callers unpack the two lists differently.
 */
public interface ReportApi {
    /*
     * 获取体检报告列表
     */
    @GET("/app/report/get_report_list")
    Observable<HttpData<List<ReportBean>>> getReportList(@QueryMap Map<String,String> params);

    /*
     * 获取体检报告详情
     */
    @GET("/app/report/get_report_id")
    Observable<HttpData<ReportDetailBean>> getReportDetail(@QueryMap Map<String,String> params);
    /*
     * 获取体检报告列表
     */
    @GET("/app/exam/activity/exam_report/list")
    Observable<HttpData<ListResponse<ExamReportBean>>> getExamReportList(@QueryMap Map<String,String> params);
}
