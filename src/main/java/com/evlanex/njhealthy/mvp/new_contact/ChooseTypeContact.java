/*
 * Fetches TypeBean entries for one type string and hands the list to the view. AddPatientContact
 * and CertificationContact declare the same call.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.TypeBean;

import java.util.List;

public interface ChooseTypeContact {
    interface View extends NewBaseView {

        void getTypeListSuccess(List<TypeBean> typeBeans);
    }

    interface Presenter extends BasePresenter {

        void getTypeList(String type);
    }
}
