/*
 * getHospitals takes no parameters, and the View receives the whole List of HospitalIntroduce
 * items through setHospitals, with no paging wrapper.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;

import java.util.List;

public interface HospitalIntroduceListContact {

    interface View extends NewBaseView {
        void setHospitals (List<HospitalIntroduce> hospitalIntroduceList);
    }

    interface Presenter extends BasePresenter {
        void getHospitals();
    }

}
