/*
 * Submits a prepayment charge and hands the returned string to the view for the payment step.
 * prepayCharge posts the prepared request body. The failure callback branches on the error code:
 * 403 sends the user to bank card binding, and any other code shows the message as a toast.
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
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayDetailContact;
import com.evlanex.njhealthy.mvp.view.widget.LoginUtil;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

/**
 * 预缴明细
 */

public class HospitalPrepayDetailPresenter implements HospitalPrepayDetailContact.Presenter{
    /**
     * Cast to MyActivity for the observer and to Context for the bank card redirect, so the view
     * must be both.
     */
    HospitalPrepayDetailContact.View view;

    public HospitalPrepayDetailPresenter(HospitalPrepayDetailContact.View view){
        this.view = view;
    }
    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    /**
     * params is an already built body; this presenter neither reads nor changes it, and success
     * passes the returned string to setGoPay.
     */
    @Override
    public void prepayCharge(RequestBody params) {

        Http.http.createApi(HttpApi.class).prepayCharge(params)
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

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }

}
