/*
 * Lets the user search hospitals by name and page through the results. Every search, whether typed
 * and confirmed with the keyboard's search key or picked from a tag, goes through search().
 * search() stores the keyword, records it in the history, resets to page 1 and calls getData(),
 * and the presenter answers through getListSuccess() or showErrorMsg(). keyword and pageNum are
 * shared by a new search, pull-to-refresh and load-more, so refresh and load-more repeat the last
 * searched keyword. A successful answer hides the history panel and shows the result list.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.SearchHospitalContact;
import com.evlanex.njhealthy.mvp.new_presenter.SearchHospitalPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds hospitals by name. Before a search it shows the past searches (Hawk "search_history", newest first)
 * and the hospitals paid at (Hawk "gone_key"); a tap on either searches it again. A result opens the
 * hospital's services.
 */
public class SearchHospitalActivity extends MyActivity<SearchHospitalPresenter> implements SearchHospitalContact.View,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Hawk key for the stored search history, a list of keywords with the newest at index 0.
     */
    private static final String HISTORY = "search_history";
    /**
     * Most keywords the history keeps; search() cuts off older ones.
     */
    private static final int HISTORY_SIZE = 10;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    @BindView(R.id.tv_gone)
    TextView tvGone;
    @BindView(R.id.flow_gone)
    TagFlowLayout flowGone;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; page 1 replaces its contents and later pages append to
     * it.
     */
    private final List<HospitalBean> hospitals = new ArrayList<>();
    private HospitalListAdapter adapter;
    /**
     * Last searched keyword; refresh and load-more reuse it, not the text now in the box.
     */
    private String keyword;
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_hospital;
    }

    @Override
    protected SearchHospitalPresenter initPresenter() {
        return new SearchHospitalPresenter(this);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalListAdapter(hospitals);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "未找到相关医院", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until a result page reports more pages, so pulling up before any
        // search sends nothing.
        refreshLayout.setEnableLoadMore(false);
        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        showTags(flowHistory, Hawk.get(HISTORY, new ArrayList<>()));
        // Hospitals shown under the tv_gone heading; the heading is hidden when this list is
        // empty.
        List<String> gone = Hawk.get("gone_key", new ArrayList<>());
        tvGone.setVisibility(gone.isEmpty() ? View.GONE : View.VISIBLE);
        showTags(flowGone, gone);
    }

    /**
     * The tap listener reads from the same list object that is bound here, so this must be called
     * again whenever that list is replaced.
     */
    private void showTags(TagFlowLayout flow, List<String> tags) {
        flow.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchHospitalActivity.this).inflate(R.layout.flowlayout_list_tv, flow, false);
                tv.setText(s);
                return tv;
            }
        });
        flow.setOnTagClickListener((view, position, parent) -> {
            etSearch.setText(tags.get(position));
            search(tags.get(position));
            return true;
        });
    }

    /**
     * Empty input only shows a toast and changes nothing. Otherwise the text moves to the front of
     * the history, and removing it first keeps each keyword once. Example: with ten keywords
     * stored, searching an eleventh puts it at index 0 and subList(10, 11).clear() drops the
     * oldest; searching one already stored just moves it forward and the size stays ten.
     */
    private void search(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show("请输入医院名称");
            return;
        }
        keyword = text;
        List<String> history = Hawk.get(HISTORY, new ArrayList<>());
        history.remove(text);
        history.add(0, text);
        if (history.size() > HISTORY_SIZE) history.subList(HISTORY_SIZE, history.size()).clear();
        Hawk.put(HISTORY, history);
        showTags(flowHistory, history);
        hideSoftKeyboard();
        pageNum = 1;
        getData(true);
    }

    /**
     * Builds the query for the current keyword and page, with 20 hospitals a page. A stored
     * "position" is sent only when it is non-empty, so the request also works without one.
     */
    private void getData(boolean showLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalName", keyword);
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) map.put("position", position);
        mPresenter.getHospitalList(map, showLoading);
    }

    @Override
    public void getListSuccess(ListResponse<HospitalBean> response) {
        llHistory.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Page 1 replaces the old results and later pages are appended. A null content list adds
        // nothing.
        if (pageNum == 1) hospitals.clear();
        if (response.getContent() != null) hospitals.addAll(response.getContent());
        adapter.setNewData(hospitals);
        // Load-more stays on only while pages remain. Example: with totalPage 3, the answers for
        // pages 1 and 2 keep it on, and the answer for page 3 turns it off.
        refreshLayout.setEnableLoadMore(pageNum < response.getTotalPage());
        // Both calls are made because either a refresh or a load-more may have started the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorMsg(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.show(msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        getData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page, which getListSuccess appends.
        pageNum++;
        getData(false);
    }

    @SingleClick
    @OnClick({R.id.tv_cancel, R.id.tv_clear})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finishAfterTransition();
        } else {
            // Rebinding an empty list also points the tag listener at that list, so old entries
            // can no longer be tapped.
            Hawk.delete(HISTORY);
            showTags(flowHistory, new ArrayList<>());
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intent intent = new Intent(this, HospitalMenuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("hospitalBean", hospitals.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        HospitalBean bean = hospitals.get(position);
        // A tap on the address starts navigation. A tap on the phone dials only when a number is
        // present, and ACTION_DIAL opens the dialer without placing the call.
        if (view.getId() == R.id.rl_address) {
            MapUtil.toNavigate(this, bean.getAddress(), bean.getLocation());
        } else if (view.getId() == R.id.tv_phone && !TextUtils.isEmpty(bean.getHospitalPrincipalPhone())) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getHospitalPrincipalPhone())));
        }
    }
}
