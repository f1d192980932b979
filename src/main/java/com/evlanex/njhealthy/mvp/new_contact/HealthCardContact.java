/*
 * Pairs a view and presenter for the health card screen: the patient list, one patient's
 * UserInfoBean looked up by patient id, and the count of supported hospitals.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;

import java.util.List;

public interface HealthCardContact {
    interface View extends NewBaseView {

        void getPatientListSuccess(List<PatientBean> patientBeanList);

        void getPatientHealthCardIdSuccess(UserInfoBean userInfoBean);

        /**
         * count is display text, the number followed by "家".
         */
        void getSupportHospitalCountSuccess(String count);
    }

    interface Presenter extends BasePresenter {

        void getPatientList(boolean isLoad);

        void getPatientHealthCardId(String patientId);

        /**
         * Its result reaches the view as display text rather than as an int.
         */
        void getSupportHospitalCount();
    }
}
