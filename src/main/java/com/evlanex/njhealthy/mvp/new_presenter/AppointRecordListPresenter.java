/*
 * Fetches appointment records together with the patient and hospital lists, following
 * AppointOrderListPresenter but without the cancel request. The record list call casts the view to
 * MyFragment or MyActivity according to isFragment, which is set once in the constructor. When
 * showLoading is false, that call passes null to HttpObserver instead of the view. All three calls
 * report failures through view.showErrorMsg and successes through the matching setter on the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class AppointRecordListPresenter implements AppointRecordListContact.Presenter {

    AppointRecordListContact.View view;
    /**
     * Defaults to false with the one-argument constructor, which makes appointRecordList cast the
     * view to MyActivity.
     */
    boolean isFragment;

    public AppointRecordListPresenter(AppointRecordListContact.View view) {
        this.view = view;
    }

    public AppointRecordListPresenter(AppointRecordListContact.View view, boolean isFragment) {
        this.isFragment = isFragment;
        this.view = view;
    }

    /**
     * With showLoading true, the view is cast to the type that isFragment selects, and a mismatch
     * throws ClassCastException. With showLoading false, null goes to HttpObserver and no cast
     * happens. Example: isFragment false with showLoading true requires the view to be a
     * MyActivity. The params map is sent exactly as given, so whatever keys it needs are up to the
     * caller.
     */
    @Override
    public void appointRecordList(Map<String, String> params, boolean showLoading) {
        if (isFragment) {
            Http.http.createApi(HttpApi.class)
                    .getAppointRecordList(params)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(showLoading ? ((MyFragment)view) : null, new RequestCallBack<ListResponse<AppointRecordBean>>() {
                        @Override
                        public void success(ListResponse<AppointRecordBean> response) {
                            view.setAppointRecordList(response);
                        }

                        @Override
                        public void fail(int errorCode, String errorMsg) {
                            view.showErrorMsg(errorMsg);
                        }
                    }));
        } else {
            Http.http.createApi(HttpApi.class)
                    .getAppointRecordList(params)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(showLoading ? ((MyActivity)view) : null, new RequestCallBack<ListResponse<AppointRecordBean>>() {
                        @Override
                        public void success(ListResponse<AppointRecordBean> response) {
                            view.setAppointRecordList(response);
                        }

                        @Override
                        public void fail(int errorCode, String errorMsg) {
                            view.showErrorMsg(errorMsg);
                        }
                    }));
        }
    }

    /**
     * Casts to MyActivity even when isFragment is true, so a view that is not a MyActivity cannot
     * use this call.
     */
    @Override
    public void patientLists() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> response) {
                        view.setPatientList(response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    /**
     * Uses the same MyActivity cast as patientLists. The hospital list is handed unchanged to
     * view.setHospitalList.
     */
    @Override
    public void hospitalLists() {
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> response) {
                        view.setHospitalList(response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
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
