/*
 * Like LoginContact, its View does not extend NewBaseView; logout and logoff each have their own
 * no-data success callback.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;

public interface LogoutContact {
    interface View {

        void logoutSuccess();

        void logoffSuccess();
    }

    interface Presenter extends BasePresenter {

        void logout();

        void logoff();
    }
}
