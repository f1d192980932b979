/*
 * Collects a patient's details and posts them as JSON through the presenter. Five coded fields are
 * picked in ChooseTypeActivity and stored in chosen, keyed by their TYPES name, while typeViews
 * links the same index to the field's label; the first document type is preset from
 * getTypeListSuccess. A picked ID photo is uploaded through the presenter, and uploadImageSuccess
 * fills in whatever the server recognised, including nation and area. submit() checks the fields
 * in a fixed order and stops at the first one that is missing or malformed.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.xw.util.GlideEngine;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.AreaInfo;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AddPatientContact;
import com.evlanex.njhealthy.mvp.new_presenter.AddPatientPresenter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a patient. Photos of the ID document's two sides fill in what the server recognises; the user completes the
 * rest. Answers OK once the patient is saved.
 */
public class AddPatientActivity extends MyActivity<AddPatientPresenter> implements AddPatientContact.View {
    /** The ChooseTypeActivity lists, in the order of typeViews; picking one answers request code 1000 + its index. */
    private static final String[] TYPES = {"card_type_patient", "nation", "relation", "profession", "marital_status"};
    /**
     * onActivityResult subtracts this base from the request code to recover the TYPES index and
     * ignores codes outside 1000 to 1004.
     */
    private static final int REQUEST_TYPE = 1000;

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
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;

    /**
     * Built in initView in the same order as TYPES; the two arrays are indexed together, so
     * reordering one without the other mismatches labels and lists.
     */
    private TextView[] typeViews;
    /**
     * Maps a TYPES key to the picked item; submit() reads codes from it and treats a missing key
     * as an unfilled field.
     */
    private final Map<String, TypeBean> chosen = new HashMap<>();
    /**
     * All three are set together by setArea, either from the city picker or from recognition;
     * submit() checks only area.
     */
    private String province, city, area;
    private JDCityPicker cityPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patient;
    }

    @Override
    protected AddPatientPresenter initPresenter() {
        return new AddPatientPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("添加就诊人");
        // Index i here pairs with TYPES[i]; for example, index 2 is tvRelation and "relation".
        typeViews = new TextView[]{tvCardType, tvNation, tvRelation, tvProfession, tvMaritalStatus};
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS makes the picker offer province, city and district, so onSelected receives
        // all three.
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
                setArea(provinceBean.getName(), cityBean.getName(), districtBean.getName());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void initData() {
        // Only the document-type list is fetched up front, so that its first entry can be preset.
        mPresenter.getTypeList(TYPES[0]);
    }

    @SingleClick
    @OnClick({R.id.iv_front, R.id.iv_back, R.id.tv_card_type, R.id.tv_nation, R.id.tv_relation, R.id.tv_profession,
            R.id.tv_marital_status, R.id.tv_birthday, R.id.tv_area, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_front:
                pickImage("front");
                break;
            case R.id.iv_back:
                pickImage("back");
                break;
            case R.id.tv_birthday:
                hideSoftKeyboard();
                ChooseDateUtil.chooseDate(this, tvBirthday);
                break;
            case R.id.tv_area:
                hideSoftKeyboard();
                cityPicker.showCityPicker();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                // Any other bound view is one of the five type labels; its index selects both the
                // list name and the request code, e.g. tvProfession at index 3 opens "profession"
                // with code 1003.
                for (int i = 0; i < typeViews.length; i++) {
                    if (typeViews[i] == view) {
                        Intent intent = new Intent(this, ChooseTypeActivity.class);
                        intent.putExtra("type", TYPES[i]);
                        intent.putExtra("name", typeViews[i].getText().toString());
                        startActivityForResult(intent, REQUEST_TYPE + i);
                    }
                }
                break;
        }
    }

    /** Picks one photo and sends it for recognition; side is "front" or "back". */
    private void pickImage(String side) {
        // Opens the gallery for a single image; the upload reads the compressed path, so it relies
        // on compress(true).
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .compress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && !result.isEmpty()) {
                            Map<String, String> params = new HashMap<>();
                            // uploadImageSuccess receives a side and shows "back" in ivBack and
                            // anything else in ivFront.
                            params.put("side", side);
                            mPresenter.upLoadImageFile(new File(result.get(0).getCompressPath()), params);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Keeps chosen and the visible label in step for the same index.
     */
    private void setType(int index, TypeBean typeBean) {
        chosen.put(TYPES[index], typeBean);
        typeViews[index].setText(typeBean.getName());
    }

    private void setArea(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
        // A null district is left out of the label, e.g. province "X", city "Y" and no district
        // show "XY"; area stays null, so submit() still asks for it.
        tvArea.setText(province + city + (area == null ? "" : area));
    }

    private static void fill(TextView view, String value) {
        // Null or empty values leave the field untouched, so recognition does not wipe out what
        // the user typed.
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
        }
    }

    private void submit() {
        // Type checks come first, in TYPES order, so the hint of the first unpicked type is shown.
        for (int i = 0; i < typeViews.length; i++) {
            if (!chosen.containsKey(TYPES[i])) {
                toast(typeViews[i].getHint());
                return;
            }
        }
        for (TextView field : new TextView[]{etName, etIdNo, tvBirthday, etPhone, etAddress}) {
            // Text that is blank after trimming counts as empty, and the field's own hint is the
            // message.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                toast(field.getHint());
                return;
            }
        }
        if (TextUtils.isEmpty(area)) {
            toast(tvArea.getHint());
            return;
        }
        // This entry cannot be missing here, because the first loop confirmed that every TYPES key
        // is present.
        String idType = chosen.get(TYPES[0]).getCode();
        String idNo = etIdNo.getText().toString().trim();
        // Types 01 and 02 carry the 18-character resident ID number.
        if (("01".equals(idType) || "02".equals(idType)) && idNo.length() != 18) {
            toast("请输入正确的证件号码");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        // Sex is checked last, so its prompt appears only after every other check has passed.
        if (rgSex.getCheckedRadioButtonId() == View.NO_ID) {
            toast("请选择性别");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("realName", etName.getText().toString().trim());
        params.put("idType", idType);
        params.put("idNo", idNo);
        // Any checked button other than rb_female maps to 男.
        params.put("sex", rgSex.getCheckedRadioButtonId() == R.id.rb_female ? "女" : "男");
        // The birthday is sent as the label shows it, whether ChooseDateUtil or recognition wrote
        // it.
        params.put("birthDay", tvBirthday.getText().toString());
        params.put("nation", chosen.get(TYPES[1]).getCode());
        params.put("relation", chosen.get(TYPES[2]).getCode());
        params.put("profession", chosen.get(TYPES[3]).getCode());
        params.put("maritalStatus", chosen.get(TYPES[4]).getCode());
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", etAddress.getText().toString().trim());
        mPresenter.addPatient(RequestBodyUtil.creatJsonRequestBody(params));
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeans) {
        // The first document type is the default until the user picks another.
        if (!chosen.containsKey(TYPES[0]) && typeBeans != null && !typeBeans.isEmpty()) {
            // A null or empty list leaves the type unset, and submit() then asks for it.
            setType(0, typeBeans.get(0));
        }
    }

    @Override
    public void uploadImageSuccess(File file, String side, UploadBean uploadBean) {
        // The photo is shown even when nothing was recognised.
        GlideUtil.load(file, "back".equals(side) ? ivBack : ivFront);
        if (uploadBean == null) {
            return;
        }
        // Only what was recognised is filled in; the rest stays for the user to type.
        fill(etName, uploadBean.getRealName());
        fill(etIdNo, uploadBean.getIdNo());
        fill(tvBirthday, uploadBean.getBirth());
        fill(etAddress, uploadBean.getAddress());
        // Sex values other than 男 or 女 leave the radio group as it is.
        if ("男".equals(uploadBean.getSex()) || "女".equals(uploadBean.getSex())) {
            rgSex.check("女".equals(uploadBean.getSex()) ? R.id.rb_female : R.id.rb_male);
        }
        if (!TextUtils.isEmpty(uploadBean.getNation()) && !TextUtils.isEmpty(uploadBean.getNationName())) {
            // A recognised nation is stored like a picked one, so submit() sends its code; both
            // the code and the name must be present.
            setType(1, new TypeBean(uploadBean.getNationName(), uploadBean.getNation(), ""));
        }
        AreaInfo areaInfo = uploadBean.getAreaInfo();
        // Province and city must both be recognised; a missing district is passed on as is and
        // handled by setArea.
        if (areaInfo != null && !TextUtils.isEmpty(areaInfo.getProvinceName()) && !TextUtils.isEmpty(areaInfo.getCityName())) {
            setArea(areaInfo.getProvinceName(), areaInfo.getCityName(), areaInfo.getAreaName());
        }
    }

    @Override
    public void addPatientSuccess() {
        ToastUtils.show("添加成功");
        // RESULT_OK tells the caller that a patient was added.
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
        // Request codes below 1000 give a negative index and are ignored, as are codes above 1004.
        int index = requestCode - REQUEST_TYPE;
        if (resultCode == RESULT_OK && data != null && index >= 0 && index < TYPES.length) {
            setType(index, (TypeBean) data.getSerializableExtra("typeBean"));
        }
    }
}
