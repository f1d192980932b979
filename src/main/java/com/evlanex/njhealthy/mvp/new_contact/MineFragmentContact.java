/*
 * Two independent loads with no parameters: getUserInfo gives a UserInfoBean and getMenu gives a
 * List of MenuBean, a different type from ParentMenuBean in HomeContact.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;

import java.util.List;

public interface MineFragmentContact {
    interface View extends NewBaseView {

        void getUserInfoSuccess(UserInfoBean userinfo);

        void getMenuResult(List<MenuBean> mMenuBeans);
    }

    interface Presenter extends BasePresenter {
        void getUserInfo();

        void getMenu();
    }
}
