/*
 * Declares the blood-donation calls: listing open donation sites from a query map, listing one
 * patient's donation bookings by patientId, and submitting or cancelling a booking from a
 * caller-built RequestBody.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;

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
 * The submit and cancel calls return raw HttpData with no type argument, so callers get no typed
 * payload and can act only on the wrapper.
 */
public interface DonateBloodApi {
    /*
    * 获取开放献血现场列表
     */
    @GET("/app/blood_donation/get_open_place")
    Observable<HttpData<List<BloodCenterBean>>> getBloodCenterList(@QueryMap Map<String, Object> params);
    /*
     *获取就诊人献血预约记录
     */
    @GET("/app/blood_donation/get_blood_appoint_info")
    Observable<HttpData<List<DonateBloodAppointRecordBean>>> getAppointRecordList(@Query("patientId") String patientId);
    /*
     *  提交献血预约
     */
    @POST("/app/blood_donation/submit_blood_donation")
    Observable<HttpData> donateBloodAppoint(@Body RequestBody info);
    /*
     * 取消献血
     */
    @POST("/app/blood_donation/cancel_blood_donation")
    Observable<HttpData> cancelDonateBloodAppoint(@Body RequestBody info);

}
