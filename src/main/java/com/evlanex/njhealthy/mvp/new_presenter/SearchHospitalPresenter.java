/*
 * Runs a hospital search for a view. getHospitalList sends the caller's parameter map, whose
 * values may be any object, to HttpApi.getHospitalList. It then passes the resulting ListResponse
 * of HospitalBean to view.getListSuccess, or the failure message to view.showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.SearchHospitalContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SearchHospitalPresenter implements SearchHospitalContact.Presenter {
    SearchHospitalContact.View view;

    public SearchHospitalPresenter(SearchHospitalContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void addDisposable(Disposable observable) {

    }

    @Override
    public void getHospitalList(Map<String, Object> map, boolean isLoading) {
        // The diamond on HttpObserver infers ListResponse<HospitalBean> from the callback type.
        // With isLoading true the view is cast to MyActivity and passed in; with false null is
        // passed and the cast is never evaluated.
        Http.http.createApi(HttpApi.class).getHospitalList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isLoading ? (MyActivity) view : null, new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> data) {
                        view.getListSuccess(data);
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
}
