/*
 * Marks all messages as read on the server and tells the view. readAllMsg subscribes an
 * HttpObserver with the view cast to MyActivity. Success ignores the returned string and calls
 * readAllMsgSuccess, and failure passes the server message to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.MessageContact;

import io.reactivex.disposables.Disposable;

/**
 * 消息列表
 */

public class MessagePresenter implements MessageContact.Presenter {

    /**
     * Cast to MyActivity whenever readAllMsg runs, so it must be one.
     */
    MessageContact.View view;
    public MessagePresenter(MessageContact.View view){
        this.view = view;
    }
    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }
    /**
     * The request takes no parameters, and the presenter keeps no state, so repeated calls each
     * send the same request.
     */
    @Override
    public void readAllMsg() {
        Http.http.createApi(HttpApi.class).readAllMsg()
                .compose(CommonSchedulers.<String>io2main())
                .subscribe(new HttpObserver<String>((MyActivity)view,new RequestCallBack<String>() {
                    @Override
                    public void success(String bean) {
                        view.readAllMsgSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.showErrorMsg(message);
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
