/*
 * Declares the app's server requests as Retrofit methods, and Http.createApi turns such an
 * interface into an object whose calls Retrofit builds, sends and decodes. Each method returns an
 * Observable of HttpData around the decoded reply. Nothing goes over the network until it is
 * subscribed; each subscription makes a new call, and disposing it cancels that call.
 * CommonSchedulers.io2main is the transformer that moves this work to the io pool and the result
 * to the main thread. Http's interceptor adds the token header to each request whenever Hawk holds
 * a token, and RequestBody arguments are sent unchanged.
 */
package com.evlanex.njhealthy.http;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AddressBean;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.http.response.BodyAndSymptom;
import com.evlanex.njhealthy.http.response.BuildingBean;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.DoctorEvaluate;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.http.response.ExamOrderBean;
import com.evlanex.njhealthy.http.response.ExamOrderDetailBean;
import com.evlanex.njhealthy.http.response.ExamReportBean;
import com.evlanex.njhealthy.http.response.ExamineProjectBean;
import com.evlanex.njhealthy.http.response.FeedbackBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.InspectionDepartmentBean;
import com.evlanex.njhealthy.http.response.InspectionOrganBean;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.http.response.NotificationOperationBean;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.http.response.PlatformInfoBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.ProjectBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;
import com.evlanex.njhealthy.http.response.SelfPermitOrderDetailBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;
import com.evlanex.njhealthy.http.response.QueueUpBean;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;
import com.evlanex.njhealthy.http.response.UnreadMessageBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every request the app makes, in one service (the http/api files split the same by area; nothing uses them).
 * Paths start with "/", so they resolve from the root of root_url.
 */
public interface HttpApi {

    // Account and user (UserApi)
    @POST("/app/user/login")
    Observable<HttpData<LoginBean>> toLogin(@Body RequestBody info);

    /**
     * Takes the same kind of RequestBody as toLogin and decodes into the same LoginBean; the body
     * passes through unchanged, so its content type is whatever the caller's RequestBody declares.
     */
    @POST("/app/user/wechat/login")
    Observable<HttpData<LoginBean>> toWXLogin(@Body RequestBody info);

    /**
     * With RxJava2CallAdapterFactory.create() the request runs on whichever thread subscribes;
     * without io2main or another subscribeOn it would run on the main thread, where Android
     * refuses network access.
     */
    @POST("/app/user/sms/register")
    Observable<HttpData<String>> getCode(@Body RequestBody info);

    /**
     * An HTTP status outside 200–299 reaches the subscriber as a retrofit2 HttpException in
     * onError, not as an HttpData value.
     */
    @POST("/app/user/register")
    Observable<HttpData<LoginBean>> register(@Body RequestBody info);

    /**
     * Neither this nor loginOut has a parameter: Retrofit sends an empty POST body, so the token
     * header added by Http's interceptor is the only thing naming the user, and with no stored
     * token none is sent.
     */
    @POST("/app/user/destroy")
    Observable<HttpData<String>> logoff();

    @POST("/app/user/logout")
    Observable<HttpData<String>> loginOut();

    @POST("/app/user/reset/password")
    Observable<HttpData<String>> resetPwd(@Body RequestBody info);

    @POST("/app/user/sms/reset/pwd")
    Observable<HttpData<String>> resetPwdSms(@Body RequestBody info);

    /**
     * Gson decodes the reply's data object into a String-to-Boolean map, so its keys are the
     * server's JSON field names as sent.
     */
    @POST("/app/user/sms/bind_mobile")
    Observable<HttpData<Map<String, Boolean>>> getBindPhoneCode(@Body RequestBody info);

    @POST("/app/user/bind_mobile")
    Observable<HttpData<String>> bindPhone(@Body RequestBody info);

    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getUserInfo();

    @GET("/app/user/info")
    Observable<HttpData<UserInfoBean>> getPatientInfo(@Query("patientId") String patientId);

    @GET("/app/user/get/info")
    Observable<HttpData<Boolean>> isNeedImproveData();

    /**
     * Posts to the same path as updatePatient; the two differ only in name and both send whatever
     * body the caller builds.
     */
    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> userImproveData(@Body RequestBody info);

    @GET("/app/home/config")
    Observable<HttpData<List<TypeBean>>> getTypeList(@Query("type") String type);

    /**
     * The file travels as a multipart part carrying its own name and headers, while params go into
     * the URL query string rather than into form parts; a null key or value in params makes the
     * call fail with an IllegalArgumentException.
     */
    @POST("/app/user/upload_analysis/cert")
    @Multipart
    Observable<HttpData<UploadBean>> uploadNew(@Part MultipartBody.Part file, @QueryMap Map<String, String> params);

    @GET("/app/home/get/platform_info")
    Observable<HttpData<PlatformInfoBean>> getPlatformInfo();

    /**
     * userId is percent-encoded by Retrofit as a query value, so characters such as & or = in it
     * cannot split off a second parameter.
     */
    @GET("/app/tspms/get/user/sig")
    Observable<HttpData<String>> getTXVideoSign(@Query("userId") String userId);

    @GET("/app/health_record/toHealthIndex")
    Observable<HttpData<String>> getHealthRecord();

    // Patients
    @GET("/app/user/patient/list")
    Observable<HttpData<List<PatientBean>>> getPatientList();

    @POST("/app/user/save/patient/info")
    Observable<HttpData<String>> savePatientInfo(@Body RequestBody info);

    @POST("/app/user/update/patient/info")
    Observable<HttpData<String>> updatePatient(@Body RequestBody info);

    /**
     * A POST with a body rather than an HTTP DELETE, so the patient to remove is named inside the
     * body, not in the URL.
     */
    @POST("/app/user/patient/del")
    Observable<HttpData<String>> deletePatient(@Body RequestBody info);

    // Addresses
    @GET("/app/user/address/list")
    Observable<HttpData<List<AddressBean>>> getAddressList();

    @POST("/app/user/address/add")
    Observable<HttpData<String>> addAddress(@Body RequestBody info);

    @POST("/app/user/address/update")
    Observable<HttpData<String>> updateAddress(@Body RequestBody info);

    @POST("/app/user/address/del")
    Observable<HttpData<String>> deleteAddress(@Body RequestBody info);

    // Bank cards and payment
    @GET("/app/user/bank_card/list")
    Observable<HttpData<List<BankCardBean>>> getMyBankCardList();

    @POST("/app/user/bank_card/add")
    Observable<HttpData<String>> addBankCardFirst(@Body RequestBody info);

    @POST("/app/user/bank_card/del")
    Observable<HttpData<String>> unbindBankCard(@Body RequestBody info);

    /**
     * Takes no parameters but still carries the token header when one is stored, as each request
     * through Http does.
     */
    @GET("/app/bank/list")
    Observable<HttpData<List<Bank>>> getSupportBankList();

    /**
     * A null userBankCardId drops the parameter entirely instead of sending it empty.
     */
    @GET("/app/user/bank_card/has_token")
    Observable<HttpData<Boolean>> isHasToken(@Query("userBankCardId") String userBankCardId);

    @GET("/app/pay/type/list")
    Observable<HttpData<List<PayTypeBean>>> getPayTypeList(@Query("payNo") String payNo);

    @POST("/app/pay/bank/pay_and_open")
    Observable<HttpData<String>> toPayAndOpen(@Body RequestBody info);

    /**
     * The reply's data is decoded as a plain String, so any structure inside it is left to the
     * caller to parse.
     */
    @GET("/app/pay/alipay/order_info")
    Observable<HttpData<String>> getAliPayInfo(@Query("payNo") String payNo);

    /**
     * Unlike getAliPayInfo, Gson maps the data object onto WXPayInfo's fields; JSON keys with no
     * matching field are ignored.
     */
    @GET("/app/pay/wxpay/order_info")
    Observable<HttpData<WXPayInfo>> getWXPayInfo(@Query("payNo") String payNo);

    /**
     * The five sms methods here and the five pay methods below pair up by path prefix, for example
     * /app/register/pay/sms with /app/register/pay, and each sends only a caller-built body.
     */
    @POST("/app/register/pay/sms")
    Observable<HttpData<String>> registerSms(@Body RequestBody info);

    @POST("/app/self_permit/pay/sms")
    Observable<HttpData<String>> selfPermitPrePaySms(@Body RequestBody info);

    @POST("/app/outpatient/pay/sms")
    Observable<HttpData<String>> outPatientPrePaySms(@Body RequestBody info);

    @POST("/app/nucleic_acid/pay/sms")
    Observable<HttpData<String>> nucleicAcidPrePaySms(@Body RequestBody info);

    @POST("/app/hospital_prepay/pay/sms")
    Observable<HttpData<String>> hospitalPrepaySms(@Body RequestBody info);

    @POST("/app/register/pay")
    Observable<HttpData<String>> registerPay(@Body RequestBody info);

    @POST("/app/self_permit/pay")
    Observable<HttpData<String>> selfPermitPay(@Body RequestBody info);

    @POST("/app/outpatient/pay")
    Observable<HttpData<String>> outPatientPay(@Body RequestBody info);

    @POST("/app/nucleic_acid/pay")
    Observable<HttpData<String>> nucleicAcidPay(@Body RequestBody info);

    @POST("/app/hospital_prepay/pay")
    Observable<HttpData<String>> hospitalPay(@Body RequestBody info);

    // Home, menus, hospitals, content (MainApi)
    @GET("/app/home/app/menu/home_config")
    Observable<HttpData<List<ParentMenuBean>>> getHomeMenu();

    /**
     * Same reply type as getHomeMenu; a null hospitalCode omits the parameter and sends a bare
     * request to the hospital_config path.
     */
    @GET("/app/home/app/menu/hospital_config")
    Observable<HttpData<List<ParentMenuBean>>> getHospitalMenu(@Query("hospitalCode") String hospitalCode);

    @GET("/app/home/app/menu/location_config")
    Observable<HttpData<List<MenuBean>>> getMenu(@Query("location") String location);

    /**
     * Each map entry becomes one query parameter, in the map's iteration order; an empty map sends
     * none.
     */
    @GET("/app/banner/list")
    Observable<HttpData<List<BannerBean>>> getBanner(@QueryMap Map<String, String> params);

    @GET("/app/home/news")
    Observable<HttpData<List<NewsBean>>> getNewsList();

    @GET("/app/home/blood/site")
    Observable<HttpData<Map<String, String>>> getBloodBankUrl();

    @GET("/app/hospital/region/list")
    Observable<HttpData<List<Area>>> areaList();

    /**
     * Object values are turned into text with toString(), so an Integer 2 is sent as "2", and a
     * null value fails the call with an IllegalArgumentException.
     */
    @GET("/app/hospital/list")
    Observable<HttpData<ListResponse<HospitalBean>>> getHospitalList(@QueryMap Map<String, Object> params);

    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList();

    /**
     * Overload of the parameterless getSimpleHospitalList on the same path; called with an empty
     * map it sends the identical request.
     */
    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList(@QueryMap Map<String, Object> params);

    @GET("/app/hospital/line_up")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalListByQueueUp(@QueryMap Map<String, Object> params);

    @GET("/app/pingan/wechat/getUrl")
    Observable<HttpData<String>> getPingAnUrl(@Query("hospitalCode") String hospitalCode);

    @GET("/app/hospital/guide")
    Observable<HttpData<List<HospitalIntroduce>>> getHospitalIntroduceList();

    /**
     * The data object is decoded as a String-to-String map; Gson fails the call if one of its
     * values is a JSON object or array rather than a primitive.
     */
    @GET("/app/hospital/name")
    Observable<HttpData<Map<String, String>>> getHospitalName(@Query("hospitalCode") String hospitalCode);

    /**
     * A count arriving as a JSON number is still accepted into the String-valued map, since Gson
     * reads a number as text for a String target.
     */
    @GET("/app/hospital/statistics/num")
    Observable<HttpData<Map<String, String>>> getSupportHospitalCount();

    @GET("/app/hospital/navigation/floor_info")
    Observable<HttpData<List<BuildingBean>>> getHospitalFloorInfos(@QueryMap Map<String, String> params);

    @GET("/app/health_education/list")
    Observable<HttpData<ListResponse<HealthEducationBean>>> getHealthEducationList(@QueryMap Map<String, Object> params);

    // Departments, doctors, reviews
    @GET("/app/hospital/department/list")
    Observable<HttpData<List<DepartmentBean>>> getDepartmentList(@QueryMap Map<String, Object> params);

    /**
     * Returns a plain List while getIntelligentDoctorList and getMyDoctorList wrap the same
     * DoctorBean in ListResponse, so one reply handler typed on the list shape cannot serve all
     * three.
     */
    @GET("/app/hospital/doctor/list")
    Observable<HttpData<List<DoctorBean>>> getDoctorList(@QueryMap Map<String, String> params);

    @GET("/app/intelligent/doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getIntelligentDoctorList(@QueryMap Map<String, String> params);

    @GET("/app/hospital/doctor/info")
    Observable<HttpData<List<SchedulBean>>> getDoctorSchedulList(@QueryMap Map<String, String> params);

    @GET("/app/user/follow_doctor/list")
    Observable<HttpData<ListResponse<DoctorBean>>> getMyDoctorList(@QueryMap Map<String, String> params);

    @POST("/app/user/follow_doctor")
    Observable<HttpData<String>> followDoctor(@Body RequestBody info);

    @GET("/app/doctor_evaluate/list")
    Observable<HttpData<ListResponse<CommentBean>>> getDoctorCommentList(@QueryMap Map<String, String> params);

    @GET("/app/doctor_evaluate/details")
    Observable<HttpData<DoctorEvaluate>> getDoctorEvaluate(@QueryMap Map<String, String> params);

    @POST("/app/doctor_evaluate/add")
    Observable<HttpData<String>> commentDoctor(@Body RequestBody info);

    /**
     * Both values go into the query string in parameter order, patientId first; either one that is
     * null is left out while the other is still sent.
     */
    @GET("/app/intelligent/symptom/site")
    Observable<HttpData<List<BodyAndSymptom>>> queryBodyAndSymptom(@Query("patientId") String patientId, @Query("patientPart") String patientPart);

    @GET("/app/intelligent/guidance/information")
    Observable<HttpData<GuidanceBean>> getRobotQuestion(@QueryMap Map<String, String> params);

    // Appointments (AppointApi)
    @GET("/app/hospital/pre_register/data")
    Observable<HttpData<PreregisterBean>> getPreregisterData(@Query("hospitalCode") String hospitalCode, @Query("scheduleId") String scheduleId);

    @POST("/app/register/registered")
    Observable<HttpData<String>> makeAppoint(@Body RequestBody info);

    @POST("/app/register/replace_no")
    Observable<HttpData<String>> replaceNo(@Body RequestBody info);

    /**
     * Overloaded by the blood-donation getAppointRecordList(String) below; Java picks one by
     * argument type, and a bare null argument is ambiguous between the two and does not compile.
     */
    @GET("/app/register/record/new_list")
    Observable<HttpData<ListResponse<AppointRecordBean>>> getAppointRecordList(@QueryMap Map<String, String> params);

    @GET("/app/register/record/info")
    Observable<HttpData<Map<String, String>>> getCountDownTime(@Query("orderNo") String orderNo);

    /**
     * Despite its name the parameter is a whole request body sent unchanged; Retrofit adds no
     * field or query parameter of its own, so whatever identifies the order has to be inside it.
     */
    @POST("/app/register/refund/order")
    Observable<HttpData<String>> cancelAppoint(@Body RequestBody orderNo);

    /**
     * id is a primitive int, so it is always sent: 0 goes out as id=0 instead of being left out as
     * a null String query would be.
     */
    @GET("/app/message/heal/get_order_detail")
    Observable<HttpData<AppointRecordBean>> getOrderDetailInfo(@Query("id") int id);

    @GET("/app/register/invoice")
    Observable<HttpData<String>> getInvoice(@Query("hospitalCode") String hospitalCode, @Query("settleNo") String settleNo);

    // Outpatient, prescriptions, inpatient
    @GET("/app/outpatient/cost/list")
    Observable<HttpData<List<OutpatientBean>>> getOutpatientPaymentList(@QueryMap Map<String, String> params);

    @POST("/app/outpatient/order/create")
    Observable<HttpData<String>> createOutpatientOrder(@Body RequestBody info);

    /**
     * Same body-only shape as cancelAppoint, posted under the outpatient path instead of the
     * register path.
     */
    @POST("/app/outpatient/refund")
    Observable<HttpData<String>> refund(@Body RequestBody orderNo);

    @GET("/app/outpatient/all/cost/list")
    Observable<HttpData<ListResponse<OutpatientDetailBean>>> getOutOrderList(@QueryMap Map<String, String> params);

    /**
     * Decodes into OutpatientDetailBean, the same item type getOutOrderList returns in its list,
     * so list items and this detail share one class.
     */
    @GET("/app/message/heal/get_outpatient_detail")
    Observable<HttpData<OutpatientDetailBean>> getOutPatientOrderDetailInfo(@Query("id") int id);

    @GET("/app/outpatient/get/prescription/list")
    Observable<HttpData<ListResponse<PrescriptionBean>>> getPrescriptionList(@QueryMap Map<String, String> params);

    @GET("/app/hospital_prepay/list")
    Observable<HttpData<HospitalPrepayBean>> getHospitalPrepayInfo(@QueryMap Map<String, String> params);

    @POST("/app/hospital_prepay/prepay_charge")
    Observable<HttpData<String>> prepayCharge(@Body RequestBody params);

    @GET("/app/hospital_report/detail")
    Observable<HttpData<HospitalBillBean>> getHospitalBillInfo(@QueryMap Map<String, String> params);

    // Reports (ReportApi)
    @GET("/app/report/get_report_list")
    Observable<HttpData<List<ReportBean>>> getReportList(@QueryMap Map<String, String> params);

    @GET("/app/report/get_report_id")
    Observable<HttpData<ReportDetailBean>> getReportDetail(@QueryMap Map<String, String> params);

    @GET("/app/exam/activity/exam_report/list")
    Observable<HttpData<ListResponse<ExamReportBean>>> getExamReportList(@QueryMap Map<String, String> params);

    @GET("/app/report/report_show/url")
    Observable<HttpData<String>> getReportShowUrl(@Query("patientId") String patientId);

    @GET("/app/report/medical_image/url")
    Observable<HttpData<String>> get5gMedicalImageUrl(@Query("patientId") String patientId);

    @GET("/app/report/physical_exam/department/list")
    Observable<HttpData<List<InspectionDepartmentBean>>> getInspectionDepartmentList(@QueryMap Map<String, String> params);

    @GET("/app/report/physical_exam/item/list")
    Observable<HttpData<List<InspectionOrganBean>>> getInspectionOrganList(@QueryMap Map<String, String> params);

    // Self-service orders and nucleic-acid tests
    @GET("/app/self_permit/item/list")
    Observable<HttpData<List<ProjectBean>>> getCheckList(@QueryMap Map<String, String> params);

    /**
     * Mirrors getCheckList, decoding into the same ProjectBean list under the nucleic_acid path;
     * the self_permit and nucleic_acid pairs below follow the same pattern.
     */
    @GET("/app/nucleic_acid/item/list")
    Observable<HttpData<List<ProjectBean>>> getNucleicCheckList(@QueryMap Map<String, String> params);

    @POST("/app/self_permit/order/create")
    Observable<HttpData<String>> selfPermitCreateOrder(@Body RequestBody info);

    @POST("/app/nucleic_acid/order/create")
    Observable<HttpData<String>> nucleicAcidCreateOrder(@Body RequestBody info);

    @GET("/app/self_permit/order/list")
    Observable<HttpData<ListResponse<SelfPermitOrderBean>>> getSelfPermitOrdeList(@QueryMap Map<String, String> params);

    @GET("/app/nucleic_acid/order/list")
    Observable<HttpData<ListResponse<SelfPermitOrderBean>>> getNucleicAcidOrdeList(@QueryMap Map<String, String> params);

    @GET("/app/self_permit/url")
    Observable<HttpData<String>> getSelfPermitUrl(@QueryMap Map<String, String> params);

    @GET("/app/self_permit/order/detail")
    Observable<HttpData<SelfPermitOrderDetailBean>> getSelfPermitOrderDetail(@QueryMap Map<String, String> params);

    @GET("/app/nucleic_acid/order/detail")
    Observable<HttpData<SelfPermitOrderDetailBean>> getNucleicAcidOrderDetail(@QueryMap Map<String, String> params);

    @GET("/app/examine/project/list")
    Observable<HttpData<List<ExamineProjectBean>>> getExamineProjectList(@QueryMap Map<String, String> params);

    // Health-check packages (MallApi)
    @GET("/app/exam/activity/list")
    Observable<HttpData<List<ExamBean>>> getActivityExamList();

    @POST("/app/exam/activity/confirm")
    Observable<HttpData<String>> confirmAppointExam(@Body RequestBody params);

    @GET("/app/exam/activity/order/list")
    Observable<HttpData<ListResponse<ExamOrderBean>>> getExamOrderList(@QueryMap Map<String, String> params);

    /**
     * Here the id is a String, unlike the int ids of getOrderDetailInfo, so a null id drops the
     * parameter.
     */
    @GET("/app/exam/activity/order/info")
    Observable<HttpData<ExamOrderDetailBean>> getExamOrderDetail(@Query("id") String id);

    @GET("/app/exam/activity/pre_confirm/data")
    Observable<HttpData<ExamInfoBean>> getExamInfo(@Query("activityId") String activityId);

    // Blood donation (DonateBloodApi)
    @GET("/app/blood_donation/get_open_place")
    Observable<HttpData<List<BloodCenterBean>>> getBloodCenterList(@QueryMap Map<String, Object> params);

    /**
     * Decodes a plain list of DonateBloodAppointRecordBean rather than the ListResponse of the
     * register overload; the argument type decides which endpoint and reply type the caller gets.
     */
    @GET("/app/blood_donation/get_blood_appoint_info")
    Observable<HttpData<List<DonateBloodAppointRecordBean>>> getAppointRecordList(@Query("patientId") String patientId);

    @POST("/app/blood_donation/cancel_blood_donation")
    Observable<HttpData<String>> cancelDonateBloodAppoint(@Body RequestBody info);

    @POST("/app/blood_donation/submit_blood_donation")
    Observable<HttpData<String>> donateBloodAppoint(@Body RequestBody info);

    // Messages (MessageApi), feedback, survey
    @GET("/app/message/list")
    Observable<HttpData<ListResponse<MessageBean>>> getMessageList(@QueryMap Map<String, String> params);

    /**
     * A GET with an id query parameter; because each subscription repeats the request,
     * re-subscribing the same Observable fetches the message again.
     */
    @GET("/app/message/find_message")
    Observable<HttpData<MessageBean>> readMsg(@Query("id") String id);

    @GET("/app/message/message_read_all")
    Observable<HttpData<String>> readAllMsg();

    @GET("/app/message/unread_message")
    Observable<HttpData<Boolean>> isHaveUnreadMsg();

    @GET("/app/message/get_user_operation")
    Observable<HttpData<List<NotificationOperationBean>>> getNotificationInfo();

    @POST("/app/message/operation")
    Observable<HttpData<String>> setNotificationInfo(@Body RequestBody info);

    @POST("/app/opinion/add_feedback")
    Observable<HttpData<String>> feedback(@Body RequestBody info);

    /**
     * One part and no other fields; the annotation gives no name, so the form name comes from the
     * MultipartBody.Part's own headers.
     */
    @POST("/app/opinion/upload/image")
    @Multipart
    Observable<HttpData<String>> uploadFeedbackImage(@Part MultipartBody.Part file);

    @GET("/app/opinion/find_feedback")
    Observable<HttpData<List<FeedbackBean>>> getHistoryFeedback();

    @POST("/app/satisfy_survey/commit")
    Observable<HttpData<String>> submitQuestionnaire(@Body RequestBody params);

    /**
     * The data is decoded as a String-to-Integer map; a value Gson cannot read as an int, such as
     * 1.5 or an object, fails the call with an error.
     */
    @GET("/app/user/is_follow")
    Observable<HttpData<Map<String,Integer>>> isFollow(@QueryMap Map<String,String> params);

    /**
     * A separate path from isHaveUnreadMsg, with the reply decoded into UnreadMessageBean instead
     * of a single Boolean.
     */
    @GET("/app/message/unread_message2")
    Observable<HttpData<UnreadMessageBean>> isHaveUnreadMsg2();

    @GET("/app/hospital_prepay/all/list")
    Observable<HttpData<ListResponse<HospitalizationOrderBean>>> getHospitalizationOrderList(@QueryMap Map<String,String> params);

    @GET("/app/register/wait_treat/info")
    Observable<HttpData<List<WaitTreatmentBean>>> getWaitTreatmentList(@QueryMap Map<String,String> params);

    @GET("/app/register/wait_inspect_info")
    Observable<HttpData<List<QueueUpBean>>> getQueueUpList(@QueryMap Map<String,String> params);

    /**
     * Object-valued map like getHospitalList: each value is sent through toString(), so a Boolean
     * true becomes "true" in the query.
     */
    @GET("/app/satisfy_survey/question_list")
    Observable<HttpData<List<QuestionnaireBean>>> getQuesttions(@QueryMap Map<String,Object> params);

    /**
     * Unlike getExamReportList this returns a plain List, so the reply's data must be a JSON
     * array; a JSON object there makes Gson fail the call.
     */
    @GET("/app/report/physical_exam/list")
    Observable<HttpData<List<PhysicalExaminationBean>>> getPhysicalExaminationList(@QueryMap Map<String,String> params);
}
