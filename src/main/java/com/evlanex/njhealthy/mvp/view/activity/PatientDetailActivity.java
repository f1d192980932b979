/*
 * Shows one patient's record for viewing and editing: the identity fields are display-only, while
 * phone, address, area, profession and marital status can be changed and sent back with save.
 * Profession and marital status are picked on ChooseTypeActivity and return in onActivityResult as
 * a TypeBean; its code is kept in a field for the request and its name is shown. The area comes
 * from a three-level city picker that fills province, city and area together. save checks the
 * fields in order and sends updatePatient, the delete button confirms and then sends
 * deletePatient, and both success callbacks return RESULT_OK and close the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.PatientDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * One patient (extra "patient"): the identity as registered, and the contact and profile data, which can be changed.
 * With "isImproveData" the user is here to complete the missing items, so the patient cannot be deleted. Saving or
 * deleting answers OK.
 */
public class PatientDetailActivity extends MyActivity<PatientDetailPresenter> implements PatientDetailContact.View {
    private static final int REQUEST_PROFESSION = 1000;
    private static final int REQUEST_MARITAL_STATUS = 1001;

    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_id_no)
    TextView tvIdNo;
    @BindView(R.id.tv_sex)
    TextView tvSex;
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
    @BindView(R.id.btn_delete)
    Button btnDelete;

    private PatientBean patient;
    /**
     * Values sent by save: the profession and marital status codes, and the area's three names.
     * They start from the patient and change only through the pickers.
     */
    private String profession, maritalStatus, province, city, area;
    private JDCityPicker cityPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_detail;
    }

    @Override
    protected PatientDetailPresenter initPresenter() {
        return new PatientDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // Improve mode shows the notice, hides delete and changes the title; the edit fields work
        // the same in both modes.
        boolean improve = getIntent().getBooleanExtra("isImproveData", false);
        getTitleBar().setTitle(improve ? "完善就诊信息" : "就诊人详情");
        tvNotice.setVisibility(improve ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(improve ? View.GONE : View.VISIBLE);
        // The patient extra is required: every field below, and save and delete, read it.
        patient = (PatientBean) getParcelable("patient");
        tvName.setText(patient.getRealName());
        tvCardType.setText(patient.getIdTypeName());
        tvIdNo.setText(maskedIdNo(patient.getIdType(), patient.getIdNo()));
        tvSex.setText(patient.getSex());
        tvBirthday.setText(patient.getBirthDay());
        tvNation.setText(patient.getNationName());
        tvRelation.setText(patient.getRelationName());
        etPhone.setText(patient.getContactPhone());
        etAddress.setText(patient.getContactAddress());
        profession = patient.getProfession();
        tvProfession.setText(patient.getProfessionName());
        maritalStatus = patient.getMaritalStatus();
        tvMaritalStatus.setText(patient.getMaritalStatusName());
        province = patient.getProvince();
        city = patient.getCity();
        area = patient.getArea();
        // The area shows only when all three parts are known; otherwise the view keeps its hint,
        // which save also uses as the error text.
        if (hasArea()) {
            tvArea.setText(province + city + area);
        }
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS makes the picker ask for province, city and district in turn, matching the
        // three fields.
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
                // All three names are replaced together, so the fields never mix parts of two
                // picks.
                province = provinceBean.getName();
                city = cityBean.getName();
                area = districtBean.getName();
                tvArea.setText(province + city + area);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private boolean hasArea() {
        return !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area);
    }

    /** Resident ID numbers (types 01 and 02) show their first six and last four characters only. */
    private static String maskedIdNo(String idType, String idNo) {
        // E.g. an 18-character number keeps characters 0 to 5, then eight stars, then characters
        // 14 to 17, so the length stays 18; a 15-character one keeps only its last character after
        // the stars. Other types, null and numbers of 14 characters or fewer are shown as given.
        if (("01".equals(idType) || "02".equals(idType)) && idNo != null && idNo.length() > 14) {
            return idNo.substring(0, 6) + "********" + idNo.substring(14);
        }
        return idNo;
    }

    @SingleClick
    @OnClick({R.id.tv_profession, R.id.tv_marital_status, R.id.tv_area, R.id.btn_save, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_profession:
                chooseType("profession", tvProfession, REQUEST_PROFESSION);
                break;
            case R.id.tv_marital_status:
                chooseType("marital_status", tvMaritalStatus, REQUEST_MARITAL_STATUS);
                break;
            case R.id.tv_area:
                // The keyboard from the phone or address field is closed first so it does not
                // cover the picker.
                hideSoftKeyboard();
                cityPicker.showCityPicker();
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.btn_delete:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // Deletion is sent only after the user confirms, and the request body carries just
                // the patient id.
                builder.setContent("删除就诊人", "确定删除就诊人" + patient.getRealName() + "？", "删除");
                builder.addViewOnclick(R.id.yes, v -> {
                    builder.dismiss();
                    Map<String, String> params = new HashMap<>();
                    params.put("patientId", patient.getId() + "");
                    mPresenter.deletePatient(RequestBodyUtil.creatJsonRequestBody(params));
                });
                builder.addViewOnclick(R.id.no, v -> builder.dismiss());
                builder.build().show();
                break;
        }
    }

    private void chooseType(String type, TextView current, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("type", type);
        // The current display name goes along with the type key, and the pick returns through
        // onActivityResult under the given request code.
        intent.putExtra("name", current.getText().toString());
        startActivityForResult(intent, requestCode);
    }

    private void save() {
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // Checks run in form order and only the first failure is shown, mostly as the hint of the
        // missing field. The phone must be exactly 11 characters after trimming: a 10-digit entry
        // gets the wrong-number message, and an empty field shows its hint.
        if (phone.length() != 11) {
            toast(TextUtils.isEmpty(phone) ? etPhone.getHint() : "请输入正确的手机号");
        } else if (!hasArea()) {
            toast(tvArea.getHint());
        } else if (TextUtils.isEmpty(address)) {
            toast(etAddress.getHint());
        } else if (TextUtils.isEmpty(profession)) {
            toast(tvProfession.getHint());
        } else if (TextUtils.isEmpty(maritalStatus)) {
            toast(tvMaritalStatus.getHint());
        } else {
            // The keys the patient update takes (as ChoosePatientActivity sends them).
            Map<String, String> params = new HashMap<>();
            // The id is sent as text, as on delete.
            params.put("patientId", patient.getId() + "");
            params.put("phone", phone);
            params.put("address", address);
            params.put("profession", profession);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("maritalStatus", maritalStatus);
            mPresenter.updatePatient(RequestBodyUtil.creatJsonRequestBody(params));
        }
    }

    @Override
    public void updateSuccess() {
        ToastUtils.show("保存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void deleteSuccess() {
        // The current patient kept on the device no longer exists.
        PatientBean current = Hawk.get("patient_bean");
        if (current != null && current.getId() == patient.getId()) {
            Hawk.delete("patient_bean");
        }
        ToastUtils.show("删除成功");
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
        // No result or a cancelled pick leaves the current values.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The request code tells which field the returned TypeBean fills: its code goes into the
        // request and its name onto the screen.
        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
        if (requestCode == REQUEST_PROFESSION) {
            profession = typeBean.getCode();
            tvProfession.setText(typeBean.getName());
        } else if (requestCode == REQUEST_MARITAL_STATUS) {
            maritalStatus = typeBean.getCode();
            tvMaritalStatus.setText(typeBean.getName());
        }
    }
}
