package com.evlanex.njhealthy.http.api;

import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.http.response.QueueUpBean;
import com.evlanex.njhealthy.http.response.RegionBean;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.response.TestStationBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;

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
 * 接口类
 */

public interface MainApi {

    /*
     *   获取区域列表
     */
    @GET("/app/hospital/region/list")
    Observable<HttpData<List<Area>>> areaList();
    /*
     *   获取区域列表
     */
    @GET("/app/hospital/region/list")
    Observable<HttpData<List<RegionBean>>> regionList();

    /*
     *获取医院列表
     */
    @GET("/app/hospital/list")
    Observable<HttpData<ListResponse<HospitalBean>>> getHospitalList(@QueryMap Map<String,Object> params);

    /*
     *获取首页banner
     */
    @GET("/app/banner/list")
    Observable<HttpData<List<BannerBean>>> getBanner(@QueryMap Map<String,String> params);

    /*
     *获取首页菜单
     */
    @GET("/app/home/app/menu/location_config")
    Observable<HttpData<List<MenuBean>>> getMenu(@Query("location") String location);

    /*
     *获取简要医院信息列表
     */
    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList();

    /*
     *获取简要医院信息列表
     */
    @GET("/app/hospital/name_info")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalList(@QueryMap Map<String,Object> params);

    /*
     *获取热门医院信息列表
     */
    @GET("/app/hospital/hot/hospital")
    Observable<HttpData<List<SimpleHospitalBean>>> getHotHospitalList();

    /*
     *获取排队有号医院信息列表
     */
    @GET("/app/hospital/line_up")
    Observable<HttpData<List<SimpleHospitalBean>>> getSimpleHospitalListByQueueUp(@QueryMap Map<String,Object> params);

    /*
     *获取疫苗接种点
     */
    @GET("/app/home/inoculate_site/info")
    Observable<HttpData<List<TestStationBean>>> getTestStationList();

    /*
     *获取医院介绍列表
     */
    @GET("/app/hospital/guide")
    Observable<HttpData<List<HospitalIntroduce>>> getHospitalIntroduceList();


    /*
     *获取筛查医院名称
     */
    @GET("/app/hospital/name")
    Observable<HttpData<Map<String,String>>> getHospitalName(@Query("hospitalCode") String hospitalCode);

    /*
     * 获取排队号信息
     */
    @GET("/app/register/wait_inspect_info")
    Observable<HttpData<List<QueueUpBean>>> getQueueUpList(@QueryMap Map<String,String> params);

    /*
     * 获取医生评价列表
     */
    @GET("/app/doctor_evaluate/list")
    Observable<HttpData<ListResponse<CommentBean>>> getDoctorCommentList(@QueryMap Map<String,String> params);

    /*
     * 获取健康教育列表
     */
    @GET("/app/health_education/list")
    Observable<HttpData<ListResponse<HealthEducationBean>>> getHealthEducationList();

    /*
     * 获取推广点击窗配置
     */
    @GET("/app/home/start_page/config")
    Observable<HttpData<Map<String,Object>>> getDialogConfig();

    /*
     * 获取广告页推广位数据
     */
    @GET("/app/home/news")
    Observable<HttpData<List<NewsBean>>> getNewsList();


    /*
     * 省立平安获取登录Url
     */
    @GET("/app/pingan/wechat/getUrl")
    Observable<HttpData<String>> getPingAnUrl(@Query("hospitalCode") String hospitalCode);
    /**
     * 上传clientId
     */
    @POST("/app/user/update/clientId")
    Observable<HttpData> sendCId(@Body RequestBody info);

    /*
     * 获取科室列表
     */
    @GET("/app/hospital/department/list")
    Observable<HttpData<List<DepartmentBean>>> getDepartmentList(@QueryMap Map<String,Object> params);

    /*
     * 获取医生详情列表
     */
    @GET("/app/hospital/doctor/list")
    Observable<HttpData<List<DoctorBean>>> getDoctorList(@QueryMap Map<String,String> params);

    /*
     * 获取医生排班信息
     */
    @GET("/app/hospital/doctor/info")
    Observable<HttpData<List<SchedulBean>>> getDoctorSchedulList(@QueryMap Map<String,String> params);

    /*
     * 获取挂号列表医院详情
     */
    @GET("/app/hospital/info")
    Observable<HttpData<HospitalBean>> getDoctorListHospitalInfo(@QueryMap Map<String,String> params);

    /*
     * 获取医院献血中心
     */
    @GET("/app/home/blood/site")
    Observable<HttpData<Map<String,String>>> getBloodBankUrl();

}
