/*
 * Reads inpatient prepayment info from query parameters and submits a prepayment charge from a
 * caller-built RequestBody, whose reply carries a String payload inside HttpData.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HospitalPrepayApi {
    /**
     * 获取住院预缴费信息
     */
    @GET("/app/hospital_prepay/list")
    Observable<HttpData<HospitalPrepayBean>> getHospitalPrepayInfo(@QueryMap Map<String, String> params);

    /**
     * 住院预缴费
     */
    @POST("/app/hospital_prepay/prepay_charge")
    Observable<HttpData<String>> prepayCharge(@Body RequestBody params);
}
