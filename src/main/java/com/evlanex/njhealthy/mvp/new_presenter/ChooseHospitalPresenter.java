/*
 * Loads simplified hospital lists for a hospital picker through three HttpApi endpoints: one with
 * query parameters, one queue-up variant with parameters, and one with no parameters. All three
 * create the API proxy, apply io2main and subscribe an HttpObserver. Its callback passes the list
 * to view.setList or the message to view.showErrorMsg, so the view cannot tell which endpoint
 * produced a list. In each call, isLoad decides whether the view, cast to MyActivity, or null is
 * handed to the observer.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseHospitalContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ChooseHospitalPresenter implements ChooseHospitalContact.Presenter {

    /**
     * Held from construction and written to by every callback. It is cast to MyActivity only on
     * calls where isLoad is true.
     */
    ChooseHospitalContact.View view;

    public ChooseHospitalPresenter(ChooseHospitalContact.View view) {
        this.view = view;
    }

    @Override
    public void hospitalLists(boolean isLoad, Map<String, Object> params) {
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalList(params)
                .compose(CommonSchedulers.<List<SimpleHospitalBean>>io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((isLoad) ? (MyActivity) view : null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void hospitalListByQueueUp(boolean isLoad, Map<String, Object> params) {
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalListByQueueUp(params)
                .compose(CommonSchedulers.<List<SimpleHospitalBean>>io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((isLoad) ? (MyActivity) view : null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void hospitalLists(boolean isLoad) {
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalList()
                .compose(CommonSchedulers.<List<SimpleHospitalBean>>io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((isLoad) ? (MyActivity) view : null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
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
