/*
 * getPatientList takes only the showLoadingDialog flag, with no filter map, and
 * getPatientListSuccess receives a List of PatientBean.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

public interface PatientListContact {
    interface View extends NewBaseView {

        void getPatientListSuccess(List<PatientBean> patientBeanList);
    }

    interface Presenter extends BasePresenter {

        void getPatientList(boolean showLoadingDialog);

    }
}
