/*
 * Screen that either creates a new address or edits an existing one, depending on whether an
 * "addressBean" parcelable was passed in the intent. In edit mode, initView pre-fills the form
 * from that bean. The region picker's selection callback and submit share the province, city and
 * district fields, so a region from either source reaches the request. submit checks the inputs in
 * a fixed order, builds one map, and sends it to the add or the update endpoint. On success the
 * screen closes; on failure it stays open and shows the server message.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.suke.widget.SwitchButton;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AddressBean;
import com.evlanex.njhealthy.mvp.model.RequestBodyUtil;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends MyActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_real_name)
    AppCompatEditText etRealName;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.tv_choose_address)
    AppCompatTextView tvChooseAddress;
    @BindView(R.id.et_detail_address)
    AppCompatEditText etDetailAddress;
    @BindView(R.id.sb)
    SwitchButton sb;
    @BindView(R.id.btn)
    BGButton btn;

    private JDCityPicker cityPicker;
    /**
     * Province, city and district start out null. The bean fills them in edit mode, and the picker
     * callback overwrites them on each selection; submit refuses to send while any of the three is
     * empty.
     */
    private String province;
    private String city;
    private String district;
    /**
     * A null value selects add mode. A non-null value selects edit mode, and its id is sent with
     * the update request.
     */
    private AddressBean addressBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        addressBean = getIntent().getParcelableExtra("addressBean");
        // The picker is built in both modes so that the region field can always open it.
        initCityPickView();
        if (addressBean != null) {
            titleBar.setTitle("编辑地址");
            btn.setText("保存");
            etRealName.setText(addressBean.getUserName());
            etPhone.setText(addressBean.getPhone());
            province = addressBean.getProvince();
            city = addressBean.getCity();
            district = addressBean.getArea();
            // The three names are joined with no separator, so "A", "B" and "C" display as "ABC".
            tvChooseAddress.setText(province + city + district);
            etDetailAddress.setText(addressBean.getAddress());
            // Only an isDefault of exactly 1 turns the switch on; 0 or any other value leaves it
            // off.
            sb.setChecked(addressBean.isDefault() == 1);
        } else {
            titleBar.setTitle("新增地址");
            btn.setText("确认新增");
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_choose_address, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_address:
                // cityPicker is created in initView, so this guard only matters if a click arrives
                // before that.
                if (cityPicker == null) return;
                // The soft keyboard is hidden before the picker opens.
                hideSoftKeyboard();
                cityPicker.showCityPicker();
                break;
            case R.id.btn:
                submit();
                break;
        }
    }

    private void initCityPickView() {
        cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS asks for all three levels, so onSelected receives a province, a city and a
        // district.
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The outer fields are qualified with the class name because the callback's
                // parameters have the same names.
                EditAddressActivity.this.province = province.getName();
                EditAddressActivity.this.city = city.getName();
                EditAddressActivity.this.district = district.getName();
                tvChooseAddress.setText(EditAddressActivity.this.province + EditAddressActivity.this.city
                        + EditAddressActivity.this.district);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The checks run top to bottom, and the first one that fails shows a toast and returns. For
     * most fields the message is that field's own hint text.
     */
    private void submit() {
        String realName = etRealName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            toast(etRealName.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            toast(etPhone.getHint().toString());
            return;
        }
        // Only the length is checked here. For example, "1381234567" (10 characters) is rejected,
        // while any 11-character string passes.
        if (phone.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            toast(tvChooseAddress.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            toast(etDetailAddress.getHint().toString());
            return;
        }
        // The map keys are the request field names. The picker's district value is sent under
        // "area", the same key the bean's getArea supplies in edit mode.
        Map<String, Object> map = new HashMap<>();
        map.put("userName", realName);
        map.put("phone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("area", district);
        map.put("address", detailAddress);
        // The switch state becomes 1 or 0, the same encoding that initView reads back from
        // isDefault.
        map.put("isDefault", sb.isChecked() ? 1 : 0);
        // With no bean, this is a new address, so no id is sent.
        if (addressBean == null) {
            //新增地址
            Http.http.createApi(HttpApi.class)
                    .addAddress(RequestBodyUtil.INSTANCE.mapToRequestBody(map))
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                        @Override
                        public void success(String response) {
                            toast("新增成功");
                            // Finishing only on success means a failed request leaves the form and
                            // its inputs in place for another try.
                            finish();
                        }

                        @Override
                        public void fail(int code, String message) {
                            toast(message);
                        }
                    }));
        } else {
            //更新地址
            map.put("id", addressBean.getId());
            // The map now also carries the loaded record's id, which is the only difference
            // between the update request and the add request.
            Http.http.createApi(HttpApi.class)
                    .updateAddress(RequestBodyUtil.INSTANCE.mapToRequestBody(map))
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                        @Override
                        public void success(String response) {
                            toast("保存成功");
                            finish();
                        }

                        @Override
                        public void fail(int code, String message) {
                            toast(message);
                        }
                    }));
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the requests are made directly from this activity.
        return null;
    }
}
