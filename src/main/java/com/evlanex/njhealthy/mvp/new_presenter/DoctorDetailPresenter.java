/*
 * Fetches a doctor's schedule entries for the given string parameters and delivers them through
 * view.setSchedulingList, or the error message through showErrorMsg. The request uses the same
 * createApi, io2main and HttpObserver chain as the other presenters.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.mvp.new_contact.DoctorDetailContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DoctorDetailPresenter implements DoctorDetailContact.Presenter {

    /**
     * Must also be a MyActivity, because schedulingList casts it unconditionally when it builds
     * the observer.
     */
    DoctorDetailContact.View view;

    public DoctorDetailPresenter(DoctorDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void schedulingList(Map<String, String> params) {
        Http.http.createApi(HttpApi.class)
                .getDoctorSchedulList(params)
                .compose(CommonSchedulers.<List<SchedulBean>>io2main())
                .subscribe(new HttpObserver<List<SchedulBean>>((MyActivity) view, new RequestCallBack<List<SchedulBean>>() {
                    @Override
                    public void success(List<SchedulBean> data) {
                        view.setSchedulingList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void detach() {

    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void start() {
    }

    @Override
    public void unDisposable() {
    }
}
