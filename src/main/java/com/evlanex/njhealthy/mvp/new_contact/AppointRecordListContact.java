/*
 * Pairs a view and presenter that load one page of registration records along with the patient and
 * hospital lists. AppointOrderListContact declares these same signatures.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface AppointRecordListContact {
    interface View extends NewBaseView {

        /**
         * The page arrives as a ListResponse, and its totalPage bounds paging.
         */
        void setAppointRecordList(ListResponse<AppointRecordBean> listResponse);

        void setPatientList(List<PatientBean> patientBeans);

        void setHospitalList(List<SimpleHospitalBean> hospitalBeans);
    }

    interface Presenter extends BasePresenter {

        /**
         * showLoading is a flag kept apart from the string-valued params map.
         */
        void appointRecordList(Map<String, String> params, boolean showLoading);

        void patientLists();

        void hospitalLists();
    }
}
