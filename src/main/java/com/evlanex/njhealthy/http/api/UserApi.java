/*
 * Gathers the account-side HTTP calls: logins, verification codes, registration, account removal
 * and logout, password reset, patient records, uploads and feedback, unread-message checks, phone
 * and account binding, doctors, bank cards, and order, prescription and waiting lists. Every
 * method returns an RxJava Observable, and each subscription sends its request again. Write calls
 * pass a caller-encoded RequestBody, and reads take single Query values or a QueryMap, where
 * Retrofit rejects null keys or values. All replies but one come wrapped in HttpData: getImageCode
 * returns the bare ResponseBody, which the caller must read and close.
 */
package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.CertificateBean;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.DoctorEvaluate;
import com.evlanex.njhealthy.http.response.FeedbackBean;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PlatformInfoBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UnreadMessageBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {

    /**
     * Posts the caller-built login body and returns LoginBean inside HttpData. toWXLogin and
     * register use the same reply type, so one handler can process the results of all three calls.
     */
    @POST("/app/user/login")
    Observable<HttpData<LoginBean>> toLogin(@Body RequestBody info);

    /**
     * Differs from toLogin only in its path. The caller decides which fields the WeChat login body
     * holds, because the RequestBody is sent unchanged.
     */
    @POST("/app/user/wechat/login")
    Observable<HttpData<LoginBean>> toWXLogin(@Body RequestBody info);

    /**
     * 图片验证码
     */
    @GET("/app/user/validate_pic")
    Observable<ResponseBody> getImageCode(@QueryMap Map<String,String> params);

    /**
     * 获取验证码
     */
    @POST("/app/user/sms/register")
    Observable<HttpData<String>> getCode(@Body RequestBody info);

    /**
     * 注册
     */
    @POST("/app/user/register")
    Observable<HttpData<LoginBean>> register(@Body RequestBody info);

    /**
     * 注销
     */
    @POST("/app/user/destroy")
    Observable<HttpData<String>> logoff();

    /**
     * 重置密码
     */
    @POST("/app/user/reset/password")
    Observable<HttpData<String>> resetPwd(@Body RequestBody info);

    /**
     * 短信重置密码
     */
    @POST("/app/user/sms/reset/pwd")
    Observable<HttpData<String>> resetPwdSms(@Body RequestBody info);

    /**
     * 获取证件类型
     */
    @GET("/app/user/find/Certificates/code")
    Observable<HttpData<List<CertificateBean>>> getCertificates(@Query("type") String idCard);


    /**
     * 保存就诊人信息
     */
    @POST("/app/user/save/patient/info")
    Observable<HttpData<String>> savePatientInfo(@Body RequestBody info);

    /**
     * 获取就诊人列表
     */
    @GET("/app/user/patient/list")
    Observable<HttpData<List<PatientBean>>> getPatientList();

    /**
     * 删除就诊人信息
     */
    @POST("/app/user/patient/del")
    Observable<HttpData<String>> deletePatient(@Body RequestBody info);

    /**
     * 更新就诊人信息
     */
    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> updatePatient(@Body RequestBody info);

    /**
     * 添加就诊人信息
     */
    @POST("/app/user/patient/add")
    Observable<HttpData<String>> addPatient(@Body RequestBody info);

    /**
     * 获取用户主要信息
     */
    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getUserInfo();

    /**
     * 根据就诊人ID获取就诊人信息
     */
    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getPatientInfo(@Query("patientId") String patientId);

    /**
     * 上传资料
     */
    @Deprecated
    @POST("/app/user/upload/cert")
    @Multipart
    Observable<HttpData<String>> upload(@Part MultipartBody.Part file, @QueryMap Map<String,String> params);

    /**
     * 上传资料
     */
    @POST("/app/user/upload_analysis/cert")
    @Multipart
    Observable<HttpData<UploadBean>> uploadNew(@Part MultipartBody.Part file, @QueryMap Map<String,String> params);

    /**
     * 反馈意见
     */
    @POST("/app/opinion/add_feedback")
    Observable<HttpData> feedback(@Body RequestBody info);

    /**
     * 获取未读消息
     */
    @GET("/app/message/unread_message")
    Observable<HttpData<Boolean>> isHaveUnreadMsg();
    /**
     * 第二个接口获取未读消息
     */
    @GET("/app/message/unread_message2")
    Observable<HttpData<UnreadMessageBean>> isHaveUnreadMsg2();

    /**
     * 是否需要完善个人资料
     */
    @GET("/app/user/get/info")
    Observable<HttpData<Boolean>> isNeedImproveData();

    /**
     * 专题类型
     */
    @GET("/app/home/config")
    Observable<HttpData<List<TypeBean>>> getTypeList(@Query("type") String type);

    /**
     * 上传反馈图片
     */
    @POST("/app/opinion/upload/image")
    @Multipart
    Observable<HttpData<String>> uploadFeedbackImage(@Part MultipartBody.Part file);

    /**
     * 获取历史反馈消息
     */
    @GET("/app/opinion/find_feedback")
    Observable<HttpData<List<FeedbackBean>>> getHistoryFeedback();

    /**
     * 完善个人资料
     */
    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> userImproveData(@Body RequestBody info);

    /**
     * 绑定手机号短信验证码获取
     */
    @POST("/app/user/sms/bind_mobile")
    Observable<HttpData<Map<String,Boolean>>> getBindPhoneCode(@Body RequestBody info);

    /**
     * 绑定手机号
     */
    @POST("/app/user/bind_mobile")
    Observable<HttpData> bindPhone(@Body RequestBody info);
    /**
     * 绑定其他账号
     */
    @POST("/app/user/bind_other_account")
    Observable<HttpData> bindOtherAccount(@Body RequestBody info);

    /**
     * 获取平台信息
     */
    @GET("/app/home/get/platform_info")
    Observable<HttpData<PlatformInfoBean>> getPlatformInfo();

    /**
     * 获取鉴权需要的签名
     */
    @GET("/app/tspms/get/user/sig")
    Observable<HttpData<String>> getTXVideoSign(@Query("userId") String userId);

    /**
     * 获取待就诊列表
     */
    @GET("/app/register/wait_treat/info")
    Observable<HttpData<List<WaitTreatmentBean>>> getWaitTreatmentList(@QueryMap Map<String,String> params);

    /**
     * 获取住院订单列表
     */
    @GET("/app/hospital_prepay/all/list")
    Observable<HttpData<ListResponse<HospitalizationOrderBean>>> getHospitalizationOrderList(@QueryMap Map<String,String> params);
    /**
     * 获取门诊订单列表（检验检查）
     */
    @GET("/app/outpatient/all/cost/list")
    Observable<HttpData<ListResponse<OutpatientDetailBean>>> getOutOrderList(@QueryMap Map<String,String> params);

    /*
     *获取处方列表
     */
    @GET("/app/outpatient/get/prescription/list")
    Observable<HttpData<ListResponse<PrescriptionBean>>> getPrescriptionList(@QueryMap Map<String,String> params);
    /**
     * 获取健康档案接口
     */
    @GET("/app/health_record/toHealthIndex")
    Observable<HttpData<String>> getHealthRecord();
    /*
     *获取我的医生列表
     */
    @GET("/app/user/follow_doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getMyDoctorList(@QueryMap Map<String,String> params);
    /*
     *关注医生
     */
    @POST("/app/user/follow_doctor")
    Observable<HttpData> followDoctor(@Body RequestBody info);

    /*
     * 获取医生评价详情
     */
    @GET("/app/doctor_evaluate/details")
    Observable<HttpData<DoctorEvaluate>> getDoctorEvaluate(@QueryMap Map<String,String> params);
    /*
     *评论医生
     */
    @POST("/app/doctor_evaluate/add")
    Observable<HttpData> commentDoctor(@Body RequestBody info);

    /*
     *解除绑定银行卡
     */
    @POST("/app/user/bank_card/del")
    Observable<HttpData<String>> unbindBankCard(@Body RequestBody info);
    /*
     *获取支持的银行卡列表
     */
    @GET("/app/bank/list")
    Observable<HttpData<List<Bank>>> getSupportBankList();
    /*
     *获取支持的医院统计数量
     */
    @GET("/app/hospital/statistics/num")
    Observable<HttpData<Map<String,String>>> getSupportHospitalCount();
    /*
     *绑定银行卡 第一步
     */
    @POST("/app/user/bank_card/add")
    Observable<HttpData<String>> addBankCardFirst(@Body RequestBody info);
    /*
     *获取我的银行卡列表
     */
    @GET("/app/user/bank_card/list")
    Observable<HttpData<List<BankCardBean>>> getMyBankCardList();
    /*
     *判断是否是关注状态
     */
    @GET("/app/user/is_follow")
    Observable<HttpData<Map<String,Integer>>> isFollow(@QueryMap Map<String,String> params);
    /**
     * 退出登录
     */
    @POST("/app/user/logout")
    Observable<HttpData> loginOut();
}
