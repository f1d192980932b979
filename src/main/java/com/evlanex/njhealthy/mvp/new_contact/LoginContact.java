/*
 * Its View does not extend NewBaseView. It splits outcomes into success, failure with a message,
 * and a phone-binding branch.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;

import java.util.Map;

public interface LoginContact {
    interface View {

        void onLoginSuccess();

        void onLoginFailed(String msg);

        void onLoginNeedBindPhone();
    }

    interface Presenter extends BasePresenter {

        void toLogin(Map<String, Object> map);

        void toWXLogin(Map<String, Object> map);

    }
}
