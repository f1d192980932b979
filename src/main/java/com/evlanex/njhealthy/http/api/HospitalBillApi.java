/*
 * Fetches one inpatient bill record and sends every map entry as a URL query parameter; Retrofit
 * rejects a map with a null key or value.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.HospitalBillBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HospitalBillApi {
    /**
     * 获取住院账单信息
     */
    @GET("/app/hospital_report/detail")
    Observable<HttpData<HospitalBillBean>> getHospitalBillInfo(@QueryMap Map<String,String> params);
}
