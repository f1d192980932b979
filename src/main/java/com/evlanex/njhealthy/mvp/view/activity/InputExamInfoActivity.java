/*
 * Collects the details of a health-check booking, lets the user pick a date and submits the
 * appointment. initView builds a horizontal date list over dateBeanList, and initData fills the
 * header text and that same list from the ExamInfoBean in the intent, so initView has to run
 * before initData. Taps on a date move the adapter's checkPosition, which submit later uses as an
 * index into dateBeanList. The pay button runs submit, the agreement link opens a web page, and a
 * successful booking returns the user to MainActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamDateBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.ExamChooseDateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputExamInfoActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_set_meal)
    TextView tvSetMeal;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.agreement)
    TextView agreement;

    ExamChooseDateAdapter examChooseDateAdapter;
    ExamInfoBean examInfoBean;
    /**
     * Shared with examChooseDateAdapter, which is built over this list; onItemClick and submit
     * read the adapter's chosen indexes back from it.
     */
    List<ExamDateBean> dateBeanList = new ArrayList<>();
    PatientBean patient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_exam_info;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        examChooseDateAdapter = new ExamChooseDateAdapter(dateBeanList);
        rv.setAdapter(examChooseDateAdapter);
        examChooseDateAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The phone number is shown from the exam record but cannot be edited here.
        etPhone.setEnabled(false);
        examInfoBean = getIntent().getParcelableExtra("examInfoBean");
        if (examInfoBean != null) {
            etPhone.setText(examInfoBean.getParticipantMobile());
            tvPersonName.setText("体检人：" + examInfoBean.getParticipantName());
            tvTime.setText("体检时段：" + examInfoBean.getAppointTime());
            tvSetMeal.setText("体检套餐：" + examInfoBean.getName());
            // Two decimals are always shown, so a price of 199.5 reads ¥199.50.
            tvPrice.setText("¥" + String.format("%.2f", examInfoBean.getPrice()));
            // Dates are appended rather than replaced, and then the adapter is told to redraw with
            // the same list.
            dateBeanList.addAll(examInfoBean.getInfoList());
            examChooseDateAdapter.setNewData(dateBeanList);
        }
    }

    @OnClick({R.id.btn_to_pay, R.id.agreement, R.id.item_container})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_to_pay:
                submit();
                break;
            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "体检告知书");
                // The page address joins the root_url value kept in Hawk with a fixed path.
                intent.putExtra("url", Hawk.get("root_url") + "/static/exam_notify.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap changes the selection only when it lands on a different row whose getRemainNum is
        // not zero; tapping the checked row, or a date with 0 left, does nothing.
        if (position != examChooseDateAdapter.checkPosition &&
                dateBeanList.get(position).getRemainNum() != 0) {
            examChooseDateAdapter.setCheckPosition(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1000 that carries data replaces the stored
        // patient and the name shown.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            patient = data.getParcelableExtra("PatientBean");
            tvPersonName.setText("体检人：" + patient.getRealName());
        }
    }

    private void submit() {
        // A negative checkPosition is treated as no date chosen. This check comes first, so the
        // consent toast appears only once a date has been picked.
        if (examChooseDateAdapter.checkPosition < 0) {
            ToastUtils.show("请选择预约日期");
            return;
        }
        if (!checkbox.isChecked()) {
            ToastUtils.show("请勾选用户健康检查知情同意书");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("appointTime", examInfoBean.getAppointTime());
        // The date comes from the checked row, while the time slot and activityId come from the
        // exam record given in the intent.
        map.put("appointDate", dateBeanList.get(examChooseDateAdapter.checkPosition).getAppointDate());
        map.put("activityId", examInfoBean.getActivityId());
        // The three fields are sent as a JSON body; a server failure only shows its message and
        // leaves the screen as it was.
        Http.http.createApi(HttpApi.class).confirmAppointExam(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String message) {
                        ToastUtils.show("预约成功");
                        startActivity(MainActivity.class);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

}
