/*
 * Pairs a View and a Presenter in one interface. Every Presenter method returns void, so whatever
 * it fetches has to reach the View through the result methods declared next to it. Those results
 * include a banner list, a menu list and a hospital list.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;

import java.util.List;
import java.util.Map;

public interface HomeContact {

    interface View extends NewBaseView {
        void isNeedImproveData(boolean isNeed);

        void getIsHaveUnreadMsgResult(Boolean isHaveUnreadMsg);

        void getBannerResult(List<BannerBean> banners);

        void getMenuResult(List<ParentMenuBean> menus);

        /**
         * Hot hospitals arrive wrapped in ListResponse rather than as a bare List, unlike banners
         * and menus.
         */
        void getHotHospitalsResult(ListResponse<HospitalBean> hospitalListResponse);
    }

    interface Presenter extends BasePresenter {
        void isNeedImproveData();

        void isHaveUnreadMsg();

        void getBanner(Map<String,String> map);

        void getMenu();

        /**
         * Takes an Object-valued map, while getBanner takes String values only.
         */
        void getHotHospitals(Map<String,Object> map);
    }
}
