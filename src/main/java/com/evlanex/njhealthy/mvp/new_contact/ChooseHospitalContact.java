/*
 * Declares three hospital list requests, with or without a param map, and all three report through
 * the single setList callback.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

public interface ChooseHospitalContact {
    interface View extends NewBaseView {

        void setList(List<SimpleHospitalBean> hospitalBeans);
    }

    interface Presenter extends BasePresenter {

        void hospitalLists(boolean isLoad, Map<String, Object> params);

        void hospitalLists(boolean isLoad);

        /**
         * Has the same shape as hospitalLists with params, but is declared as a separate queue-up
         * request.
         */
        void hospitalListByQueueUp(boolean isLoad, Map<String, Object> params);
    }
}
