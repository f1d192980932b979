/*
 * getCode and regiter both take a caller-built RequestBody. getCodeSuccess returns nothing, while
 * registerSuccess hands the View a LoginBean.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.LoginBean;

import okhttp3.RequestBody;

public interface RegisterContact {
    interface View extends NewBaseView {
        void getCodeSuccess();

        void registerSuccess(LoginBean loginBean);
    }

    interface Presenter extends BasePresenter {
        void getCode(RequestBody requestBody);

        void regiter(RequestBody requestBody);
    }
}
