/*
 * Loads the department list for the given parameters and forwards it to view.setList, or the
 * failure message to view.showErrorMsg. The observer is built from the callback alone, with no
 * activity argument, so the view need not be a MyActivity.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.mvp.new_contact.DepartmentListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DepartmentListPresenter implements DepartmentListContact.Presenter {

    DepartmentListContact.View view;

    public DepartmentListPresenter(DepartmentListContact.View view) {
        this.view = view;
    }

    @Override
    public void getList(Map<String, Object> params, boolean isLoad) {
        Http.http.createApi(HttpApi.class)
                .getDepartmentList(params)
                .compose(CommonSchedulers.<List<DepartmentBean>>io2main())
                .subscribe(new HttpObserver<List<DepartmentBean>>(new RequestCallBack<List<DepartmentBean>>() {
                    @Override
                    public void success(List<DepartmentBean> data) {
                        // Success data goes straight to the view. An empty or null list is
                        // forwarded as received, since nothing here checks it.
                        view.setList(data);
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
