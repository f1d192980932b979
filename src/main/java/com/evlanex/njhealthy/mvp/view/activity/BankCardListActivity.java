/*
 * Shows the user's bound bank cards and lets them pick, add or unbind one. The presenter loads the
 * list and calls back into getMyBankCardListSuccess or showErrorMsg. Those callbacks refill the
 * shared bankCardBeanList that both click handlers index. Tapping a usable card returns it to the
 * caller and closes the screen. A long press unbinds a card after confirmation. The add item, the
 * title-bar right button and the rebind path all open AddBankCardActivity with request code 1000,
 * and a successful add triggers a reload.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.mvp.new_contact.BankCardListContact;
import com.evlanex.njhealthy.mvp.new_presenter.BankCardListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.BankCardListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardListActivity extends MyActivity<BankCardListPresenter> implements BankCardListContact.View, OnRefreshListener,
        BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list given to the adapter; the click handlers look cards up here by adapter
     * position, so it is refilled in place rather than replaced.
     */
    List<BankCardBean> bankCardBeanList = new ArrayList<>();
    BankCardListAdapter bankCardListAdapter;

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_my_bank_card_list;
    }

    @Override
    protected BankCardListPresenter initPresenter() {
        return new BankCardListPresenter(this);
    }

    @Override
    protected void initView() {
        initRecycleView();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRightClick(View v) {
        // Request code 1000 is the only one onActivityResult reacts to, so a successfully added
        // card reloads the list.
        startActivityForResult(new Intent(this, AddBankCardActivity.class), 1000);
    }

    @Override
    protected void initData() {
        // The first load passes true, while pull-to-refresh and the reload after an unbind pass
        // false; what the flag changes is up to the presenter.
        mPresenter.getMyBankCardList(true);
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bankCardListAdapter = new BankCardListAdapter(bankCardBeanList);
        bankCardListAdapter.setHeaderAndEmpty(true);
        // Shown by the adapter whenever the card list is empty.
        View emptyView = EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无绑定银行卡", -1);
        bankCardListAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(bankCardListAdapter);
        bankCardListAdapter.setOnItemClickListener(this);
        bankCardListAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void showErrorMsg(String msg) {
        // Failures also end the refresh animation, otherwise the pull-to-refresh spinner would
        // keep running.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }

    @Override
    public void getMyBankCardListSuccess(List<BankCardBean> cards) {
        refreshLayout.finishRefresh();
        // Clearing and refilling the same list keeps the adapter and the click handlers looking at
        // one list; an empty result leaves the empty view visible.
        bankCardBeanList.clear();
        bankCardBeanList.addAll(cards);
        bankCardListAdapter.setNewData(bankCardBeanList);
    }

    @Override
    public void unbindSuccess(boolean is2Add) {
        // True when the unbind came from tapping an unusable card, so the user goes straight on to
        // bind a new one; false when it came from the long-press dialog.
        if (is2Add) {
            startActivityForResult(new Intent(this, AddBankCardActivity.class), 1000);
        } else {
            ToastUtils.show("解绑成功");
            mPresenter.getMyBankCardList(false);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getMyBankCardList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add leaves the list untouched.
        if (RESULT_OK == resultCode) {
            if (1000 == requestCode) {
                mPresenter.getMyBankCardList(true);
            }
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        BankCardBean bankCardBean = bankCardBeanList.get(position);
        // Strips the mask characters so only the visible digits appear in the prompt; for example
        // "**** **** 1234" becomes "   1234".
        String bankCardNum = bankCardBean.getBankCardNum().replaceAll("\\*", "");
        CustomDialog.Builder build = new CustomDialog.Builder(BankCardListActivity.this);
        build.setContent("解绑银行卡", "您是否确定解绑尾号为" + bankCardNum + "的银行卡？", "确定");
        build.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
                // Passing false makes unbindSuccess show a toast and reload instead of opening the
                // add screen.
                mPresenter.unbindBankCard(bankCardBean.getId() + "", false);
            }
        });
        build.addViewOnclick(com.evlanex.njhealthy.R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        build.build().show();
        // Returning true marks the long press as handled.
        return true;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (bankCardListAdapter.getItemViewType(position)) {
            // add-card item
            case BankCardListAdapter.ADD:
                startActivityForResult(new Intent(this, AddBankCardActivity.class), 1000);
                break;
            // bank card item
            case BankCardListAdapter.BANK:
                BankCardBean bankCardBean = bankCardBeanList.get(position);
                // Status 0 marks a card that can no longer be used; confirming the dialog unbinds
                // it with true, so unbindSuccess then opens AddBankCardActivity.
                if (0 == bankCardBean.getStatus()) {
                    // 不可用，提示去重新绑卡
                    DialogUtil.showNormaDialog(this, "提示", "由于银联系统升级，需要重新绑定银行卡，是否重新绑定银行卡?",
                            "去绑定", new DialogUtil.onConfirmBtnClickListener() {
                                @Override
                                public void onConfirmBtnClicked(CustomDialog.Builder build) {
                                    build.dismiss();
                                    mPresenter.unbindBankCard(bankCardBean.getId() + "", true);
                                }
                            });
                } else {
                    // Normal 可用
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The card travels back to the caller as a Parcelable under the key
                    // "BankCardBean", with RESULT_OK.
                    bundle.putParcelable("BankCardBean", bankCardBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
