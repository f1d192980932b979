/*
 * Builds a blood-donation booking from choices kept in fields, then posts it straight to HttpApi
 * without a presenter. The default patient is loaded on start; patient, ID type and site come back
 * from other screens through callback-style startActivityForResult, and the date from a popup.
 * Date and blood type both narrow the site list, so changing either clears the site. Submit checks
 * the fields in a fixed order and reports the first one missing.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopupext.listener.TimePickerListener;
import com.lxj.xpopupext.popup.TimePickerPopup;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BloodCenterBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约献血: donor (a patient, the default one first), ID type and number, date, whole blood (0) or
 * components (1), and a site open for that date and type. A booking returns RESULT_OK.
 */
public class DonateBloodAppointActivity extends MyActivity {
    /** How many days ahead a donation can be booked. */
    private static final int BOOKABLE_DAYS = 30;

    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_id_type)
    TextView tvIdType;
    @BindView(R.id.et_id_no)
    EditText etIdNo;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rg_blood_type)
    RadioGroup rgBloodType;
    @BindView(R.id.tv_site)
    TextView tvSite;

    /**
     * Donor; submit sends its id, and setPatient also copies its ID number into the editable
     * field.
     */
    private PatientBean patient;
    /**
     * Null until chosen; no default is loaded.
     */
    private TypeBean idType;
    /**
     * Chosen day as a year-month-day string; null until picked, yet passed to the site picker even
     * then.
     */
    private String date;
    /**
     * Cleared by setSite(null) whenever the date or blood type changes.
     */
    private BloodCenterBean site;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood_appoint;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("预约献血");
        // The open sites depend on the blood type, so a change drops the chosen site.
        rgBloodType.setOnCheckedChangeListener((group, checkedId) -> setSite(null));
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        // A null list leaves no donor set.
                        if (patientBeans == null) {
                            return;
                        }
                        for (PatientBean bean : patientBeans) {
                            // Only the first patient flagged default is taken; with none, the user
                            // must pick.
                            if (bean.isDefault() == 1) {
                                setPatient(bean);
                                break;
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    private void setPatient(PatientBean bean) {
        patient = bean;
        tvPatient.setText(bean.getRealName());
        // Overwrites any number the user typed; the field stays editable afterwards.
        etIdNo.setText(bean.getIdNo());
    }

    private void setSite(BloodCenterBean bean) {
        site = bean;
        // Null clears the label as well as the field, so the screen never shows a site that submit
        // would not send.
        tvSite.setText(bean == null ? "" : bean.getName());
    }

    private int bloodType() {
        // Components (1) only when rb_component is checked; any other state, including none
        // checked, sends whole blood (0).
        return rgBloodType.getCheckedRadioButtonId() == R.id.rb_component ? 1 : 0;
    }

    @SingleClick
    @OnClick({R.id.ll_patient, R.id.ll_id_type, R.id.ll_date, R.id.ll_site, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_patient:
                Intent patientIntent = new Intent(this, ChoosePatientActivity.class);
                patientIntent.putExtra("realName", tvPatient.getText().toString());
                // The result comes back to this lambda, not onActivityResult; a missing
                // PatientBean keeps the current donor.
                startActivityForResult(patientIntent, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null && data.getParcelableExtra("PatientBean") != null) {
                        setPatient(data.getParcelableExtra("PatientBean"));
                    }
                });
                break;
            case R.id.ll_id_type:
                Intent typeIntent = new Intent(this, ChooseTypeActivity.class);
                typeIntent.putExtra("type", "blood_donation_identity_type");
                typeIntent.putExtra("name", tvIdType.getText().toString());
                startActivityForResult(typeIntent, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("typeBean") != null) {
                        idType = (TypeBean) data.getSerializableExtra("typeBean");
                        tvIdType.setText(idType.getName());
                    }
                });
                break;
            case R.id.ll_date:
                chooseDate();
                break;
            case R.id.ll_site:
                Intent siteIntent = new Intent(this, DonateBloodNaviActivity.class);
                siteIntent.putExtra("isChooseBloodCenter", true);
                // The site picker is given the date and blood type; date may still be null here.
                siteIntent.putExtra("date", date);
                siteIntent.putExtra("bloodType", bloodType());
                startActivityForResult(siteIntent, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        // A RESULT_OK without a bloodCenterBean extra sets null and so clears the
                        // site.
                        setSite(data.getParcelableExtra("bloodCenterBean"));
                    }
                });
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void chooseDate() {
        // Range is today through BOOKABLE_DAYS days later, e.g. from the 10th of a 31-day month up
        // to the 9th of the next.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, BOOKABLE_DAYS);
        TimePickerPopup popup = new TimePickerPopup(this)
                .setDateRang(start, end)
                .setTimePickerListener(new TimePickerListener() {
                    @Override
                    public void onTimeConfirm(Date picked, View view) {
                        String newDate = DateUtil.date2Str(picked, DateUtil.FORMAT_YMD);
                        // The open sites depend on the date, so a new date drops the chosen site.
                        if (!newDate.equals(date)) {
                            setSite(null);
                        }
                        date = newDate;
                        tvDate.setText(date);
                    }

                    @Override
                    public void onTimeChanged(Date picked) {
                    }
                });
        new XPopup.Builder(this).asCustom(popup).show();
    }

    private void submit() {
        // Read before the checks so the trimmed value is both validated and sent.
        String idNo = etIdNo.getText().toString().trim();
        // Checks run donor, ID type, number, date, site; only the first gap is reported.
        if (patient == null) {
            ToastUtils.show("请选择献血人");
        } else if (idType == null) {
            ToastUtils.show("请选择证件类型");
        } else if (TextUtils.isEmpty(idNo)) {
            ToastUtils.show("请输入证件号码");
        } else if (TextUtils.isEmpty(date)) {
            ToastUtils.show("请选择献血日期");
        } else if (site == null) {
            ToastUtils.show("请选择献血地点");
        } else {
            Map<String, Object> params = new HashMap<>();
            // bloodType is recomputed from the radio group at send time, the same source the site
            // picker was given.
            params.put("patientId", patient.getId());
            params.put("idType", idType.getCode());
            params.put("idNo", idNo);
            params.put("appDate", date);
            params.put("bloodType", bloodType());
            params.put("placeId", site.getId());
            // Both the site's id and its name go in the body.
            params.put("placeName", site.getName());
            Http.http.createApi(HttpApi.class).donateBloodAppoint(RequestBodyUtil.creatJsonRequestBody(params))
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                        @Override
                        public void success(String s) {
                            ToastUtils.show("预约成功");
                            // RESULT_OK tells the caller a booking was made; a failure keeps the
                            // form as filled.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            ToastUtils.show(msg);
                        }
                    }));
        }
    }
}
