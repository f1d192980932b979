/*
 * Covers the exam booking flow: listing exam activities, loading the confirmation data for one
 * activityId, confirming the booking, then listing the user's exam orders and loading one order by
 * id.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.http.response.ExamOrderBean;
import com.evlanex.njhealthy.http.response.ExamOrderDetailBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The order list arrives wrapped in ListResponse, while the activity list is a plain List, so
 * callers unpack the two differently. Confirmation returns raw HttpData with no typed payload, so
 * its result can only be judged from the wrapper.
 */
public interface MallApi {
    /*
     *    体检tab列表
     */
    @GET("/app/exam/activity/list")
    Observable<HttpData<List<ExamBean>>> getActivityExamList();
    /*
     *    获取体检信息确认页信息
     */
    @GET("/app/exam/activity/pre_confirm/data")
    Observable<HttpData<ExamInfoBean>> getExamInfo(@Query("activityId") String activityId);
    /*
     *    预约体检确认
     */
    @POST("/app/exam/activity/confirm")
    Observable<HttpData> confirmAppointExam(@Body RequestBody params);
    /*
     *   我的体检订单列表
     */
    @GET("/app/exam/activity/order/list")
    Observable<HttpData<ListResponse<ExamOrderBean>>> getExamOrderList(@QueryMap Map<String,String> params);
    /*
     *    体检订单详情
     */
    @GET("/app/exam/activity/order/info")
    Observable<HttpData<ExamOrderDetailBean>> getExamOrderDetail(@Query("id") String id);

}
