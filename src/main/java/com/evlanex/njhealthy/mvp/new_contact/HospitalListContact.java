/*
 * Pairs area loading with a hospital query. areaList takes no input and getAreaListSuccess takes a
 * List of Area. hospitalLists takes an Object-valued map and a loading flag, and setList takes a
 * ListResponse of HospitalBean.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;

import java.util.List;
import java.util.Map;

public interface HospitalListContact {

    interface View extends NewBaseView {

        void getAreaListSuccess(List<Area> areas);

        void setList(ListResponse<HospitalBean> hospitalListResponse);
    }

    interface Presenter extends BasePresenter {

        void areaList();

        void hospitalLists(Map<String, Object> map, boolean showLoadingDialog);
    }
}
