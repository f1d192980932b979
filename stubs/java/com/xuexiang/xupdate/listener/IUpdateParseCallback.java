// Stand-in for XUpdate (com.xuexiang.xupdate): no registry serves it.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

/** Where an asynchronous parser hands its result. */
public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity entity);
}
