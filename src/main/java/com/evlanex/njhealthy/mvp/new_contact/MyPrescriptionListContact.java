/*
 * Hospitals and patients load without arguments and feed the two set methods. The prescription
 * query takes a String map and a loading flag. Its result comes wrapped in ListResponse, while the
 * hospital and patient results are bare Lists.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface MyPrescriptionListContact {
    interface View extends NewBaseView {

        void setPrescriptionBeanList(ListResponse<PrescriptionBean> prescriptionListResponse);

        void setHospitalList(List<SimpleHospitalBean> hospitalBeans);

        void setPatientList(List<PatientBean> patientBeans);
    }

    interface Presenter extends BasePresenter {

        void hospitalLists();

        void patientLists();

        /**
         * showLoadingDialog is passed per call, in the same position as in sibling contracts.
         */
        void prescriptionBeanList(Map<String, String> map, boolean showLoadingDialog);
    }
}
