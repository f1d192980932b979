// Stand-in for XUpdate (com.xuexiang.xupdate): no registry serves it.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

/** Turns the version answer into an UpdateEntity (null: nothing to show), at once or, if isAsyncParser, through the callback. */
public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    boolean isAsyncParser();
}
