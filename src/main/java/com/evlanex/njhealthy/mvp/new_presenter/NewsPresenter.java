package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.NewsBean;
import com.evlanex.njhealthy.mvp.new_contact.NewsContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Fetches the news list without giving HttpObserver an activity, so the view need not be a
 * MyActivity.
 */
public class NewsPresenter implements NewsContact.Presenter {

    private NewsContact.View view;

    public NewsPresenter(NewsContact.View view) {
        this.view = view;
    }

    @Override
    public void getNewsList() {
        Http.http.createApi(HttpApi.class).getNewsList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<List<NewsBean>>() {
                    @Override
                    public void success(List<NewsBean> list) {
                        view.getNewsListSuccess(list);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure only the message reaches the view. getNewsListSuccess is
                        // never called for that request.
                        view.showErrorMsg(message);
                    }
                }));
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }
}
