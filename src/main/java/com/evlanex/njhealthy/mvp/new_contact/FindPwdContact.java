/*
 * Declares two requests, resetSms and resetPassword, each taking a RequestBody and each having its
 * own success callback that carries no data.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

public interface FindPwdContact {
    interface View extends NewBaseView {

        void getCodeSuccess();

        void resetPwdSuccess();
    }

    interface Presenter extends BasePresenter {

        void resetSms(RequestBody body);

        void resetPassword(RequestBody body);
    }
}
