/*
 * Logs the user out or cancels the account on the server and reports success to the view. Each
 * method subscribes an HttpObserver. Success calls logoutSuccess or logoffSuccess, and failure
 * shows the server message as a toast without calling the view. Only logoff passes the view to the
 * observer as an activity.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.LogoutContact;

import io.reactivex.disposables.Disposable;

/**
 * 退出登录、注销账号
 */

public class LogoutPresenter implements LogoutContact.Presenter {

    /**
     * Must be a MyActivity when logoff is called, since it is cast there; logout never casts it.
     */
    LogoutContact.View view;

    public LogoutPresenter(LogoutContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    /**
     * The returned message is ignored, and any success triggers logoutSuccess.
     */
    @Override
    public void logout() {
        Http.http.createApi(HttpApi.class).loginOut()
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>(new RequestCallBack<String>() {
                    @Override
                    public void success(String msg) {
                        view.logoutSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    /**
     * Account cancellation request. As with logout, a failure shows a toast and the view gets no
     * callback.
     */
    @Override
    public void logoff() {
        Http.http.createApi(HttpApi.class).logoff()
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>((MyActivity)view, new RequestCallBack<String>() {
                    @Override
                    public void success(String msg) {
                        view.logoffSuccess();
                    }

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
