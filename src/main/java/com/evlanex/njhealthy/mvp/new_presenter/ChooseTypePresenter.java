/*
 * Requests the TypeBean entries for one type string and returns them through
 * view.getTypeListSuccess. Failures are only toasted and never reach the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Presenter that loads the type list for a given type.
 */
public class ChooseTypePresenter implements ChooseTypeContact.Presenter {

    /**
     * Set in the constructor. Because getTypeList casts it unconditionally, it must also be a
     * MyActivity.
     */
    ChooseTypeContact.View view;

    public ChooseTypePresenter(ChooseTypeContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        Http.http.createApi(HttpApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.<List<TypeBean>>io2main())
                .subscribe(new HttpObserver<List<TypeBean>>((MyActivity) view, new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> data) {
                        view.getTypeListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // ToastUtils shows the server message directly, and no view method is
                        // called on failure.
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
