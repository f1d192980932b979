/*
 * Loads the signed-in user's profile and a menu list from the HTTP API and hands each result to
 * the MineFragmentContact view. Each request builds an HttpApi client from the shared Http.http
 * instance, applies CommonSchedulers.io2main() and subscribes through an HttpObserver built with
 * only a callback, so no activity is passed to it and the view need not be one. Success goes to a
 * dedicated view method, and any failure passes the server message to view.showErrorMsg while the
 * code is ignored.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.MineFragmentContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineFragmentPresenter implements MineFragmentContact.Presenter {
    /**
     * Set once in the constructor and read by every callback, so it must be non-null by the time
     * any response arrives.
     */
    MineFragmentContact.View view;

    public MineFragmentPresenter(MineFragmentContact.View view) {
        this.view = view;
    }

    @Override
    public void getUserInfo() {
        Http.http.createApi(HttpApi.class).getUserInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean bean) {
                        view.getUserInfoSuccess(bean);
                    }

                    @Override
                    public void fail(int code, String message) {
                        view.showErrorMsg(message);

                    }
                }));
    }

    @Override
    public void getMenu() {
        // Requests the menu with the fixed argument "other1"; the resulting list reaches the view
        // unchanged.
        Http.http.createApi(HttpApi.class).getMenu("other1")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<MenuBean>>() {
                    @Override
                    public void success(List<MenuBean> list) {
                        view.getMenuResult(list);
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
