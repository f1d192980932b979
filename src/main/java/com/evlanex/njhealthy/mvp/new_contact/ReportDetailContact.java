/*
 * A single query takes a String map and is answered through getReportDetailSuccess with one
 * ReportDetailBean rather than a list.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.ReportDetailBean;

import java.util.Map;

public interface ReportDetailContact {

    interface View extends NewBaseView {

        void getReportDetailSuccess(ReportDetailBean mReportDetailBean);
    }

    interface Presenter extends BasePresenter {

        void getReportDetail(Map<String,String> map);
    }
}
