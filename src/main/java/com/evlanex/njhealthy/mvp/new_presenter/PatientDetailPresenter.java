/*
 * Updates or deletes a patient record using request bodies built by the caller, and on success
 * calls updateSuccess or deleteSuccess on PatientDetailContact.View. Both requests subscribe
 * through an HttpObserver that receives the view cast to MyActivity, so the view must be one. A
 * failure in either call shows the server message as a toast, and the view is not told.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.PatientDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class PatientDetailPresenter implements PatientDetailContact.Presenter {

    PatientDetailContact.View view;

    public PatientDetailPresenter(PatientDetailContact.View view) {
        this.view = view;
    }


    @Override
    public void updatePatient(RequestBody requestBody) {
        Http.http.createApi(HttpApi.class).updatePatient(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack() {
                    @Override
                    public void success(Object o) {
                        view.updateSuccess();
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    public void deletePatient(RequestBody requestBody) {
        // As in updatePatient, whatever identifies the record must already be in requestBody,
        // because the presenter adds nothing to it.
        Http.http.createApi(HttpApi.class).deletePatient(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack() {
                    @Override
                    public void success(Object o) {
                        //删除成功
                        view.deleteSuccess();
                    }

                    @Override
                    public void fail(int code, String message) {
                        //删除失败
                        ToastUtils.show(message);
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
