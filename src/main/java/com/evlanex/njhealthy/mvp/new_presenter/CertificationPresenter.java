/*
 * Backs a real-name form with the same three steps as AddPatientPresenter: loading a type list,
 * uploading an image, and submitting the details. Submission uses savePatientInfo, the same
 * request that adds a patient, and reports success through view.realNameSuccess. Every request
 * casts the view to MyActivity for HttpObserver, so the view must be one. Upload failures go to
 * view.showErrorMsg, while the other two calls only show a toast.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.CertificationContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class CertificationPresenter implements CertificationContact.Presenter {

    CertificationContact.View view;

    public CertificationPresenter(CertificationContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        Http.http.createApi(HttpApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> response) {
                        view.getTypeListSuccess(response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    /**
     * The file becomes a multipart part, and params are sent alongside it. On success, the
     * callback reads params.get("side") at that moment and passes it to the view with the file and
     * the UploadBean. A map without a "side" key therefore yields null, and any change to the map
     * after the call shows up in what the view receives.
     */
    @Override
    public void upLoadImageFile(File file, Map<String, String> params) {
        Http.http.createApi(HttpApi.class)
                .uploadNew(RequestBodyUtil.fileToMultipartBodyPart(file), params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<UploadBean>() {

                    @Override
                    public void success(UploadBean response) {
                        view.uploadImageSuccess(file, params.get("side"), response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    /**
     * The caller builds the body. Because the endpoint is savePatientInfo, the body has to fit
     * what that request accepts. The String reply is discarded, and the view gets no data from it.
     */
    @Override
    public void realName(RequestBody requestBody) {
        Http.http.createApi(HttpApi.class)
                .savePatientInfo(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        view.realNameSuccess();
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
