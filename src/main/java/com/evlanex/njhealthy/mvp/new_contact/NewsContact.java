/*
 * getNewsList takes no filter or paging parameters, and getNewsListSuccess receives the complete
 * List of NewsBean in one call.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.NewsBean;

import java.util.List;

public interface NewsContact {
    interface View extends NewBaseView {

        void getNewsListSuccess(List<NewsBean> newsBeans);
    }

    interface Presenter extends BasePresenter {

        void getNewsList();

    }
}
