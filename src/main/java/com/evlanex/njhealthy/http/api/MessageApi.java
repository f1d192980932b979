/*
 * Lists the user's messages from query parameters, fetches one message by id, calls
 * message_read_all, and reads or writes the user's notification settings.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.NotificationOperationBean;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;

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
 * Notification settings are read as a list of NotificationOperationBean. They are written back as
 * a caller-built RequestBody, and that write returns raw HttpData, so it yields no typed result.
 * readAllMsg takes no parameters and gets only a String payload.
 */
public interface MessageApi {
    /*
     * 获取消息列表
     */
    @GET("/app/message/list")
    Observable<HttpData<ListResponse<MessageBean>>> getMessageList(@QueryMap Map<String, String> params);

    /*
     * 设置消息已读
     */
    @GET("/app/message/find_message")
    Observable<HttpData<MessageBean>> readMsg(@Query("id") String id);

    /*
     * 全部消息已读
     */
    @GET("/app/message/message_read_all")
    Observable<HttpData<String>> readAllMsg();

    /**
     * 查询通知权限
     */
    @GET("/app/message/get_user_operation")
    Observable<HttpData<List<NotificationOperationBean>>> getNotificationInfo();


    /**
     * 设置通知权限
     */
    @POST("/app/message/operation")
    Observable<HttpData> setNotificationInfo(@Body RequestBody info);

}
