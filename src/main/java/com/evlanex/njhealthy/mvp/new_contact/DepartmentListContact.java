/*
 * Loads departments with an Object-valued parameter map and an isLoad flag, then hands the
 * DepartmentBean list to setList.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.DepartmentBean;

import java.util.List;
import java.util.Map;

public interface DepartmentListContact {
    interface View extends NewBaseView {

        void setList(List<DepartmentBean> departmentBeans);
    }

    interface Presenter extends BasePresenter {

        void getList(Map<String, Object> params, boolean isLoad);
    }
}
