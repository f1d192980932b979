/*
 * Drives the password reset in two calls. resetSms sends a request body for a verification SMS and
 * reports success through getCodeSuccess. resetPassword then sends the reset body and reports
 * resetPwdSuccess. Both bodies go to HttpApi unchanged, and every failure is shown as a toast of
 * the server message instead of going to the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.FindPwdContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class FindPwdPresenter implements FindPwdContact.Presenter {

    /**
     * Cast to MyActivity only by resetPassword; resetSms never casts it.
     */
    FindPwdContact.View view;

    public FindPwdPresenter(FindPwdContact.View view) {
        this.view = view;
    }

    @Override
    public void resetSms(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .resetPwdSms(body)
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>(new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.getCodeSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void resetPassword(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .resetPwd(body)
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.resetPwdSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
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
