/*
 * Cancels an appointment from the record detail screen using the same cancelAppoint request that
 * AppointOrderListPresenter sends, then tells the view on success. The view is cast to MyActivity
 * for HttpObserver, so it must be one. A failure only shows the message as a toast.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class AppointRecordDetailPresenter implements AppointRecordDetailContact.Presenter {

    AppointRecordDetailContact.View view;

    public AppointRecordDetailPresenter(AppointRecordDetailContact.View view) {
        this.view = view;
    }

    /**
     * The String reply is ignored, and view.cancelAppointSuccess takes no arguments, so nothing
     * from the server's reply reaches the view.
     */
    @Override
    public void cancelAppoint(RequestBody requestBody) {
        Http.http.createApi(HttpApi.class)
                .cancelAppoint(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        view.cancelAppointSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {

    }
}
