/*
 * Backs the add-bank-card screen: bankLists loads the list of banks the server supports, and
 * addBankCardFirst submits the first step of the card form. Each reports success through its own
 * method on the view. Both requests cast the view to MyActivity for HttpObserver, so the view must
 * be a MyActivity or the cast throws ClassCastException. Failures in either call only show the
 * server's message as a toast.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.mvp.new_contact.AddBankCardContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class AddBankCardPresenter implements AddBankCardContact.Presenter {

    AddBankCardContact.View view;

    public AddBankCardPresenter(AddBankCardContact.View view) {
        this.view = view;
    }

    @Override
    public void getCode(RequestBody requestBody) {

    }

    /**
     * The caller builds the request body. The String returned on success is forwarded unchanged to
     * view.addBankCardNext.
     */
    @Override
    public void addBankCardFirst(RequestBody requestBody) {
        Http.http.createApi(HttpApi.class)
                .addBankCardFirst(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        view.addBankCardNext(response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    /**
     * Takes no arguments. Whatever list comes back, including an empty one, goes straight to
     * view.getBankListSuccess.
     */
    @Override
    public void bankLists() {
        Http.http.createApi(HttpApi.class)
                .getSupportBankList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<Bank>>() {
                    @Override
                    public void success(List<Bank> bankList) {
                        view.getBankListSuccess(bankList);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {

    }
}
