/*
 * Requests a code and registers a new account, passing the results to RegisterContact.View. Both
 * calls send the caller's request body unchanged, subscribe through an HttpObserver given the view
 * cast to MyActivity, and show failures as toasts. A successful registration hands the returned
 * LoginBean to the view, while the string returned by the code request is dropped.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.mvp.new_contact.RegisterContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class RegisterPresenter implements RegisterContact.Presenter {
    RegisterContact.View view;

    public RegisterPresenter(RegisterContact.View view) {
        this.view = view;
    }

    @Override
    public void getCode(RequestBody body) {
        // The body is sent as the caller built it; nothing is added here, so every field the
        // server needs must already be in it.
        Http.http.createApi(HttpApi.class).getCode(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // Only the fact of success reaches the view; the response string s is not
                        // passed on.
                        view.getCodeSuccess();
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    public void regiter(RequestBody body) {
        // The name regiter overrides RegisterContact.Presenter, so renaming it here means renaming
        // it in that contract too.
        Http.http.createApi(HttpApi.class).register(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean loginBean) {
                        // The LoginBean goes to the view exactly as returned, and saving or using
                        // it is left to the view.
                        view.registerSuccess(loginBean);
                    }

                    @Override
                    public void fail(int code, String message) {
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
