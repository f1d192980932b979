/*
 * Collects the visit data through several inputs and sends it through the presenter. Profession
 * and marital status come from ChooseTypeActivity, the region comes from a province/city/district
 * picker, and phone and address come from text fields. Codes from the chooser and names from the
 * picker are kept in fields. submit checks all inputs in form order and shows the first empty
 * field's hint as a toast. onImproveSuccess answers RESULT_OK and closes the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ImproveDataContact;
import com.evlanex.njhealthy.mvp.new_presenter.ImproveDataPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Completes the account holder's visit data the health QR code rules require: profession, marital status,
 * contact phone and address. Answers OK once the server took it.
 */
public class ImproveDataActivity extends MyActivity<ImproveDataPresenter> implements ImproveDataContact.View {
    /**
     * onActivityResult uses these to tell which field the returned TypeBean fills.
     */
    private static final int REQUEST_PROFESSION = 1000;
    private static final int REQUEST_MARITAL_STATUS = 1001;

    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_marital_status)
    TextView tvMaritalStatus;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;

    /**
     * profession and maritalStatus hold codes while their TextViews show names. province, city and
     * area hold the picker's names. Each stays null until chosen, which submit treats as empty.
     */
    private String profession, maritalStatus, province, city, area;
    private JDCityPicker cityPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_data;
    }

    @Override
    protected ImproveDataPresenter initPresenter() {
        return new ImproveDataPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("完善资料");
        // Prefills the phone from Hawk "phone", or an empty string when nothing is stored.
        etPhone.setText(Hawk.get("phone", ""));
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        // With three levels shown, onSelected also receives a district.
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker = new JDCityPicker();
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean provinceBean, CityBean cityBean, DistrictBean districtBean) {
                province = provinceBean.getName();
                city = cityBean.getName();
                area = districtBean.getName();
                // The names are joined without a separator, e.g. 江苏省 + 南京市 + 玄武区 shows 江苏省南京市玄武区.
                tvArea.setText(province + city + area);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @SingleClick
    @OnClick({R.id.tv_profession, R.id.tv_marital_status, R.id.tv_area, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_profession:
                chooseType("profession", tvProfession, REQUEST_PROFESSION);
                break;
            case R.id.tv_marital_status:
                chooseType("marital_status", tvMaritalStatus, REQUEST_MARITAL_STATUS);
                break;
            case R.id.tv_area:
                // The keyboard is hidden first so the picker is not opened beneath it.
                hideSoftKeyboard();
                cityPicker.showCityPicker();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * Passes the type key and the currently shown text as "name". The choice comes back in
     * onActivityResult under requestCode.
     */
    private void chooseType(String type, TextView current, int requestCode) {
        Intent intent = new Intent(this, ChooseTypeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", current.getText().toString());
        startActivityForResult(intent, requestCode);
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The checks stop at the first empty value. Example: if profession is set but marital
        // status is not, only the marital status hint is shown and nothing is sent.
        if (TextUtils.isEmpty(profession)) {
            toast(tvProfession.getHint());
        } else if (TextUtils.isEmpty(maritalStatus)) {
            toast(tvMaritalStatus.getHint());
        } else if (TextUtils.isEmpty(phone)) {
            toast(etPhone.getHint());
        } else if (TextUtils.isEmpty(area)) {
            // Only area is checked, because onSelected sets province, city and area together.
            toast(tvArea.getHint());
        } else if (TextUtils.isEmpty(address)) {
            toast(etAddress.getHint());
        } else {
            // The same fields a patient's update sends; without a patientId they are the account holder's.
            Map<String, Object> map = new HashMap<>();
            map.put("profession", profession);
            map.put("maritalStatus", maritalStatus);
            map.put("phone", phone);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            map.put("address", address);
            mPresenter.toImproveData(map);
        }
    }

    @Override
    public void onImproveSuccess() {
        ToastUtils.show("资料已完善");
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
        // A cancelled choice keeps the previous code and text.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        TypeBean typeBean = (TypeBean) data.getSerializableExtra("typeBean");
        // The code is kept for submission and the name is displayed.
        if (requestCode == REQUEST_PROFESSION) {
            profession = typeBean.getCode();
            tvProfession.setText(typeBean.getName());
        } else if (requestCode == REQUEST_MARITAL_STATUS) {
            maritalStatus = typeBean.getCode();
            tvMaritalStatus.setText(typeBean.getName());
        }
    }
}
