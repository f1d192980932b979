/*
 * Drives a prepayment screen: it loads the simple hospital list and the patient list for
 * selection, then fetches prepayment info for the chosen parameters. Every request subscribes an
 * HttpObserver whose callback sends the result to a view method on success and the server message
 * to showErrorMsg on failure. The two list loads always pass the view as an activity. Only
 * hospitalPrepayInfo can pass null, through its isLoading flag.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 医院预缴费
 */

public class HospitalPrepayPresenter implements HospitalPrepayContact.Presenter{
    /**
     * Must be a MyActivity for the list loads and for hospitalPrepayInfo with isLoading true,
     * because those casts happen when each request starts.
     */
    HospitalPrepayContact.View view;
    public HospitalPrepayPresenter(HospitalPrepayContact.View view){
        this.view = view;
    }
    @Override
    public void start() {

    }

    /**
     * Uses the same getSimpleHospitalList request as the bill presenter; the result goes to
     * setHospitalList.
     */
    @Override
    public void hospitalLists() {
        Http.http.createApi(HttpApi.class).getSimpleHospitalList()
                .compose(CommonSchedulers.<List<SimpleHospitalBean>>io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((MyActivity)view,new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> bean) {
                        view.setHospitalList(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    /**
     * The patient list result goes to setPatientList.
     */
    @Override
    public void patientLists() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.<List<PatientBean>>io2main())
                .subscribe(new HttpObserver<List<PatientBean>>((MyActivity)view,new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> bean) {
                        view.setPatientList(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    /**
     * params pass unchanged as the request query. With isLoading false the observer receives null
     * instead of the activity. Success hands the bean to getHospitalPrepayInfoSuccess.
     */
    @Override
    public void hospitalPrepayInfo(Map<String, String> params,boolean isLoading) {
        Http.http.createApi(HttpApi.class).getHospitalPrepayInfo(params)
                .compose(CommonSchedulers.<HospitalPrepayBean>io2main())
                .subscribe(new HttpObserver<HospitalPrepayBean>(isLoading? ((MyActivity)view):null,new RequestCallBack<HospitalPrepayBean>() {
                    @Override
                    public void success(HospitalPrepayBean bean) {
                        view.getHospitalPrepayInfoSuccess(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void detach() {

    }
}
