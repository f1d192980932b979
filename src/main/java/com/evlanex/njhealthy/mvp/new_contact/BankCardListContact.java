/*
 * Loads the bank card list and unbinds one card by its id string, carrying an isNeedToAdd flag
 * through to the view.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.BankCardBean;

import java.util.List;

public interface BankCardListContact {
    interface View extends NewBaseView {

        void getMyBankCardListSuccess(List<BankCardBean> cards);

        /**
         * isNeedToAdd is the flag given to unbindBankCard, passed back unchanged.
         */
        void unbindSuccess(boolean isNeedToAdd);
    }

    interface Presenter extends BasePresenter {

        void getMyBankCardList(boolean showLoading);

        /**
         * The card is named by a plain String id, not by a RequestBody as in AddBankCardContact.
         */
        void unbindBankCard(String userBankCardId, boolean isNeedToAdd);
    }
}
