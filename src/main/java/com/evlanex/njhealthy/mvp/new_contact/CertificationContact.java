/*
 * The presenter fetches types, uploads images and submits realName. The view's three callbacks
 * pair by name with those three requests.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Same requests as AddPatientContact; the final submit is realName.
 */
public interface CertificationContact {
    interface View extends NewBaseView {

        void getTypeListSuccess(List<TypeBean> typeBeans);

        /**
         * side is a plain String passed beside the uploaded File and its UploadBean, the same
         * shape as in AddPatientContact.
         */
        void uploadImageSuccess(File file, String side, UploadBean uploadBean);

        void realNameSuccess();
    }

    interface Presenter extends BasePresenter {

        void getTypeList(String type);

        void upLoadImageFile(File file, Map<String, String> params);

        void realName(RequestBody requestBody);
    }
}
