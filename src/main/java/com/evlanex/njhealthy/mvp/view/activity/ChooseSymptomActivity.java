/*
 * Shows a two-column picker where body parts on the left drive the symptom list on the right, and
 * a tapped symptom opens RobotConsultationActivity. initData reads the patient id and body part
 * from the launching intent and fetches a list of BodyAndSymptom entries, each pairing a part name
 * with its symptoms. The result fills the left column and the first entry's symptoms fill the
 * right one. bodyPartDetail holds whichever part is current. The activity itself is the single
 * click listener for both adapters and tells them apart by adapter class.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.evlanex.njhealthy.http.response.BodyAndSymptom;
import com.evlanex.njhealthy.mvp.view.adapter.BodyListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.SymptomListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseSymptomActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    BodyListAdapter bodyListAdapter = null;
    SymptomListAdapter symptomListAdapter = null;
    List<BodyAndSymptom> bodyList;
    List<String> symptomList;
    /**
     * Query value taken from the intent and sent to the server. It is not updated by taps.
     */
    String bodyPart;
    String patientId;
    /**
     * Part name forwarded to the consultation screen. It is set from the first fetched entry and
     * then from each body-part tap.
     */
    String bodyPartDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_symptom;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both adapters share this listener, so the adapter's class picks the branch. Any adapter
        // that is not a BodyListAdapter is treated as the symptom list.
        if (adapter instanceof BodyListAdapter) {
            // Recorded here so that a later symptom tap forwards the part chosen on the left, not
            // the bodyPart extra.
            bodyPartDetail = bodyListAdapter.getData().get(position).getPatientPart();
            bodyListAdapter.setCheckPosition(position);
            // Replaces the right column with the tapped part's symptoms. position indexes the left
            // adapter's current data, which the fetch may have replaced.
            symptomListAdapter.setNewData(bodyListAdapter.getData().get(position).getPatientSymptom());
        } else {
            Intent intent = new Intent(this, RobotConsultationActivity.class);
            intent.putExtra("patientId", this.patientId);
            // The patient name is copied straight from this activity's own intent. This screen
            // never stores it.
            intent.putExtra("patientName", this.getIntent().getStringExtra("patientName"));
            intent.putExtra("patientPart", this.bodyPartDetail);
            intent.putExtra("patientSymptom", symptomListAdapter.getData().get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        bodyList = new ArrayList<>();
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        bodyListAdapter = new BodyListAdapter(bodyList);
        rvLeft.setAdapter(bodyListAdapter);
        bodyListAdapter.setOnItemClickListener(this);
        symptomList = new ArrayList<>();
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        symptomListAdapter = new SymptomListAdapter(symptomList);
        rvRight.setAdapter(symptomListAdapter);
        symptomListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        bodyPart = getIntent().getStringExtra("bodyPart");
        getData();
    }

    private void getData() {
        Http.http.createApi(HttpApi.class)
                .queryBodyAndSymptom(patientId, bodyPart)
                .compose(CommonSchedulers.<List<BodyAndSymptom>>io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<BodyAndSymptom>>() {
                    @Override
                    public void success(List<BodyAndSymptom> list) {
                        // A null or empty result hides the list container and shows the message
                        // container instead.
                        if (list != null && list.size() > 0) {
                            llList.setVisibility(View.VISIBLE);
                            llMsg.setVisibility(View.GONE);
                            // The first entry becomes the current part by default, so its symptoms
                            // appear without a tap.
                            bodyPartDetail = list.get(0).getPatientPart();
                            bodyListAdapter.setNewData(list);
                            // If the first entry has null symptoms, the right column keeps its
                            // previous contents.
                            if (list.get(0).getPatientSymptom() != null) {
                                symptomListAdapter.setNewData(list.get(0).getPatientSymptom());
                            }
                        } else {
                            llList.setVisibility(View.GONE);
                            llMsg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail(int eCode, String msg) {
                        // A failure only shows the server message. Neither container's visibility
                        // changes.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
