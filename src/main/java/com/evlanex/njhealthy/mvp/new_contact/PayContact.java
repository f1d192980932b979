/*
 * Gathers several payment routes behind one Presenter: bank card, Alipay, WX pay and a page opened
 * from HTML. It also covers pay-type lookup by payNo and result queries. Each route has its own
 * View callback, and the bank pay and result query routes also have failure callbacks that carry a
 * message string.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;

import java.util.List;

import okhttp3.RequestBody;

public interface PayContact {
    interface View extends NewBaseView {
        void getBankCardListSuccess(List<BankCardBean> list);

        void bankPayFailed(String msg);

        void isHasTokenResult(boolean isHasToken);

        void bankPaySuccess();

        void getPayTypeListSuccess(List<PayTypeBean> payTypeList);

        void getAlipayInfoSuccess(String payInfo);

        void queryPayResultFailed(String msg);

        void queryPayResultSuccess();

        void toPayAndOpenResult(String html);

        void getSMSCodeSuccess();

        void getWXpayInfoSuccess(WXPayInfo wxPayInfo);
    }

    interface Presenter extends BasePresenter {

        void getBankCardList();

        /**
         * Takes a bank card id string. The answer arrives as a boolean in isHasTokenResult.
         */
        void isHaveToken(String userBankCardId);

        /**
         * Takes a typeId string next to the body, unlike toPayAndOpen, which takes only the body.
         */
        void bankPay(RequestBody body, String typeId);

        void getPayTypeList(String payNo);

        void getAlipayInfo(String orderno);

        void goToBankQueryPayResult(String orderid);

        void toPayAndOpen(RequestBody body);

        void getSMSCode(RequestBody body, String type);

        /**
         * Takes an order number string like getAlipayInfo, but only this path gives a structured
         * WXPayInfo; the Alipay path gives a plain String.
         */
        void getWXpayInfo(String orderno);

    }
}
