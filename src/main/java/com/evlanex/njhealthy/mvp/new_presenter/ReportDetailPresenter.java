/*
 * Fetches the detail of one report on request: getReportDetail passes the caller's query map to
 * HttpApi.getReportDetail, and its callback hands the returned ReportDetailBean to
 * view.getReportDetailSuccess, or hands the failure message to view.showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportDetailContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ReportDetailPresenter implements ReportDetailContact.Presenter {
    ReportDetailContact.View view;

    public ReportDetailPresenter(ReportDetailContact.View view) {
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
    public void getReportDetail(Map<String, String> map) {
        // The view is cast to MyActivity and passed to HttpObserver, so the View given to the
        // constructor must be a MyActivity subclass, or this call throws ClassCastException. The
        // numeric failure code is ignored; only msg reaches the view.
        Http.http.createApi(HttpApi.class).getReportDetail(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ReportDetailBean>((MyActivity) view, new RequestCallBack<ReportDetailBean>() {
                    @Override
                    public void success(ReportDetailBean data) {
                        view.getReportDetailSuccess(data);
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
