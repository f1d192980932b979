/*
 * Update and delete both take a prebuilt RequestBody, so the caller decides the request content.
 * Each has its own success callback that carries nothing back.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

public interface PatientDetailContact {

    interface View extends NewBaseView {
        void updateSuccess();

        void deleteSuccess();
    }

    interface Presenter extends BasePresenter {
        void updatePatient(RequestBody body);
        void deletePatient(RequestBody body);
    }

}
