/*
 * Creates an outpatient order from a request body the caller has prepared, and refunds an order by
 * its pay number, reporting each success to OutpatientDetailContact.View. Both requests subscribe
 * through an HttpObserver given the view cast to MyActivity, and an order failure may also cast
 * the view to Context, so the view must be both. Errors are shown as toasts rather than sent to
 * the view, except one code that is routed to the bank-card binding flow.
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
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientDetailContact;
import com.evlanex.njhealthy.mvp.view.widget.LoginUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class OutpatientDetailPresenter implements OutpatientDetailContact.Presenter {

    OutpatientDetailContact.View view;

    public OutpatientDetailPresenter(OutpatientDetailContact.View view) {
        this.view = view;
    }


    @Override
    public void createOrder(RequestBody requestBody) {
        Http.http.createApi(HttpApi.class).createOutpatientOrder(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String payNo) {
                        // 下单成功
                        view.createOrderSuccess(payNo);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Only code 403 takes this route; every other code falls to the toast with
                        // the server message.
                        if (code == 403){
                            // 用户未绑卡
                            LoginUtil.INSTANCE.turnBindBankCard((Context) view);
                        }else {
                            // 其它错误提示
                            ToastUtils.show(message);
                        }
                    }
                }));

    }

    @Override
    public void refund(String payNo) {
        // Builds a one-entry map that RequestBodyUtil.creatJsonRequestBody turns into the request
        // body; for a payNo of "A1" the map is {payNo=A1}.
        Map<String,Object> map = new HashMap<String ,Object>();
        map.put("payNo", payNo);
        Http.http.createApi(HttpApi.class).refund(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        view.refundSuccess();
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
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
