package com.evlanex.njhealthy.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.njhealthy.common.ConstData;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat through its SDK.
 */
public class WxShareUtil {
    /** WeChat takes thumbnails of at most 32 KB. */
    private static final int THUMB_SIZE = 120;

    /**
     * scene is the SDK's: SendMessageToWX.Req.WXSceneSession (0, a chat) or WXSceneTimeline (1, moments); any other
     * value (-1 for targets WeChat does not serve) shares nothing. thumb may be null.
     */
    public static void shareWeb(Context context, String url, String title, String description, Bitmap thumb, int scene) {
        if (scene != SendMessageToWX.Req.WXSceneSession && scene != SendMessageToWX.Req.WXSceneTimeline) {
            ToastUtils.show("暂不支持该分享方式");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, ConstData.WXAPPID(), true);
        api.registerApp(ConstData.WXAPPID());
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
