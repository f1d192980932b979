/*
 * Loads a schedule as SchedulBean days, each holding morning and afternoon slot lists, from a
 * string-valued parameter map.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.SchedulBean;

import java.util.List;
import java.util.Map;

public interface DoctorDetailContact {
    interface View extends NewBaseView {

        void setSchedulingList(List<SchedulBean> schedulBeans);
    }

    interface Presenter extends BasePresenter {

        void schedulingList(Map<String, String> params);
    }
}
