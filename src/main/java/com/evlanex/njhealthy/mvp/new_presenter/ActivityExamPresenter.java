/*
 * Fetches the activity exam list from the server when getList is called and hands the result to
 * the view it was built with. The same view is cast to MyActivity and given to HttpObserver, so it
 * must be a MyActivity or the cast throws ClassCastException. A failed request only shows errorMsg
 * as a toast and does not call the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.mvp.new_contact.ActivityExamListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ActivityExamPresenter implements ActivityExamListContact.Presenter {

    /**
     * Set once in the constructor and used twice: as the target of the success callback and, cast
     * to MyActivity, as the first HttpObserver argument.
     */
    ActivityExamListContact.View view;

    public ActivityExamPresenter(ActivityExamListContact.View view) {
        this.view = view;
    }

    @Override
    public void getList() {
        Http.http.createApi(HttpApi.class)
                .getActivityExamList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<ExamBean>>() {
                    @Override
                    public void success(List<ExamBean> response) {
                        view.getListSuccess(response);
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
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {

    }
}
