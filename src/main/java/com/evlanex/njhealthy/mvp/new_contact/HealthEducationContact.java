/*
 * Loads health education items one page at a time as a ListResponse, driven by an Object-valued
 * parameter map and an isLoad flag.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HealthEducationBean;

import java.util.Map;

public interface HealthEducationContact {
    interface View extends NewBaseView {

        void getHealthEducationListSuccess(ListResponse<HealthEducationBean> listResponse);
    }

    interface Presenter extends BasePresenter {

        void getHealthEducationList(Map<String, Object> params, boolean isLoad);
    }
}
