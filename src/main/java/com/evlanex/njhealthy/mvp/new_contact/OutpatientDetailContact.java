package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

public interface OutpatientDetailContact {
    interface View extends NewBaseView {

        void createOrderSuccess(String payNo);

        void refundSuccess();
    }

    interface Presenter extends BasePresenter {

        void createOrder(RequestBody requestBody);

        /**
         * A refund takes only the payNo string. refundSuccess carries no data.
         */
        void refund(String payNo);
    }
}
