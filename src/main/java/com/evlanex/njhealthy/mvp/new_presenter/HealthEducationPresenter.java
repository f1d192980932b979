/*
 * Requests a ListResponse of health-education items for the given parameters. The whole response
 * wrapper goes to getHealthEducationListSuccess, and failures go to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthEducationContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class HealthEducationPresenter implements HealthEducationContact.Presenter {

    /**
     * Private, unlike most presenters here, and assigned only in the constructor.
     */
    private HealthEducationContact.View view;

    public HealthEducationPresenter(HealthEducationContact.View view) {
        this.view = view;
    }

    @Override
    public void getHealthEducationList(Map<String, Object> params, boolean isLoad) {
        Http.http.createApi(HttpApi.class)
                .getHealthEducationList(params)
                .compose(CommonSchedulers.<ListResponse<HealthEducationBean>>io2main())
                .subscribe(new HttpObserver<ListResponse<HealthEducationBean>>(new RequestCallBack<ListResponse<HealthEducationBean>>() {
                    @Override
                    public void success(ListResponse<HealthEducationBean> data) {
                        // The wrapper is passed on as received; a null payload is not checked
                        // here.
                        view.getHealthEducationListSuccess(data);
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
