/*
 * Fetches three lists for a prescription screen, namely the prescriptions matching a query map,
 * the user's patients and a short hospital list, and passes each one to its own setter on the
 * view. Every request is built from Http.http, composed with CommonSchedulers.io2main() and
 * subscribed through an HttpObserver. The patient and hospital requests always cast the view to
 * MyActivity for that observer, while the prescription request casts it only when isShowDialog is
 * true. All three failures go to view.showErrorMsg with the server message.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.MyPrescriptionListContact;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPrescriptionListPresenter implements MyPrescriptionListContact.Presenter {

    MyPrescriptionListContact.View view;

    public MyPrescriptionListPresenter(MyPrescriptionListContact.View view) {
        this.view = view;
    }

    @Override
    public void prescriptionBeanList(Map<String, String> map, boolean isShowDialog) {
        // The caller's map is sent exactly as given; nothing is added here, so every filter the
        // screen needs must already be in it.
        Http.http.createApi(HttpApi.class).getPrescriptionList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((isShowDialog)?(MyActivity) view:null,new RequestCallBack<ListResponse<PrescriptionBean>>() {
                    @Override
                    public void success(ListResponse<PrescriptionBean> prescriptionBeanList) {
                        // The whole ListResponse wrapper is handed over, not only its items.
                        view.setPrescriptionBeanList(prescriptionBeanList);
                    }

                    @Override
                    public void fail(int code, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void patientLists() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        view.setPatientList(data);
                    }

                    @Override
                    public void fail(int code, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void hospitalLists() {
        Map<String, Object> map = new HashMap<>();
        // The hospital request always sends the single fixed entry flag=1; callers cannot pass
        // their own map, so this is the only value ever sent.
        map.put("flag","1");
        Http.http.createApi(HttpApi.class).getSimpleHospitalList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setHospitalList(data);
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
