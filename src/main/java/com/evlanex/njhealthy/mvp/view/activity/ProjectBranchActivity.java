/*
 * Lists the branch items passed in the "projectBranchBeanList" extra and, when the button is
 * tapped, creates an order using the hospital, patient and item ids taken from the launching
 * intent. The isSelfPermit flag read in initData chooses between the self-permit and nucleic-acid
 * order endpoints and is also forwarded to the next screen. The server reply decides what happens
 * next. The literal "complete" means the order needs no payment, and any other non-empty string is
 * treated as a pay number for PayActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ProjectBranchBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.ProjectBranchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProjectBranchActivity extends MyActivity {

    @BindView(R.id.btn)
    BGButton btn;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    ProjectBranchListAdapter projectBranchListAdapter;
    /**
     * Read once from the intent in initView. Both the adapter and the button's visibility depend
     * on it.
     */
    ArrayList<ProjectBranchBean> projectBranchBeanList;
    /**
     * Defaults to true when the extra is absent, so a caller that omits it gets the self-permit
     * endpoint.
     */
    boolean isSelfPermit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_branch;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        projectBranchBeanList = getIntent().getParcelableArrayListExtra("projectBranchBeanList");
        // Both pull gestures are disabled because the list is fixed by the intent and is never
        // reloaded.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectBranchListAdapter = new ProjectBranchListAdapter(projectBranchBeanList);
        recyclerView.setAdapter(projectBranchListAdapter);

        // The order button is shown only for a non-empty list. A size of 0 hides it, so no order
        // can be placed without items.
        btn.setVisibility(projectBranchBeanList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getIntent().getStringExtra("name"));
        isSelfPermit = getIntent().getBooleanExtra("isSelfPermit", true);
    }

    @SingleClick
    @OnClick({R.id.btn})
    public void onViewClicked() {
        createOrder();
    }

    private void createOrder() {
        // All three values come straight from the launching intent, and a missing extra is put
        // into the map as null. The same JSON body is sent to whichever endpoint isSelfPermit
        // selects.
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        map.put("patientId", getIntent().getStringExtra("patientId"));
        map.put("itemId", getIntent().getStringExtra("itemId"));

        (isSelfPermit
                ? Http.http.createApi(HttpApi.class).selfPermitCreateOrder(RequestBodyUtil.creatJsonRequestBody(map))
                : Http.http.createApi(HttpApi.class).nucleicAcidCreateOrder(RequestBodyUtil.creatJsonRequestBody(map)))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(ProjectBranchActivity.this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {

                        // A null or empty reply is treated as a failure even though the request
                        // itself succeeded.
                        if (!TextUtils.isEmpty(s)) {
                            // "complete" ends the flow here. ActivityStackManager is called with
                            // MainActivity and this class, the order screen opens with the same
                            // isSelfPermit flag, and this activity finishes.
                            if ("complete".equals(s)) {
                                toast("开单成功");
                                ActivityStackManager.getInstance().finishAllActivities(MainActivity.class, ProjectBranchActivity.class);
                                Intent intent = new Intent(ProjectBranchActivity.this, SelfPermitOrderActivity.class);
                                intent.putExtra("isSelfPermit", isSelfPermit);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other reply is used as the pay number. The price comes from
                                // the "money" extra rather than from the response, and flag tells
                                // PayActivity which order type it is paying for. This activity
                                // stays open underneath.
                                Intent intent = new Intent(ProjectBranchActivity.this, PayActivity.class);
                                intent.putExtra("payNo", s);
                                intent.putExtra("payMoney", getIntent().getStringExtra("money"));
                                intent.putExtra("flag", isSelfPermit ? "selfPermit" : "nucleicAcid");
                                startActivity(intent);
                            }
                        } else {
                            toast("创建订单失败");
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // The error code is ignored and only the message is shown, leaving the
                        // screen as it was so the user can retry.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
