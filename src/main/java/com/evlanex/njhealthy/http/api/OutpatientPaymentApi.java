/*
 * Lists outpatient charges from query parameters, creates an outpatient payment order and requests
 * an outpatient refund. Each call returns an RxJava Observable.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.OutpatientBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OutpatientPaymentApi {
    /*
     *  获取门诊缴费列表
     */
    @GET("/app/outpatient/cost/list")
    Observable<HttpData<List<OutpatientBean>>> getOutpatientPaymentList(@QueryMap Map<String,String> params);

    /**
     * Sends the caller-built RequestBody as is, with no converter applied, and yields the server's
     * String payload inside HttpData.
     */
    @POST("/app/outpatient/order/create")
    Observable<HttpData<String>> createOutpatientOrder(@Body RequestBody info);

    @POST("/app/outpatient/refund")
    Observable<HttpData<String>> refund(@Body RequestBody orderNo);

}
