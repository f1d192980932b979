/*
 * Mixin that lets implementers report whether swiping is enabled; it is on unless overridden.
 */
package com.evlanex.njhealthy.action;

public interface SwipeAction {
    /**
     * 滑动开关
     */
    default boolean isSwipeEnable() {
        return true;
    }
}
