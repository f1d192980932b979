/*
 * One request and one acknowledgement: toImproveData takes an Object-valued map, and
 * onImproveSuccess carries no data back to the View.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import java.util.Map;

public interface ImproveDataContact {
    interface View extends NewBaseView {
        void onImproveSuccess();
    }

    interface Presenter extends BasePresenter {
        void toImproveData(Map<String, Object> map);
    }
}
