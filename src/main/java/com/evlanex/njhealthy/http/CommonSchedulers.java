package com.evlanex.njhealthy.http;

import com.evlanex.njhealthy.http.model.HttpData;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommonSchedulers {
    /**
     * Runs the request on the io pool and delivers the reply on the main thread.
     */
    public static <T> ObservableTransformer<HttpData<T>, HttpData<T>> io2main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
