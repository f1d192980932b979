/*
 * Runs the appointment flow: it loads preregistration data for a schedule and the patient list,
 * then submits either a new appointment or a number replacement. Both submissions hand the
 * returned string to setGoPay and share the same failure rule. Under that rule, 403 opens bank
 * card binding with the view as Context, and any other code shows a toast. Every request passes
 * the view to its HttpObserver as a MyActivity, and every failure surfaces as a toast or redirect,
 * never through the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;
import com.evlanex.njhealthy.mvp.new_contact.MakeAppointContact;
import com.evlanex.njhealthy.mvp.view.widget.LoginUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 预约
 */

public class MakeAppointPresenter implements MakeAppointContact.Presenter {
    /**
     * Must be a MyActivity for every request, and also a Context for the 403 redirect in
     * appointRegister and replaceNo.
     */
    MakeAppointContact.View view;

    public MakeAppointPresenter(MakeAppointContact.View view){
        this.view = view;
    }
    @Override
    public void start() {

    }

    /**
     * hospitalCode and scheduleId are passed as given to getPreregisterData, and the resulting
     * PreregisterBean goes to setAppointData.
     */
    @Override
    public void appointSchedule(String hospitalCode,String scheduleId) {
        Http.http.createApi(HttpApi.class).getPreregisterData(hospitalCode,scheduleId)
                .compose(CommonSchedulers.<PreregisterBean>io2main())
                .subscribe(new HttpObserver<PreregisterBean>((MyActivity)view,new RequestCallBack<PreregisterBean>() {
                    @Override
                    public void success(PreregisterBean bean) {
                        view.setAppointData(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    /**
     * params is a prepared request body. Success gives setGoPay the returned string, the same
     * callback replaceNo uses, so the view cannot tell which submission produced it.
     */
    @Override
    public void appointRegister(RequestBody params) {
        Http.http.createApi(HttpApi.class).makeAppoint(params)
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>((MyActivity)view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.setGoPay(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // 403: no bank card bound yet
                        if(errorCode == 403) {
                            LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                }));
    }

    /**
     * Shares all of appointRegister's callback logic, including the 403 check, but calls replaceNo
     * with params.
     */
    @Override
    public void replaceNo(RequestBody params) {
        Http.http.createApi(HttpApi.class).replaceNo(params)
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>((MyActivity)view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.setGoPay(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        // As in appointRegister, a 403 routes the user to bank card binding
                        // instead of showing the message.
                        if(errorCode == 403) {
                            LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                        } else {
                            ToastUtils.show(message);
                        }
                    }
                }));
    }

    /**
     * Results go to setPatientList, and failures show a toast.
     */
    @Override
    public void patientList() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.<List<PatientBean>>io2main())
                .subscribe(new HttpObserver<List<PatientBean>>((MyActivity)view,new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> bean) {
                        view.setPatientList(bean);
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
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
