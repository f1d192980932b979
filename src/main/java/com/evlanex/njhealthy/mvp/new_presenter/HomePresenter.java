/*
 * Feeds the home screen from five separate requests: banners, an unread-message flag, a
 * hot-hospital list, a flag for whether the user's data needs improving, and the home menu. Each
 * method builds its own HttpApi proxy, applies io2main and subscribes a callback-only
 * HttpObserver. The presenter keeps no state between these calls, so they can be made in any
 * order. Every failure goes to the single view.showErrorMsg, whichever request it came from.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.mvp.new_contact.HomeContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HomePresenter implements HomeContact.Presenter {

    /**
     * Private and set only in the constructor. It is never cast to MyActivity, because no request
     * here attaches an activity to its observer.
     */
    private HomeContact.View view;

    public HomePresenter(HomeContact.View view) {
        this.view = view;
    }

    @Override
    public void getBanner(Map<String, String> map) {
        Http.http.createApi(HttpApi.class)
                .getBanner(map)
                .compose(CommonSchedulers.<List<BannerBean>>io2main())
                .subscribe(new HttpObserver<List<BannerBean>>(new RequestCallBack<List<BannerBean>>() {
                    @Override
                    public void success(List<BannerBean> data) {
                        view.getBannerResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void isHaveUnreadMsg() {
        // No parameters are sent, so the server alone decides the result for the current session.
        Http.http.createApi(HttpApi.class)
                .isHaveUnreadMsg()
                .compose(CommonSchedulers.<Boolean>io2main())
                .subscribe(new HttpObserver<Boolean>(new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        // The Boolean is passed as received, with no null check here.
                        view.getIsHaveUnreadMsgResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void getHotHospitals(Map<String, Object> params) {
        // Uses the HospitalBean endpoint wrapped in ListResponse, unlike the SimpleHospitalBean
        // lists of the picker presenters, and forwards the wrapper whole.
        Http.http.createApi(HttpApi.class)
                .getHospitalList(params)
                .compose(CommonSchedulers.<ListResponse<HospitalBean>>io2main())
                .subscribe(new HttpObserver<ListResponse<HospitalBean>>(new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> data) {
                        view.getHotHospitalsResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void isNeedImproveData() {
        Http.http.createApi(HttpApi.class)
                .isNeedImproveData()
                .compose(CommonSchedulers.<Boolean>io2main())
                .subscribe(new HttpObserver<Boolean>(new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        // The view method has the same name as this presenter method,
                        // isNeedImproveData, but it receives the Boolean result.
                        view.isNeedImproveData(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void getMenu() {
        Http.http.createApi(HttpApi.class)
                .getHomeMenu()
                .compose(CommonSchedulers.<List<ParentMenuBean>>io2main())
                .subscribe(new HttpObserver<List<ParentMenuBean>>(new RequestCallBack<List<ParentMenuBean>>() {
                    @Override
                    public void success(List<ParentMenuBean> data) {
                        // ParentMenuBean entries are handed over as received; nothing here filters
                        // or sorts them.
                        view.getMenuResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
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

    @Override
    public void start() {
    }
}
