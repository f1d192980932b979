/*
 * Lets the user pick one entry from a server-supplied list for the category named by the "type"
 * extra, and hands that entry back to the caller. initView sets the title from the category and
 * builds the adapter over typeBeans. initData then asks ChooseTypePresenter for the list, and the
 * presenter reports back through getTypeListSuccess or showErrorMsg. A tap stores the chosen
 * TypeBean in the result with RESULT_OK and closes the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseTypePresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 选择类型（民族、婚姻状况、证件类型、职业、关系）
 */
public class ChooseTypeActivity extends MyActivity<ChooseTypePresenter> implements ChooseTypeContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<TypeBean> typeBeans = new ArrayList<>();
    ChooseTypeAdapter chooseTypeAdapter;
    /**
     * Category key read from the intent in initView and reused in initData for the request.
     */
    String type;

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_choose_national;
    }

    @Override
    protected ChooseTypePresenter initPresenter() {
        return new ChooseTypePresenter(this);
    }

    @Override
    protected void initView() {
        TitleBar titleBar = getTitleBar();
        type = getIntent().getStringExtra("type");
        // Three card-type keys share one title. A key that matches no case leaves the title
        // untouched here.
        switch (type) {
            case "nation":
                titleBar.setTitle("选择民族");
                break;
            case "marital_status":
                titleBar.setTitle("选择婚姻状况");
                break;
            case "card_type_user":
            case "card_type_patient":
            case "blood_donation_identity_type":
                titleBar.setTitle("选择证件类型");
                break;
            case "profession":
                titleBar.setTitle("选择职业");
                break;
            case "relation":
                titleBar.setTitle("选择关系");
                break;
        }

        String name = getIntent().getStringExtra("name");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chooseTypeAdapter = new ChooseTypeAdapter(this, name, typeBeans);

        recyclerView.setAdapter(chooseTypeAdapter);


        chooseTypeAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Depends on type having been read in initView.
        mPresenter.getTypeList(type);
    }

    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeans) {
        // Copies into the existing field list instead of swapping the reference, because
        // onItemClick reads typeBeans by position. It must see the same items the adapter shows.
        this.typeBeans.clear();
        this.typeBeans.addAll(typeBeans);
        chooseTypeAdapter.setNewData(this.typeBeans);
    }

    @Override
    public void showErrorMsg(String message) {
        ToastUtils.show(message);
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The bean goes in as a Serializable under "typeBean", which is the key the caller must
        // use to read it from the result intent.
        bundle.putSerializable("typeBean", typeBeans.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
