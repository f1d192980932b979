/*
 * Backs a report list screen with three independent requests. patientLists and hospitalLists fetch
 * the choice lists and pass them to setPatientList and setHospitalList. reportLists fetches
 * reports for a caller-built query map and passes them to setReportList. Each call builds its own
 * API instance and subscription, and results come back only through the shared view field, so the
 * calls can be made in any order.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ReportListPresenter implements ReportListContact.Presenter {
     ReportListContact.View view;

    public ReportListPresenter(ReportListContact.View view) {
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
    public void patientLists() {
        // A failed patient or hospital list request only shows a toast and never reaches the view.
        // reportLists differs: its failures go to view.showErrorMsg.
        Http.http.createApi(HttpApi.class).getPatientList().compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>((MyActivity) view, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        view.setPatientList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void hospitalLists() {
        Http.http.createApi(HttpApi.class).getSimpleHospitalList().compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((MyActivity) view, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setHospitalList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void reportLists(Map<String, String> map, boolean isloading) {
        // isloading chooses what the observer receives: true casts the view to MyActivity and
        // passes it, while false passes null. The cast sits inside the ternary, so it runs only
        // when isloading is true; with false the view need not be a MyActivity.
        Http.http.createApi(HttpApi.class).getReportList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<ReportBean>>(isloading?(MyActivity) view:null, new RequestCallBack<List<ReportBean>>() {
                    @Override
                    public void success(List<ReportBean> data) {
                        view.setReportList(data);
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
