/*
 * Declares the HTTP calls for hospital registration: loading booking-page data for a hospital and
 * schedule, placing a booking, listing booking records, fetching one order's record info as a
 * string map, requesting a refund, loading an order's detail by numeric id, and posting to
 * replace_no. Every call returns an RxJava Observable with its payload inside HttpData, and write
 * calls pass along a RequestBody the caller has already built.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths begin with a slash, so Retrofit resolves them against the base URL's host and drops any
 * path segment the base URL carries.
 */
public interface AppointApi {
    /*
     *  预约挂号页面数据
     */
    @GET("/app/hospital/pre_register/data")
    Observable<HttpData<PreregisterBean>> getPreregisterData(@Query("hospitalCode") String hospitalCode,@Query("scheduleId") String scheduleId);
    /*
     *挂号
     */
    @POST("/app/register/registered")
    Observable<HttpData<String>> makeAppoint(@Body RequestBody info);
    /*
    * 获取挂号记录列表
     */
    @GET("/app/register/record/new_list")
    Observable<HttpData<ListResponse<AppointRecordBean>>> getAppointRecordList(@QueryMap Map<String,String> params);
    /*
     *  获取退款倒计时
     */
    @GET("/app/register/record/info")
    Observable<HttpData<Map<String,String>>> getCountDownTime(@Query("orderNo") String orderNo);
    /*
     *  退款
     */
    @POST("/app/register/refund/order")
    Observable<HttpData<String>> cancelAppoint(@Body RequestBody orderNo);

    /*
     *  获取订单详情
     */
    @GET("/app/message/heal/get_order_detail")
    Observable<HttpData<AppointRecordBean>> getOrderDetailInfo(@Query("id") int id);

    /**
     * 候补
     */
    @POST("/app/register/replace_no")
    Observable<HttpData<String>> replaceNo(@Body RequestBody info);

}
