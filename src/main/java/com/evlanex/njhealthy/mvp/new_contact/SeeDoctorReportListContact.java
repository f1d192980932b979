/*
 * Holds only the report query of ReportListContact, with the same parameters, and delivers a List
 * of ReportBean through setList. It has no patient or hospital loaders.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.ReportBean;

import java.util.List;
import java.util.Map;

public interface SeeDoctorReportListContact {

    interface View extends NewBaseView {

        void setList(List<ReportBean> reportBeans);

    }

    interface Presenter extends BasePresenter {
        void reportLists(Map<String, String> map, boolean showLoadingDialog);
    }
}
