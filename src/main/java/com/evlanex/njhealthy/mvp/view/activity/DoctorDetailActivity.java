/*
 * Renders a doctor passed in by the caller and runs three requests around it. The schedule goes
 * through DoctorDetailPresenter into setSchedulingList, while the follow state and the follow
 * toggle call HttpApi directly and update the shared doctor object that showFollow reads. Follow
 * state is fetched only when a token is stored. Tapping a day's morning or afternoon cell opens
 * ChooseSchedulTimeActivity with that day, the half-day flag and the booking extras passed through
 * unchanged.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.LoginCheck;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.DoctorDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.DoctorDetailPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DoctorSchedulDateAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A doctor's page: profile, follow, reviews and the schedule of the coming days. Extras: Parcelable
 * "doctorBean", and "orderNo", "patientId", "patientName", which go on to the time and booking screens. A tap
 * on a half-day with numbers picks the time.
 */
public class DoctorDetailActivity extends MyActivity<DoctorDetailPresenter> implements DoctorDetailContact.View,
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.rv_schedul)
    RecyclerView rvSchedul;

    /**
     * Caller's bean, read in initView and changed by the follow requests; every other method reads
     * it, so initView must run first.
     */
    private DoctorBean doctor;
    private DoctorSchedulDateAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected DoctorDetailPresenter initPresenter() {
        return new DoctorDetailPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("医生主页");
        doctor = getIntent().getParcelableExtra("doctorBean");
        GlideUtil.load(doctor.getImgUrl(), ivHead, R.mipmap.head_doctor_list, R.mipmap.head_doctor_list);
        tvName.setText(doctor.getDoctorName());
        tvJob.setText(doctor.getProfessionTitle());
        // A full-width space separates hospital and department.
        tvHospital.setText(doctor.getHospitalName() + "　" + doctor.getHospitalDepartmentName());
        // Score shows one decimal, e.g. 4.25 gives "4.3"; the format uses the default locale.
        tvCount.setText("评分：" + String.format("%.1f", doctor.getAverageScore()) + "　粉丝：" + doctor.getFansNum()
                + "　挂号量：" + doctor.getRegisterNum());
        String introduction = doctor.getIntroduction();
        tvIntroduction.setText(TextUtils.isEmpty(introduction) ? "暂无简介" : introduction);
        // Shows the follow state carried in the bean until getFollowState replaces it.
        showFollow();

        // Schedule days scroll horizontally.
        rvSchedul.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DoctorSchedulDateAdapter(this, new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医生排班", -1));
        rvSchedul.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("hospitalCode", doctor.getHospitalCode());
        params.put("doctorId", doctor.getDoctorId());
        params.put("departmentCode", doctor.getHospitalDepartmentCode());
        // The branch code is sent only when present; the other three always go.
        if (!TextUtils.isEmpty(doctor.getHospitalBranchCode())) {
            params.put("hospitalBranchCode", doctor.getHospitalBranchCode());
        }
        mPresenter.schedulingList(params);
        // Without a stored token the follow query is skipped and the label keeps the bean's value.
        if (!TextUtils.isEmpty(Hawk.get("token"))) {
            getFollowState();
        }
    }

    private void getFollowState() {
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctor.getDoctorId());
        params.put("hospitalCode", doctor.getHospitalCode());
        Http.http.createApi(HttpApi.class).isFollow(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<Map<String, Integer>>() {
                    @Override
                    public void success(Map<String, Integer> data) {
                        // A missing isFollow key leaves the label untouched, and a failed call is
                        // ignored without a message.
                        if (data != null && data.get("isFollow") != null) {
                            doctor.setFollow(data.get("isFollow"));
                            showFollow();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                }));
    }

    private void showFollow() {
        // Only 1 counts as followed; any other value shows the follow prompt.
        tvFollow.setText(doctor.isFollow() == 1 ? "已关注" : "+ 关注");
    }

    @SingleClick
    @OnClick({R.id.tv_follow, R.id.tv_comment})
    public void onViewClicked(View view) {
        // The only other bound view is tv_comment, which opens the review list for this doctor and
        // hospital.
        if (view.getId() == R.id.tv_follow) {
            follow();
        } else {
            Intent intent = new Intent(this, CommentListActivity.class);
            intent.putExtra("doctorId", doctor.getDoctorId());
            intent.putExtra("hospitalCode", doctor.getHospitalCode());
            startActivity(intent);
        }
    }

    /** Follows the doctor, or unfollows a followed one (the same request toggles). */
    @LoginCheck
    private void follow() {
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", doctor.getDoctorId());
        map.put("hospitalCode", doctor.getHospitalCode());
        Http.http.createApi(HttpApi.class).followDoctor(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // The state is flipped locally after success rather than refetched; the
                        // toast reads the new value, so setFollow must come first.
                        doctor.setFollow(doctor.isFollow() == 1 ? 0 : 1);
                        showFollow();
                        ToastUtils.show(doctor.isFollow() == 1 ? "关注成功" : "已取消关注");
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void setSchedulingList(List<SchedulBean> schedulBeans) {
        // Null from the presenter clears the list so the empty view shows.
        adapter.setNewData(schedulBeans == null ? new ArrayList<>() : schedulBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        SchedulBean schedul = adapter.getData().get(position);
        // Any child view other than the morning price cell counts as afternoon.
        boolean isMorning = view.getId() == R.id.tv_morning_price;
        List<SchedulItem> items = isMorning ? schedul.getMorningScheduleList() : schedul.getAfternoonScheduleList();
        // A half-day with no slots stops here with a toast.
        if (items == null || items.isEmpty()) {
            ToastUtils.show("该时段暂无排班");
            return;
        }
        Intent intent = new Intent(this, ChooseSchedulTimeActivity.class);
        intent.putExtra("schedulBean", schedul);
        intent.putExtra("isMorning", isMorning);
        intent.putExtra("hospitalCode", doctor.getHospitalCode());
        // Booking extras are forwarded as received and stay null when the caller did not set them.
        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
        startActivity(intent);
    }
}
