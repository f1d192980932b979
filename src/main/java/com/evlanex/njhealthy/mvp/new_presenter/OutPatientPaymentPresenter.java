/*
 * Supplies an outpatient-payment screen with the user's patients, the hospital list and the
 * payment records for a query map, each delivered to its own setter on
 * OutpatientPaymentContact.View. Each call builds HttpApi from Http.http, applies
 * CommonSchedulers.io2main() and subscribes with an HttpObserver given the view cast to
 * MyActivity; for the payment list this happens only when isShowDialog is true. Failure handling
 * differs by call: the patient list shows a toast, the hospital list reports a fixed key, and the
 * payment list passes the server message to the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientPaymentContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class OutPatientPaymentPresenter implements OutpatientPaymentContact.Presenter {

    OutpatientPaymentContact.View view;

    public OutPatientPaymentPresenter(OutpatientPaymentContact.View view) {
        this.view = view;
    }


    @Override
    public void patientList() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        // 获取到用户的就诊人列表
                        view.setPatientList(patientBeans);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Patient-list errors go straight to ToastUtils and bypass the view, so
                        // its showErrorMsg is never told about them.
                        ToastUtils.show(message);
                    }
                }));

    }

    @Override
    public void hospitalList() {
        // This uses the getSimpleHospitalList overload that takes no query map, unlike the
        // prescription screen, which sends flag=1.
        Http.http.createApi(HttpApi.class).getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> hospitalBeans) {
                        view.setHospitalList(hospitalBeans);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // The server message and code are dropped, and the fixed key
                        // "hospital_list_error" is sent instead, so the view can only tell this
                        // failure apart by comparing that string.
                        view.showErrorMsg("hospital_list_error");
                    }
                }));
    }

    @Override
    public void outpatientPaymentList(Map<String, String> map, boolean isShowDialog) {
        Http.http.createApi(HttpApi.class).getOutpatientPaymentList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((isShowDialog)?(MyActivity) view:null,new RequestCallBack<List<OutpatientBean>>() {
                    @Override
                    public void success(List<OutpatientBean> outpatientBeanList) {
                        view.setOutpatientPaymentList(outpatientBeanList);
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
