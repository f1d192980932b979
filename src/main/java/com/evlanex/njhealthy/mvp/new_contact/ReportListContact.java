/*
 * Lists reports filtered by a String map, with a showLoadingDialog flag on each call, alongside
 * patient and hospital list loads that take no arguments. Its View methods mirror those of the
 * outpatient contract, taking bare Lists of each bean type.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface ReportListContact {

    interface View extends NewBaseView {

        void setReportList(List<ReportBean> reportBeans);

        void setPatientList(List<PatientBean> patientBeans);

        void setHospitalList(List<SimpleHospitalBean> hospitalBeans);

    }

    interface Presenter extends BasePresenter {
        void reportLists(Map<String, String> map, boolean showLoadingDialog);

        void hospitalLists();

        void patientLists();
    }
}
