// Stand-in for XUpdate (com.xuexiang.xupdate): no registry serves it.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Version check: GETs the update URL off the main thread, has the parser read the answer on the main thread and, when
 * it reports a newer version, shows a dialog. Download and install belong to the host: "update" hands the download
 * URL to whatever opens it.
 */
public final class XUpdate {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String url;
        private int themeColor;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        /** The check runs on any network. */
        public Builder isWifiOnly(boolean wifiOnly) {
            // The flag is ignored in this stub, unlike XUpdate, where a true value limits the
            // version check to Wi-Fi.
            return this;
        }

        /** Colour of the dialog's buttons. */
        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            Single.fromCallable(() -> {
                        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                            if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                            return response.body().string();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::parse, error -> failed());
        }

        private void parse(String json) {
            try {
                if (parser.isAsyncParser()) parser.parseJson(json, this::show);
                else show(parser.parseJson(json));
            } catch (Exception e) {
                failed();
            }
        }

        private void failed() {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        }

        private void show(UpdateEntity entity) {
            if (entity == null || !entity.isHasUpdate()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("立即更新", (d, w) -> {
                        if (entity.getDownloadUrl() != null) {
                            // The download URL goes to whatever app opens it, unlike XUpdate,
                            // which downloads and installs the APK itself.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())));
                        }
                    });
            if (!entity.isForce()) builder.setNegativeButton("以后再说", null);
            AlertDialog dialog = builder.show();
            if (themeColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                if (!entity.isForce()) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
            }
        }
    }
}
