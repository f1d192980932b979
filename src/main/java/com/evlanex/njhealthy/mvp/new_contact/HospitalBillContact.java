/*
 * Pairs a View that receives patients, hospitals and a bill with a Presenter whose void methods
 * request them. The two list loaders take no arguments, while the bill query takes a String map.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface HospitalBillContact {
    interface View extends NewBaseView {

        void setPatientList(List<PatientBean> patientBeans);

        void setHospitalList(List<SimpleHospitalBean> hospitalBeans);

        /**
         * Receives one HospitalBillBean object per call rather than a collection.
         */
        void setList(HospitalBillBean mHospitalBillBean);

    }

    interface Presenter extends BasePresenter {

        void hospitalList();

        void patientList();

        void hospitalBillList(Map<String,String> map,boolean showLoadingDialog);
    }
}
