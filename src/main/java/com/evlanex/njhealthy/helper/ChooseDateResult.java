package com.evlanex.njhealthy.helper;

/**
 * Receives the date picked in ChooseDateUtil's picker, formatted as DateUtil.FORMAT_YMD.
 */
public interface ChooseDateResult {

    void onChooseDateEnd(String date);
}
