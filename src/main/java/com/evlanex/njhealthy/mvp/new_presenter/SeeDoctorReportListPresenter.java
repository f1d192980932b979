/*
 * Loads reports for a fragment-hosted list. reportLists sends the query map to
 * HttpApi.getReportList, the same endpoint that ReportListPresenter uses. It delivers the list to
 * view.setList, or the error message to view.showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.mvp.new_contact.SeeDoctorReportListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class SeeDoctorReportListPresenter implements SeeDoctorReportListContact.Presenter {
     SeeDoctorReportListContact.View view;

    public SeeDoctorReportListPresenter(SeeDoctorReportListContact.View view) {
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
    public void reportLists(Map<String, String> map, boolean isloading) {
        // Here the view is cast to MyFragment instead of MyActivity, so with isloading true the
        // view must be a MyFragment subclass. With false, null is passed and the cast is skipped.
        // The failure code is dropped.
        Http.http.createApi(HttpApi.class).getReportList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<ReportBean>>(isloading? (MyFragment) view:null, new RequestCallBack<List<ReportBean>>() {
                    @Override
                    public void success(List<ReportBean> data) {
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
}
