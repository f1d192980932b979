package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

public interface HospitalPrepayDetailContact {
    interface View extends NewBaseView {

        void setGoPay(String payNo);
    }

    interface Presenter extends BasePresenter {
        /**
         * The caller builds the request body. The resulting payNo string reaches setGoPay.
         */
        void prepayCharge(RequestBody requestBody);
    }
}
