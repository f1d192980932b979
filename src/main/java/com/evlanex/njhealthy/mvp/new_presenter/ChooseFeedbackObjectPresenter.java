/*
 * Fetches hospital and area lists for a feedback-target picker and returns each result to the view
 * it was built with. Each request creates an HttpApi proxy, applies the shared io2main
 * transformer, and subscribes an HttpObserver. That observer's RequestCallBack forwards the data
 * on success or an error text on failure to the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import android.util.Log;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.ChooseFeedbackObjectContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ChooseFeedbackObjectPresenter implements ChooseFeedbackObjectContact.Presenter {
    private static final String TAG = "ChooseFeedbackPresenter";

    /**
     * Set once in the constructor and read inside every callback. The casts to MyActivity assume
     * that the same object is also that activity type.
     */
    ChooseFeedbackObjectContact.View view;

    public ChooseFeedbackObjectPresenter(ChooseFeedbackObjectContact.View view) {
        this.view = view;
    }

    @Override
    public void hospitalLists(Map<String, Object> params, boolean isLoad) {
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalList(params)
                .compose(CommonSchedulers.<List<SimpleHospitalBean>>io2main())
                .subscribe(new HttpObserver<List<SimpleHospitalBean>>((isLoad) ? (MyActivity) view : null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void areaList() {
        Http.http.createApi(HttpApi.class)
                .areaList()
                .compose(CommonSchedulers.<List<Area>>io2main())
                .subscribe(new HttpObserver<List<Area>>((MyActivity) view, new RequestCallBack<List<Area>>() {
                    @Override
                    public void success(List<Area> data) {
                        view.getAreaListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // The server message goes only to the log under TAG. Whatever the failure
                        // code, the view receives the fixed string "area_list_error" instead.
                        Log.e(TAG, msg);
                        view.showErrorMsg("area_list_error");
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
    public void start() {
    }

    @Override
    public void unDisposable() {
    }
}
