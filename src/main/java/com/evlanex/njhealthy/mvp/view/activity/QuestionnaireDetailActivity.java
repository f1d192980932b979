/*
 * Shows a satisfaction questionnaire whose questions arrive in the "questionList" extra, lets the
 * user pick answers through QuestionnaireListAdapter, and submits them. initView reads the
 * business type and hospital code, picks the outpatient or inpatient title, and turns each
 * question's semicolon-separated answer string into option objects before the list is shown. On
 * submit, every question must have a chosen value. The chosen values are then posted together with
 * the hospital code and business type, and the screen closes on success.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.OptionBean;
import com.evlanex.njhealthy.http.response.QuestionnaireBean;
import com.evlanex.njhealthy.http.response.SubmitQuestionnaireBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.QuestionnaireListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireDetailActivity extends MyActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_submit)
    BGButton btnSubmit;

    private List<QuestionnaireBean> mQuestionnaireBeanList;
    private QuestionnaireListAdapter questionnaireListAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Only the exact value "outpatient" gives the outpatient title, and any other value, null
     * included, gives the inpatient one. Both fields are sent back unchanged on submit.
     */
    String businessType;
    String hospitalCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_detail;
    }

    @Override
    protected void initView() {
        businessType = getIntent().getStringExtra("businessType");
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        mQuestionnaireBeanList = getIntent().getParcelableArrayListExtra("questionList");

        String title = "outpatient".equals(businessType) ? "门诊患者问卷调查" : "住院患者问卷调查";
        getTitleBar().setTitle(title);

        initRecyclerView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    private void initRecyclerView() {

        // With a null or empty list no adapter is attached, so the screen shows nothing to answer.
        if (mQuestionnaireBeanList != null && mQuestionnaireBeanList.size() > 0) {
            for (QuestionnaireBean bean : mQuestionnaireBeanList) {
                // For example, "Good;Fair;Poor" yields three options, all unselected. String.split
                // drops trailing empty pieces, so "A;B;" gives two options, while an empty answer
                // gives one empty option.
                List<String> strings = Arrays.asList(bean.getAnswer().split(";"));
                List<OptionBean> optionBeanList = new ArrayList<>();
                for (String value : strings) {
                    optionBeanList.add(new OptionBean(value, false));
                }
                bean.setOptionBeanList(optionBeanList);
            }

            linearLayoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(linearLayoutManager);
            questionnaireListAdapter = new QuestionnaireListAdapter(mQuestionnaireBeanList, this);
            rv.setAdapter(questionnaireListAdapter);
        }
    }

    @SingleClick
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {

        // Stops at the first question with no choice, scrolls to it and sends nothing, so the
        // server only ever receives complete questionnaires.
        for (int i = 0; i<mQuestionnaireBeanList.size(); i++) {
            if (TextUtils.isEmpty(mQuestionnaireBeanList.get(i).getChoosed())){
                toast("请完整填写问卷");
                rv.scrollToPosition(i);
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("businessType", businessType);

        // Each entry carries the question id, the chosen value and the answer enum, kept in the
        // same order as the list.
        List<SubmitQuestionnaireBean> list = new ArrayList<>();
        for (QuestionnaireBean bean : mQuestionnaireBeanList) {
            list.add(new SubmitQuestionnaireBean(bean.getId(), bean.getChoosed(),bean.getAnswerEnum()));
        }
        map.put("satisfactionList", list);

        Http.http.createApi(HttpApi.class).submitQuestionnaire(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // The reply body is ignored, and any success closes the screen.
                        toast("问卷提交成功,非常感谢");
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the screen stays open with the user's choices intact, so they
                        // can submit again.
                        toast(msg);
                    }
                }));
    }
}
