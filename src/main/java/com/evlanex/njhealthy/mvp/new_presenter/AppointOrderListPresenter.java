/*
 * Loads and manages appointment records for a screen that may be an activity or a fragment.
 * appointRecordList fetches records with the caller's params, patientLists and hospitalLists load
 * the patient and hospital lists, and cancelAppoint cancels an appointment. The isFragment flag is
 * fixed at construction and decides whether the view is cast to MyFragment or MyActivity for
 * HttpObserver, but only in the record list and cancel calls. Results go to setter methods on the
 * view. Failures go to view.showErrorMsg, except in cancel, which only shows a toast.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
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
import com.evlanex.njhealthy.mvp.new_contact.AppointOrderListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class AppointOrderListPresenter implements AppointOrderListContact.Presenter {

    AppointOrderListContact.View view;
    /**
     * Stays false when the one-argument constructor is used. In that case every request casts the
     * view to MyActivity.
     */
    boolean isFragment;

    public AppointOrderListPresenter(AppointOrderListContact.View view) {
        this.view = view;
    }

    public AppointOrderListPresenter(AppointOrderListContact.View view, boolean isFragment) {
        this.isFragment = isFragment;
        this.view = view;
    }

    /**
     * Both branches send the same request with the same params and callbacks; they differ only in
     * how the view is cast. When showLoading is false, null is passed to HttpObserver instead of
     * the view, so no cast happens and the view serves only as the callback target. When
     * showLoading is true, the view must match isFragment or the cast throws ClassCastException.
     * Example: a fragment built with isFragment true and showLoading false passes null and never
     * casts.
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
                            // The whole ListResponse wrapper, not just its items, is handed to the
                            // view.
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
     * Casts the view to MyActivity regardless of isFragment, so the view must be a MyActivity for
     * this call even when the presenter was built for a fragment.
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
     * Follows the same rule as patientLists: the view is cast to MyActivity whatever isFragment
     * says, and the list goes unchanged to view.setHospitalList.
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

    /**
     * The caller builds the request body. Success calls view.cancelAppointSuccess with no data,
     * and a failure shows errorMsg as a toast instead of calling the view. Unlike
     * appointRecordList, there is no showLoading switch, so the view is always cast, to MyFragment
     * or MyActivity according to isFragment.
     */
    @Override
    public void cancelAppoint(RequestBody requestBody) {
        if (isFragment) {
            Http.http.createApi(HttpApi.class)
                    .cancelAppoint(requestBody)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(((MyFragment)view), new RequestCallBack<String>() {
                        @Override
                        public void success(String response) {
                            view.cancelAppointSuccess();
                        }

                        @Override
                        public void fail(int errorCode, String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }
                    }));
        } else {
            Http.http.createApi(HttpApi.class)
                    .cancelAppoint(requestBody)
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                        @Override
                        public void success(String response) {
                            view.cancelAppointSuccess();
                        }

                        @Override
                        public void fail(int errorCode, String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }
                    }));
        }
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
