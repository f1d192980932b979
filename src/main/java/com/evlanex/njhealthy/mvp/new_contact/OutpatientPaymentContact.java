/*
 * patientList and hospitalList need no input, while outpatientPaymentList takes a String map plus
 * a loading flag. Each result reaches the View as a bare List of its own bean type, the same
 * patient and hospital types the bill contract uses.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface OutpatientPaymentContact {

    interface View extends NewBaseView {

        void setOutpatientPaymentList(List<OutpatientBean> outpatientBeans);
        void setPatientList(List<PatientBean> patientBeans);
        void setHospitalList(List<SimpleHospitalBean> hospitalBeans);
    }

    interface Presenter extends BasePresenter {
        void outpatientPaymentList(Map<String, String> map, boolean showLoadingDialog);
        void patientList();
        void hospitalList();
    }
}
