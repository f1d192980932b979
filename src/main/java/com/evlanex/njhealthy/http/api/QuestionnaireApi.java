/*
 * Loads survey questions from a query map of Object values, each turned into a query string by
 * Retrofit, and submits answers as a caller-built RequestBody that returns raw HttpData.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface QuestionnaireApi {
    /*
    * 获取问卷调查接口
    */
    @GET("/app/satisfy_survey/question_list")
    Observable<HttpData<List<QuestionnaireBean>>> getQuesttions(@QueryMap Map<String,Object> params);
    /*
    * 提交问卷调查
    */
    @POST("/app/satisfy_survey/commit")
    Observable<HttpData> submitQuestionnaire(@Body RequestBody params);
}
