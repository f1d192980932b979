/*
 * A single query: getHospitalList takes an Object-valued map and a loading flag, and
 * getListSuccess receives a ListResponse of HospitalBean, the same wrapper HospitalListContact
 * uses.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;

import java.util.Map;

public interface SearchHospitalContact {
    interface View extends NewBaseView {

        void getListSuccess(ListResponse<HospitalBean> hospitalListResponse);
    }

    interface Presenter extends BasePresenter {
        /**
         * 获取医院列表
         */
        void getHospitalList(Map<String, Object> map, boolean showLoadingDialog);
    }
}
