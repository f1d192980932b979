package com.evlanex.njhealthy.http;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.model.HttpData;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Hands a reply to its callback: code 200 to success (with the data, even null), any other code to fail.
 * Given a screen, it shows that screen's loading dialog while the request runs; given null, it stays silent.
 */
public class HttpObserver<T> implements Observer<HttpData<T>> {
    private final MyActivity activity;
    private final RequestCallBack<T> callBack;
    private boolean ended;

    public HttpObserver(RequestCallBack<T> callBack) {
        this((MyActivity) null, callBack);
    }

    public HttpObserver(MyActivity activity, RequestCallBack<T> callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    public HttpObserver(MyFragment fragment, RequestCallBack<T> callBack) {
        this(fragment == null ? null : fragment.getAttachActivity(), callBack);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (activity != null) activity.showDialog();
    }

    @Override
    public void onNext(HttpData<T> reply) {
        end();
        if (reply.getCode() == HttpData.SUCCESS) {
            callBack.success(reply.getData());
        } else {
            callBack.fail(reply.getCode(), reply.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        end();
        if (e instanceof HttpException) {
            callBack.fail(((HttpException) e).code(), "服务器出错(" + ((HttpException) e).code() + ")");
        } else {
            callBack.fail(-1, e instanceof IOException ? "网络连接出错" : "数据解析出错");
        }
    }

    @Override
    public void onComplete() {
        end();
    }

    /** Hides the dialog once, before the callback runs, so a request the callback starts keeps its own dialog. */
    private void end() {
        if (!ended && activity != null) activity.hideDialog();
        ended = true;
    }
}
