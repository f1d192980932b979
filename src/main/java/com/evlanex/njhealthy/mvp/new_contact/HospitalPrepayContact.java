/*
 * Declares Presenter before View, unlike the sibling contracts; the order has no effect in Java.
 * Patient and hospital lists load without arguments and feed the two set methods. The prepay query
 * takes a String map, and the View takes a single HospitalPrepayBean for it.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface HospitalPrepayContact {

    interface Presenter extends BasePresenter {

        void patientLists();

        void hospitalLists();

        /**
         * showLoadingDialog is chosen per call, as in sibling contracts.
         */
        void hospitalPrepayInfo(Map<String, String> map, boolean showLoadingDialog);
    }

    interface View extends NewBaseView {

        void setPatientList(List<PatientBean> patientBeans);

        void setHospitalList(List<SimpleHospitalBean> hospitalBeans);

        void getHospitalPrepayInfoSuccess(HospitalPrepayBean mHospitalPrepayBean);
    }
}
