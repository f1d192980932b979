/*
 * Cancels one appointment: the presenter takes a prebuilt RequestBody, and the view's success
 * callback carries no data.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

public interface AppointRecordDetailContact {
    interface View extends NewBaseView {

        void cancelAppointSuccess();
    }

    interface Presenter extends BasePresenter {

        void cancelAppoint(RequestBody requestBody);
    }
}
