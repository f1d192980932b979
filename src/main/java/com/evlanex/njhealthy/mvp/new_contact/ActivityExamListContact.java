/*
 * Pairs a view that receives a list of check-up packages (ExamBean) with a presenter whose getList
 * takes no arguments.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.ExamBean;

import java.util.List;

public interface ActivityExamListContact {
    interface View extends NewBaseView {

        void getListSuccess(List<ExamBean> examBeans);
    }

    interface Presenter extends BasePresenter {

        void getList();
    }
}
