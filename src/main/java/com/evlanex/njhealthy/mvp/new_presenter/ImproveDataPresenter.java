/*
 * Sends the user's profile completion data and tells the view when the server accepts it.
 * toImproveData turns the parameter map into a JSON request body with RequestBodyUtil and
 * subscribes an HttpObserver that carries the view as an activity.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.ImproveDataContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 完善资料
 */

public class ImproveDataPresenter implements ImproveDataContact.Presenter{

    /**
     * Cast to MyActivity on each request, so it must be one.
     */
    ImproveDataContact.View view;

    public ImproveDataPresenter(ImproveDataContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    /**
     * The returned string is ignored on success, where only onImproveSuccess is called. A failure
     * shows the server message as a toast and leaves the view without a callback.
     */
    @Override
    public void toImproveData(Map<String, Object> param) {
        Http.http.createApi(HttpApi.class).userImproveData(RequestBodyUtil.creatJsonRequestBody(param))
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>((MyActivity)view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.onImproveSuccess();
                    }
                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));


    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }
}
