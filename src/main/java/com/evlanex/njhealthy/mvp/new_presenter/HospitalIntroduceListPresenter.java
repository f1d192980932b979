/*
 * Fetches the hospital introduction list and hands it to the view. getHospitals subscribes an
 * HttpObserver built with the view cast to MyActivity. On success the list goes to setHospitals;
 * on failure the server message is shown as a toast instead of going through the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;
import com.evlanex.njhealthy.mvp.new_contact.HospitalIntroduceListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 医院介绍列表
 */

public class HospitalIntroduceListPresenter implements HospitalIntroduceListContact.Presenter {
    /**
     * Must be a MyActivity, since getHospitals casts it when the request starts.
     */
    HospitalIntroduceListContact.View view;

    public HospitalIntroduceListPresenter(HospitalIntroduceListContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void getHospitals() {
        Http.http.createApi(HttpApi.class).getHospitalIntroduceList()
                .compose(CommonSchedulers.<List<HospitalIntroduce>>io2main())
                .subscribe(new HttpObserver<List<HospitalIntroduce>>((MyActivity)view,new RequestCallBack<List<HospitalIntroduce>>() {
                    @Override
                    public void success(List<HospitalIntroduce> bean) {
                        view.setHospitals(bean);
                    }

                    // Failures bypass the view entirely, so the view receives no error callback
                    // and must not wait for one.
                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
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
