/*
 * Shows one prescription read from the parcelable extra keyed "PrescriptionBean". initData fills
 * the patient, department, doctor, diagnosis, day-count and price labels, sets the title bar to
 * the item category, and then hands the bean's drug list to a RecyclerView. No presenter is used,
 * so all the work happens in initData and the list-setup helpers. Those helpers must run after the
 * bean has been read, because they use the medicines field that initData fills.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.DrugBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.mvp.view.adapter.ChineseMedicineAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.WesternMedicineAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionDetailActivity extends MyActivity {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_day_count)
    TextView tvDayCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.rv_western_medicine)
    RecyclerView rvWesternMedicine;
    @BindView(R.id.rv_chinese_medicine)
    RecyclerView rvChineseMedicine;
    @BindView(R.id.ll_west)
    LinearLayout llWest;
    @BindView(R.id.ll_chinese)
    LinearLayout llChinese;

    /**
     * Null until initData runs. If the extra is missing it stays null, and then no label or list
     * is filled.
     */
    PrescriptionBean prescriptionBean;
    List<String> westMedicines = new ArrayList<>();
    /**
     * initData replaces this with the bean's drug list. The adapters built afterwards take this
     * reference at construction.
     */
    List<DrugBean> medicines = new ArrayList<>();
    WesternMedicineAdapter westernMedicineAdapter;
    ChineseMedicineAdapter chineseMedicineAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        prescriptionBean = (PrescriptionBean) getParcelable("PrescriptionBean");

        if (prescriptionBean != null) {
            tvName.setText("姓名：" + prescriptionBean.getName());
            tvSex.setText("性别：" + prescriptionBean.getSex());

                tvAge.setText("年龄：" + prescriptionBean.getAge() + "岁");

            tvDepartment.setText("科室：" + prescriptionBean.getOpenOrderDepartmentName());
            tvDoctor.setText("医生：" + prescriptionBean.getOpenOrderDoctorName());
            tvResult.setText("诊断：" + prescriptionBean.getDiseaseName());

            // The day-count row is hidden when the value is null or empty, so a prescription
            // without it leaves no blank line. Otherwise a value such as "7" shows as 用药天数：7天.
            if (TextUtils.isEmpty(prescriptionBean.getDaysOfMedical())) {
                tvDayCount.setVisibility(View.GONE);
            } else {
                tvDayCount.setVisibility(View.VISIBLE);
                tvDayCount.setText("用药天数：" + prescriptionBean.getDaysOfMedical() + "天");
            }

            // The amount string is parsed and formatted with two decimals, so "12.5" becomes
            // ¥12.50. A null or non-numeric string makes Double.valueOf throw.
            Double fee = Double.valueOf(prescriptionBean.getAmountOfMoney());
            tvPrice.setText("¥" + String.format("%.2f", fee));

            getTitleBar().setTitle(prescriptionBean.getItemCategoryName());

            // This must be assigned before the list is built, because the adapter receives the
            // list reference when it is constructed.
            medicines = prescriptionBean.getRpList();
            initWesternMedicineRV();
        }
    }


    /**
     * Builds a vertical list over the current medicines field with the Chinese-medicine adapter.
     * It reads the field at call time, so initData has to have run first.
     */
    private void initChineseMedicineRV() {
        rvChineseMedicine.setLayoutManager(new LinearLayoutManager(this));
        chineseMedicineAdapter = new ChineseMedicineAdapter(medicines);
        rvChineseMedicine.setAdapter(chineseMedicineAdapter);
    }

    private void initWesternMedicineRV() {
        rvWesternMedicine.setLayoutManager(new LinearLayoutManager(this));
        westernMedicineAdapter = new WesternMedicineAdapter(medicines);
        rvWesternMedicine.setAdapter(westernMedicineAdapter);
    }
}
