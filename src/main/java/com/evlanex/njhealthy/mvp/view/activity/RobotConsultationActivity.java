/*
 * Runs the question-and-answer flow. The messages list drives the adapter, and the answers list
 * holds the replies. initData asks the first question with no answers. Each yes or no click
 * appends to both lists and asks again with all answers so far. Each successful reply is appended
 * and decides whether the answer buttons show. The patient id, body part, symptom and patient name
 * are all read from this screen's intent.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AnswerBean;
import com.evlanex.njhealthy.http.response.GuidanceBean;
import com.evlanex.njhealthy.mvp.model.entity.MultiItem;
import com.evlanex.njhealthy.mvp.view.adapter.RobotConsultationAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能导诊: the robot asks yes/no questions about the chosen symptom. Each request carries the
 * answers given so far ("1" yes, "0" no, comma-joined); the last question ("1" = end) lists the
 * recommended departments, and a tap on one opens its doctors.
 */
public class RobotConsultationActivity extends MyActivity implements RobotConsultationAdapter.OnDepartmentClick {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;

    /**
     * These are the chat rows, robot turns (GuidanceBean) and the user's replies (AnswerBean),
     * given to the adapter in order.
     */
    private final List<MultiItem> messages = new ArrayList<>();
    /**
     * Holds one entry per click, in order; for example ["1","0","1"] is sent as "1,0,1".
     */
    private final List<String> answers = new ArrayList<>();
    private RobotConsultationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_consultation;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("智能导诊");
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RobotConsultationAdapter(messages, this);
        rv.setAdapter(adapter);
        // The answer buttons stay hidden until the first question arrives.
        llAnswer.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        askRobot();
    }

    private void askRobot() {
        Map<String, String> params = new HashMap<>();
        params.put("patientId", getIntent().getStringExtra("patientId"));
        params.put("patientPart", getIntent().getStringExtra("patientPart"));
        params.put("patientSymptom", getIntent().getStringExtra("patientSymptom"));
        // The first request sends an empty string, because answers is still empty at that point.
        params.put("answers", TextUtils.join(",", answers));
        Http.http.createApi(HttpApi.class).getRobotQuestion(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<GuidanceBean>() {
                    @Override
                    public void success(GuidanceBean guidanceBean) {
                        addMessage(guidanceBean);
                        // An end flag of "1" hides the buttons. Any other value shows them for the
                        // next answer.
                        llAnswer.setVisibility("1".equals(guidanceBean.getPatientQuestionIsEnd()) ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // The answer that asked goes back, so the user can give it again.
                        if (!answers.isEmpty()) {
                            // When a request fails, the last message is the AnswerBean that the
                            // click added, because only success appends a robot turn. Removing
                            // both entries keeps the two lists in step.
                            answers.remove(answers.size() - 1);
                            messages.remove(messages.size() - 1);
                            adapter.notifyDataSetChanged();
                            llAnswer.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    private void addMessage(MultiItem item) {
        messages.add(item);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest row so the latest question or reply is in view.
        rv.scrollToPosition(messages.size() - 1);
    }

    @SingleClick
    @OnClick({R.id.btn_yes, R.id.btn_no})
    public void onViewClicked(View view) {
        boolean isYes = view.getId() == R.id.btn_yes;
        // The buttons are hidden while the request is in flight, so no second answer can be added
        // before the reply.
        llAnswer.setVisibility(View.GONE);
        // The answer must be stored before askRobot runs, because askRobot joins the answers list
        // into the request.
        answers.add(isYes ? "1" : "0");
        addMessage(new AnswerBean(isYes));
        askRobot();
    }

    @Override
    public void onDepartmentClick(String department) {
        Intent intent = new Intent(this, DoctorListNoHeadActivity.class);
        intent.putExtra("departmentName", department);
        // The patient id and name are forwarded from this screen's own intent.
        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
        intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
        startActivity(intent);
    }
}
