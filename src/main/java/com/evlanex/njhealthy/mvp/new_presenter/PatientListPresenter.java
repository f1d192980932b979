/*
 * Loads the user's patient list and hands it to PatientListContact.View, reporting failures
 * through view.showErrorMsg with the server message. The isShowDialog flag chooses whether
 * HttpObserver gets the view cast to MyActivity or null.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PatientListPresenter implements PatientListContact.Presenter {

    PatientListContact.View view;

    public PatientListPresenter(PatientListContact.View view) {
        this.view = view;
    }


    @Override
    public void getPatientList(boolean isShowDialog) {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((isShowDialog) ? (MyActivity) view : null, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        // 获取到用户的就诊人列表
                        view.getPatientListSuccess(patientBeans);
                    }

                    @Override
                    public void fail(int code, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }
}
