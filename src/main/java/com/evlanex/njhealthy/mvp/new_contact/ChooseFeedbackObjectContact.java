/*
 * Pairs a view and presenter that load an Object-valued, filtered hospital list with an isLoad
 * flag, plus a separate area list.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;

import java.util.List;
import java.util.Map;

public interface ChooseFeedbackObjectContact {
    interface View extends NewBaseView {

        void setList(List<SimpleHospitalBean> hospitalBeans);

        void getAreaListSuccess(List<Area> areas);
    }

    interface Presenter extends BasePresenter {

        /**
         * The map comes first here, unlike ChooseHospitalContact.hospitalLists.
         */
        void hospitalLists(Map<String, Object> params, boolean isLoad);

        /**
         * Takes no filter, and each returned Area carries a regionCode and a regionName.
         */
        void areaList();
    }
}
