/*
 * Collects the data for real-name certification and hands each request to CertificationPresenter,
 * which answers through the View methods below. On start it asks for the card-type list and
 * preselects its first entry, which the user can replace through ChooseTypeActivity; that result
 * arrives in onActivityResult. A photo of either side goes to the presenter with its side tag, and
 * the recognised name and number come back in uploadImageSuccess to prefill the fields. Submit
 * checks type, name and ID number in that order before sending a JSON body.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideEngine;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.CertificationContact;
import com.evlanex.njhealthy.mvp.new_presenter.CertificationPresenter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Real-name certification of the account holder: the ID document's type, name and number, optionally read from
 * photos of its two sides. Success marks the account certified (Hawk "auth") and answers OK.
 */
public class CertificationActivity extends MyActivity<CertificationPresenter> implements CertificationContact.View {
    /**
     * Type-list key sent both to the presenter in initData and to ChooseTypeActivity, so the
     * default and the picker draw from the same list.
     */
    private static final String CARD_TYPE = "card_type_user";
    /**
     * Request code that onActivityResult matches to recognise the card-type picker's answer.
     */
    private static final int REQUEST_CARD_TYPE = 1000;

    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id_no)
    EditText etIdNo;

    /**
     * Chosen ID type; null until the list arrives or the user picks one, and submit refuses to
     * send while it is null.
     */
    private TypeBean cardType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected CertificationPresenter initPresenter() {
        return new CertificationPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("实名认证");
    }

    @Override
    protected void initData() {
        mPresenter.getTypeList(CARD_TYPE);
    }

    @SingleClick
    @OnClick({R.id.iv_front, R.id.iv_back, R.id.tv_card_type, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                pickImage("front");
                break;
            case R.id.iv_back:
                pickImage("back");
                break;
            case R.id.tv_card_type:
                Intent intent = new Intent(this, ChooseTypeActivity.class);
                intent.putExtra("type", CARD_TYPE);
                // The type name currently shown goes along under "name".
                intent.putExtra("name", tvCardType.getText().toString());
                startActivityForResult(intent, REQUEST_CARD_TYPE);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /** Picks one photo and sends it for recognition; side is "front" or "back". */
    private void pickImage(String side) {
        // Single-image gallery pick with compression on; the upload reads getCompressPath, the
        // path that the compression step fills.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .compress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result sends nothing; only the first item is used, which
                        // with maxSelectNum(1) is the only one.
                        if (result != null && !result.isEmpty()) {
                            Map<String, String> params = new HashMap<>();
                            // The side tag travels with the upload and comes back in
                            // uploadImageSuccess to choose which image view shows the photo.
                            params.put("side", side);
                            mPresenter.upLoadImageFile(new File(result.get(0).getCompressPath()), params);
                        }
                    }

                    // Dismissing the gallery leaves the fields and images unchanged.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void submit() {
        if (cardType == null) {
            // Each failed check shows the field's hint as the message and stops at the first
            // failure, so the hint text doubles as the error prompt.
            toast(tvCardType.getHint());
            return;
        }
        // Name is checked before ID number; input made only of spaces counts as empty because of
        // trim.
        for (EditText field : new EditText[]{etName, etIdNo}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                toast(field.getHint());
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("realName", etName.getText().toString().trim());
        params.put("idType", cardType.getCode());
        params.put("idNo", etIdNo.getText().toString().trim());
        // idType carries the type's code, not its shown name; realNameSuccess or showErrorMsg
        // answers.
        mPresenter.realName(RequestBodyUtil.creatJsonRequestBody(params));
    }

    /**
     * Keeps the chosen type and its label in step; both the default and the picker result go
     * through here.
     */
    private void setCardType(TypeBean typeBean) {
        cardType = typeBean;
        tvCardType.setText(typeBean.getName());
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeans) {
        // The first type is the default until the user picks another.
        if (cardType == null && typeBeans != null && !typeBeans.isEmpty()) {
            setCardType(typeBeans.get(0));
        }
    }

    @Override
    public void uploadImageSuccess(File file, String side, UploadBean uploadBean) {
        // Any side other than "back" lands in the front view.
        GlideUtil.load(file, "back".equals(side) ? ivBack : ivFront);
        // Only what was recognised is filled in; the rest stays for the user to type.
        if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getRealName())) {
            etName.setText(uploadBean.getRealName());
        }
        if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getIdNo())) {
            etIdNo.setText(uploadBean.getIdNo());
        }
    }

    @Override
    public void realNameSuccess() {
        // The flag is stored before finishing, so any later read of "auth" returns true.
        Hawk.put("auth", true);
        ToastUtils.show("认证成功");
        // RESULT_OK tells the caller the certification went through; backing out leaves the
        // default cancelled result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARD_TYPE && resultCode == RESULT_OK && data != null) {
            // Replaces any default; the picker's TypeBean arrives as a Serializable under
            // "typeBean".
            setCardType((TypeBean) data.getSerializableExtra("typeBean"));
        }
    }
}
