/*
 * Loads the doctor list that matches the given string parameters and returns it through
 * view.setList, or the failure text through showErrorMsg. The isLoad flag of each call decides
 * whether the view is handed to HttpObserver as a MyActivity.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.mvp.new_contact.DoctorListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DoctorListPresenter implements DoctorListContact.Presenter {

    /**
     * Set in the constructor and used by both callbacks. It is cast only on calls where isLoad is
     * true.
     */
    DoctorListContact.View view;

    public DoctorListPresenter(DoctorListContact.View view) {
        this.view = view;
    }

    @Override
    public void doctorLists(Map<String, String> params, boolean isLoad) {
        Http.http.createApi(HttpApi.class)
                .getDoctorList(params)
                .compose(CommonSchedulers.<List<DoctorBean>>io2main())
                .subscribe(new HttpObserver<List<DoctorBean>>((isLoad) ? (MyActivity) view : null, new RequestCallBack<List<DoctorBean>>() {
                    @Override
                    public void success(List<DoctorBean> data) {
                        view.setList(data);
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
