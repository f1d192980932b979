/*
 * Shows one text-format report, either a lab-test report or an examination report, for the report
 * picked on the list screen. initData reads the intent extras and picks which of two panels to
 * show from reportType. It then hands a request map to the presenter, which answers through
 * getReportDetailSuccess or showErrorMsg. The reportType field is read both when the request is
 * built and when the reply is shown, so the filled panel is always the visible one.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.InspectionProjectItemBean;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.http.response.ReportInspectionBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.ReportDetailPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ReportInspectionAdapter;
import com.evlanex.njhealthy.utils.TextEmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDetailActivity extends MyActivity<ReportDetailPresenter> implements ReportDetailContact.View {

    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_sex)
    AppCompatTextView tvSex;
    @BindView(R.id.tv_age)
    AppCompatTextView tvAge;
    @BindView(R.id.tv_date)
    AppCompatTextView tvDate;
    @BindView(R.id.tv_outpatient_num)
    AppCompatTextView tvOutpatientNum;
    @BindView(R.id.tv_project_type)
    AppCompatTextView tvProjectType;
    @BindView(R.id.tv_diagnosis_result)
    AppCompatTextView tvDiagnosisResult;
    @BindView(R.id.tv_department)
    AppCompatTextView tvDepartment;
    @BindView(R.id.tv_doc_num)
    AppCompatTextView tvDocNum;
    @BindView(R.id.tv_in_hospital_num)
    AppCompatTextView tvInHospitalNum;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_inspection_result)
    AppCompatTextView tvInspectionResult;
    @BindView(R.id.ll_inspection)
    ShapeLinearLayout llInspection;

    @BindView(R.id.tv_body)
    AppCompatTextView tvBody;
    @BindView(R.id.tv_phenomenon)
    AppCompatTextView tvPhenomenon;
    @BindView(R.id.tv_check_result)
    AppCompatTextView tvCheckResult;
    @BindView(R.id.tv_doctor_name)
    AppCompatTextView tvDoctorName;
    @BindView(R.id.ll_check)
    ShapeLinearLayout llCheck;
    @BindView(R.id.tv_des)
    AppCompatTextView tvDes;
    /**
     * Created only by initRv, so only when reportType is "检验". getReportDetailSuccess touches it
     * only on that same branch.
     */
    ReportInspectionAdapter reportInspectionAdapter;
    String reportId;
    String reportType;
    /**
     * Starts empty so the adapter has a list before the reply arrives. On success it is replaced
     * by the report's item list.
     */
    List<InspectionProjectItemBean> inspectionBeanList = new ArrayList<>();



    @Override
    protected ReportDetailPresenter initPresenter() {
        return new ReportDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_detail;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's report content out of screenshots and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        String hospitalName = getIntent().getStringExtra("hospitalName");
        // String concatenation turns a missing hospitalName extra into the text "null".
        tvDes.setText("备注：本报告仅供医生诊疗参考，对外不直接作为诊断证明之用。本数据由"+hospitalName+"提供。");
        reportId = getIntent().getStringExtra("reportId");
        reportType = getIntent().getStringExtra("reportType");
        // Only an exact "检验" shows the inspection panel and list. Any other value, null included,
        // shows the check panel. Putting the constant first keeps a null reportType from throwing.
        if("检验".equals(reportType)){
            initRv();
            llInspection.setVisibility(View.VISIBLE);
            llCheck.setVisibility(View.GONE);
        }else{
            llInspection.setVisibility(View.GONE);
            llCheck.setVisibility(View.VISIBLE);
        }
        String hospitalCode = getIntent().getStringExtra("hospitalCode");
        Map<String,String> map = new HashMap<>();
        map.put("reportId",reportId);
        map.put("reportType",reportType);
        // The format is fixed to "words" because the list screen sends "PDF" reports to a
        // different screen.
        map.put("reportFormat","words");
        map.put("hospitalCode",hospitalCode);
        // The reply comes back through getReportDetailSuccess on success or showErrorMsg on
        // failure.
        mPresenter.getReportDetail(map);
    }

    /**
     * This must run before the reply arrives for inspection reports, because the inspection branch
     * of getReportDetailSuccess calls setNewData on the adapter it creates.
     */
    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        reportInspectionAdapter = new ReportInspectionAdapter(inspectionBeanList);
        rv.setAdapter(reportInspectionAdapter);
    }

    @Override
    public void getReportDetailSuccess(ReportDetailBean bean) {
        // If the report is null, every field keeps its layout default and nothing is shown.
        ReportInspectionBean inspectionReport = bean.getInspectionReport();
        if(inspectionReport!=null){
            tvName.setText("姓名:" + TextEmptyUtil.check(inspectionReport.getPatientName()));
            tvSex.setText("性别:" + TextEmptyUtil.check(inspectionReport.getGender()));
            tvAge.setText("年龄:" + TextEmptyUtil.check(inspectionReport.getPatientAge()));

            tvOutpatientNum.setText("门诊号:" + TextEmptyUtil.check(inspectionReport.getClinicSeq()));
            tvProjectType.setText("项目类别:" + TextEmptyUtil.check(inspectionReport.getProjectCategory()));
            tvDiagnosisResult.setText("临床诊断:" + TextEmptyUtil.check(inspectionReport.getClinicalDiagnosis()));
            tvDepartment.setText("申请科室:" + TextEmptyUtil.check(inspectionReport.getDeptName()));
            tvDocNum.setText("单据号:" + TextEmptyUtil.check(inspectionReport.getDocumentNo()));
            tvInHospitalNum.setText("住院号:" + TextEmptyUtil.check(inspectionReport.getInpatientId()));

            // This is the same test as in initData, so the inspection branch finds the adapter
            // that initRv created.
            if("检验".equals(reportType)){
                tvDate.setText("化验日期:" + TextEmptyUtil.check(inspectionReport.getTestDate()));
                // The field and the adapter now share the server's item list.
                inspectionBeanList = inspectionReport.getItems();
                reportInspectionAdapter.setNewData(inspectionBeanList);

                tvInspectionResult.setText("定性结论:" + TextEmptyUtil.check(inspectionReport.getQuaResult()));
            }else{
                tvDate.setText("检查日期:" + TextEmptyUtil.check(inspectionReport.getTestDate()));

                tvBody.setText(TextEmptyUtil.check(inspectionReport.getCheckParts()));
                tvPhenomenon.setText(TextEmptyUtil.check(inspectionReport.getExamination()));
                tvCheckResult.setText(TextEmptyUtil.check(inspectionReport.getDiagnosis()));
                tvDoctorName.setText("检查医生:" + TextEmptyUtil.check(inspectionReport.getCheckDoctorName()));
            }
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        // Any loading dialog is closed before the error toast is shown.
        hideDialog();
        ToastUtils.show(msg);
    }
}
