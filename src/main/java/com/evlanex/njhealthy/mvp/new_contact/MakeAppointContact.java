/*
 * Declares a schedule lookup by hospital code and schedule id, two RequestBody submissions and a
 * patient list load. The View takes a PreregisterBean, a payNo string and a patient list.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PreregisterBean;

import java.util.List;

import okhttp3.RequestBody;

public interface MakeAppointContact {
    interface View extends NewBaseView {

        void setAppointData(PreregisterBean preregisterBean);

        void setGoPay(String payNo);

        void setPatientList(List<PatientBean> patientBeans);
    }

    interface Presenter extends BasePresenter {

        /**
         * appointRegister and replaceNo both take a prepared RequestBody. setGoPay receives the
         * payNo string.
         */
        void appointRegister(RequestBody requestBody);

        void replaceNo(RequestBody requestBody);

        /**
         * Both arguments are plain Strings, so passing them in swapped order still compiles.
         */
        void appointSchedule(String hospitalCode, String scheduleId);

        void patientList();
    }
}
