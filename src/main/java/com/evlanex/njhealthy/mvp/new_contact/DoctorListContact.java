/*
 * Loads DoctorBean entries from a parameter map with an isLoad flag. Here the map values are
 * Strings, while DepartmentListContact uses Objects.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.DoctorBean;

import java.util.List;
import java.util.Map;

public interface DoctorListContact {
    interface View extends NewBaseView {

        void setList(List<DoctorBean> doctorBeans);
    }

    interface Presenter extends BasePresenter {

        void doctorLists(Map<String, String> params, boolean isLoad);
    }
}
