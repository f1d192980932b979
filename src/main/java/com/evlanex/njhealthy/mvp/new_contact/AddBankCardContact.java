/*
 * Pairs a view and presenter for adding a bank card. getCode and addBankCardFirst each take a
 * prebuilt RequestBody and bankLists takes none, while the view receives the raw add reply and a
 * list of Bank.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.Bank;

import java.util.List;

import okhttp3.RequestBody;

public interface AddBankCardContact {
    interface View extends NewBaseView {

        /**
         * Receives the server's reply to addBankCardFirst as it is.
         */
        void addBankCardNext(String response);

        void getBankListSuccess(List<Bank> bankList);
    }

    interface Presenter extends BasePresenter {

        void getCode(RequestBody requestBody);

        void addBankCardFirst(RequestBody requestBody);

        void bankLists();
    }
}
