/*
 * A single no-argument call, readAllMsg, with readAllMsgSuccess as its only View callback, which
 * carries no data.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

public interface MessageContact {
    interface View extends NewBaseView {
        void readAllMsgSuccess();
    }

    interface Presenter extends BasePresenter {
        void readAllMsg();
    }
}
