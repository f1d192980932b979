/*
 * Supports guided triage: fetching the next guidance question from a query map, listing body parts
 * with their symptoms for a patient, and listing recommended doctors wrapped in ListResponse.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BodyAndSymptom;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * queryBodyAndSymptom sends patientId and patientPart as separate query parameters. Retrofit
 * leaves out any that is null instead of sending an empty value.
 */
public interface RobotApi {

    /*
     * 机器人智能问诊提问接口
     */
    @GET("/app/intelligent/guidance/information")
    Observable<HttpData<GuidanceBean>> getRobotQuestion(@QueryMap Map<String,String> params);

    /*
    * 查询所有的部位及其对应的症状
     */
    @GET("/app/intelligent/symptom/site")
    Observable<HttpData<List<BodyAndSymptom>>> queryBodyAndSymptom(@Query("patientId") String patientId,@Query("patientPart") String patientPart);

    /*
     *   获取推荐医生
     */
    @GET("/app/intelligent/doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getDoctorList(@QueryMap Map<String,String> params);
}
