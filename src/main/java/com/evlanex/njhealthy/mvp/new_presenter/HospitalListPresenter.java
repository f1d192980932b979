/*
 * Loads a hospital list for given filter parameters and the area list used to pick a region, and
 * reports both to the view. Each request subscribes an HttpObserver whose callback forwards the
 * decoded data on success. On failure the server message is only written to the log under TAG. The
 * view instead receives a fixed key string naming which request failed, not the message itself.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import android.util.Log;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.HospitalListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 医院列表
 */

public class HospitalListPresenter implements HospitalListContact.Presenter {
    /**
     * Log tag for the failure messages of both requests.
     */
    private static final String TAG = "HospitalListPresenter";
    HospitalListContact.View view;

    public HospitalListPresenter(HospitalListContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    /**
     * params pass unchanged to getHospitalList, and the response keeps its ListResponse wrapper
     * when handed to setList. The view is given to the observer as an activity only when isLoading
     * is true, otherwise null.
     */
    @Override
    public void hospitalLists(Map<String, Object> params,boolean isLoading) {
        Http.http.createApi(HttpApi.class).getHospitalList(params)
                .compose(CommonSchedulers.<ListResponse<HospitalBean>>io2main())
                .subscribe(new HttpObserver<ListResponse<HospitalBean>>(isLoading? ((MyActivity)view):null,new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> bean) {
                        view.setList(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        Log.e(TAG,message);
                        view.showErrorMsg("hospital_list_error");
                    }
                }));
    }


    @Override
    public void areaList() {
        Http.http.createApi(HttpApi.class).areaList()
                .compose(CommonSchedulers.<List<Area>>io2main())
                .subscribe(new HttpObserver<List<Area>>((MyActivity)view,new RequestCallBack<List<Area>>() {
                    @Override
                    public void success(List<Area> bean) {
                        view.getAreaListSuccess(bean);
                    }

                    // Sends area_list_error, which differs from hospital_list_error, so the view
                    // can tell the two failures apart.
                    @Override
                    public void fail(int errorCode, String message) {
                        Log.e(TAG,message);
                        view.showErrorMsg("area_list_error");
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }
}
