package com.evlanex.njhealthy.common;

/**
 * A screen that shows a presenter's failure message.
 */
public interface NewBaseView {

    void showErrorMsg(String msg);
}
