/*
 * Converts the update server's JSON into an UpdateEntity for the XUpdate library and parses it
 * synchronously. parseJson maps the VersionModel's data fields onto the entity and returns null
 * when the model or its data is missing. When the parser is built with a Context, it also shows an
 * "already latest" toast whenever the server's version code is not higher than the installed one.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.evlanex.njhealthy.BuildConfig;
import com.evlanex.njhealthy.http.util.JsonUtil;
import com.evlanex.njhealthy.mvp.model.entity.VersionData;
import com.evlanex.njhealthy.mvp.model.entity.VersionModel;

/**
 * 自定义解析器
 */
public class CustomUpdateParser implements IUpdateParser {

    /**
     * This field is only checked for null: a non-null value turns on the up-to-date toast, and the
     * no-argument constructor leaves it null.
     */
    Context mContext;

    public CustomUpdateParser() {

    }

    public CustomUpdateParser(Context context) {
        this.mContext = context;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        VersionModel model = JsonUtil.fromJson(json, VersionModel.class);
        if (model != null) {
            VersionData data = model.getData();
            if (data != null){
                if (mContext != null) {
                    // versionCode arrives as a string, and a non-numeric value throws
                    // NumberFormatException out of parseJson. For example, a server code of "12"
                    // against a VERSION_CODE of 12 shows the toast and yields hasUpdate false.
                    int nowVersionCode = Integer.parseInt(data.getVersionCode());
                    if (nowVersionCode <= BuildConfig.VERSION_CODE) {
                        ToastUtils.show("已是最新版本");
                    }
                }
                // An update is reported only for a code strictly above BuildConfig.VERSION_CODE, as
                // above. "1" forces it, and it can never be ignored.
                return new UpdateEntity()
                        .setHasUpdate(Integer.parseInt(data.getVersionCode()) > BuildConfig.VERSION_CODE)
                        .setForce("1".equals(data.isForcedUpdate()))
                        .setIsIgnorable(false)
                        .setVersionCode(Integer.valueOf(data.getVersionCode()))
                        .setVersionName(data.getVersionName())
                        .setUpdateContent(data.getNotice())
                        .setDownloadUrl(data.getDownloadUrl())
                        .setSize(data.getSize());
            }

        }
        // The method reaches this point when the JSON gives no model or the model has no data.
        return null;
    }

    @Override
    public void parseJson(String json, IUpdateParseCallback callback) throws Exception {

    }

    @Override
    public boolean isAsyncParser() {
        // Returning false makes the library use the synchronous parseJson(String), which is why
        // the callback overload above is empty.
        return false;
    }

}
