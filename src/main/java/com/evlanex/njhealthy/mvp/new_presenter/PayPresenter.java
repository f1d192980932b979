/*
 * Drives a payment screen. It loads the pay types for an order and the user's bank cards, fetches
 * Alipay and WeChat Pay information, requests SMS codes and submits bank-card payments, and checks
 * card tokens. getSMSCode and bankPay pick an HttpApi endpoint from a business type key and pass
 * the chosen Observable to getPaySms or pay, which subscribe it; the other calls subscribe
 * directly. Every request goes through CommonSchedulers.io2main() and an HttpObserver given the
 * view cast to MyActivity. Failures show a toast, except a failed bank payment, which is reported
 * back to the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.mvp.new_contact.PayContact;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class PayPresenter implements PayContact.Presenter {

    PayContact.View view;

    public PayPresenter(PayContact.View view) {
        this.view = view;
    }

    @Override
    public void getPayTypeList(String payNo) {
        Http.http.createApi(HttpApi.class).getPayTypeList(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<PayTypeBean>>() {
                    @Override
                    public void success(List<PayTypeBean> payTypeBeans) {
                        view.getPayTypeListSuccess(payTypeBeans);
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));



    }

    @Override
    public void getSMSCode(RequestBody body, String typeId) {
        // The client is built once before the switch, so each branch only picks which endpoint's
        // Observable to use, and getPaySms does the subscribing.
        HttpApi httpApi = Http.http.createApi(HttpApi.class);
        Observable<HttpData<String>> resultObservable = null;
        // typeId must be one of the six keys below, since no default branch assigns
        // resultObservable; a null typeId makes the String switch throw NullPointerException.
        switch (typeId) {
            case "record":
                //挂号
                resultObservable = httpApi.registerSms(body);
            break;
            case "selfPermit":
                //自助开证
                resultObservable = httpApi.selfPermitPrePaySms(body);
                break;
            // "makeAppoint" and "record" share the register endpoint, so both business types get
            // the same SMS request.
            case "makeAppoint":
                // 挂号
                resultObservable = httpApi.registerSms(body);
                break;
            case "outPatient":
                //门诊
               resultObservable = httpApi.outPatientPrePaySms(body);
               break;
            case "nucleicAcid":
                //核酸
               resultObservable = httpApi.nucleicAcidPrePaySms(body);
               break;
           case "hospital":
                //住院
                resultObservable = httpApi.hospitalPrepaySms(body);
                break;
        }
        // On success the view is only told that the code was sent; the returned string is not
        // passed on.
        getPaySms(resultObservable);
    }

    @Override
    public void bankPay(RequestBody requestBody, String typeId) {
        HttpApi httpApi = Http.http.createApi(HttpApi.class);
        Observable<HttpData<String>> resultObservable = null;
        // Keep these keys in step with getSMSCode. For typeId "outPatient", for example, the code
        // comes from outPatientPrePaySms and the payment goes to outPatientPay, with the body the
        // caller built.
        switch (typeId) {
            case "record":
                //挂号
                resultObservable = httpApi.registerPay(requestBody);
                break;
            case "selfPermit":
                //自助开证
                resultObservable = httpApi.selfPermitPay(requestBody);
                break;
            // As in getSMSCode, "makeAppoint" and "record" both use registerPay.
            case "makeAppoint":
                // 挂号
                resultObservable = httpApi.registerPay(requestBody);
                break;
            case "outPatient":
                //门诊
                resultObservable = httpApi.outPatientPay(requestBody);
                break;
            case "nucleicAcid":
                //核酸
                resultObservable = httpApi.nucleicAcidPay(requestBody);
                break;
            case "hospital":
                //住院
                resultObservable = httpApi.hospitalPay(requestBody);
                break;
        }
        // Unlike every other call here, pay returns failures to the view through bankPayFailed
        // instead of showing a toast.
        pay(resultObservable);
    }

    @Override
    public void getBankCardList() {
        Http.http.createApi(HttpApi.class).getMyBankCardList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<BankCardBean>>() {
                    @Override
                    public void success(List<BankCardBean> bankCardBeanList) {
                        view.getBankCardListSuccess(bankCardBeanList);
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));

    }


    @Override
    public void getAlipayInfo(String payNo) {
        // The string the server returns for payNo is passed to the view unchanged; nothing here
        // starts a payment app.
        Http.http.createApi(HttpApi.class).getAliPayInfo(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String aliPayInfo) {
                        view.getAlipayInfoSuccess(aliPayInfo);
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));


    }

    @Override
    public void getWXpayInfo(String payNo) {
        // The result arrives already typed as WXPayInfo and is handed to the view as is.
        Http.http.createApi(HttpApi.class).getWXPayInfo(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<WXPayInfo>() {
                    @Override
                    public void success(WXPayInfo wxPayInfo) {
                        view.getWXpayInfoSuccess(wxPayInfo);
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));

    }

    /**
     * 获取支付短信验证码
     */
    private void getPaySms(Observable<HttpData<String>> paySms) {
        // paySms must be non-null. It is subscribed here once per call, and the markNo string from
        // a success is dropped.
        paySms.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String markNo) {
                        //获取短信验证码成功
                        view.getSMSCodeSuccess();
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }


    /**
     * 处理支付流程
     */
    private void pay(Observable<HttpData<String>> payment) {
        // Same subscription shape as getPaySms, but a failure calls view.bankPayFailed with the
        // server message, and the success string is dropped.
        payment.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String markNo) {
                        //支付提交成功
                        view.bankPaySuccess();
                    }

                    @Override
                    public void fail(int code, String message) {
                        view.bankPayFailed(message);
                    }
                }));
    }

    @Override
    public void isHaveToken(String userBankCardId) {
        // Asks whether a token exists for userBankCardId. The answer goes to the view as a Boolean.
        Http.http.createApi(HttpApi.class).isHasToken(userBankCardId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean isHave) {
                        view.isHasTokenResult(isHave);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // A failed check only shows a toast and never calls isHasTokenResult, so
                        // the view receives no answer on error.
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    public void toPayAndOpen(RequestBody body) {
        // Sends body to toPayAndOpen and gives the returned page to the view.
        Http.http.createApi(HttpApi.class).toPayAndOpen(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String html) {
                        view.toPayAndOpenResult(html);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // Failures only show a toast, so the view receives no toPayAndOpenResult
                        // call for them.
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

    @Override
    public void goToBankQueryPayResult(String payNo) {

    }


}
