/*
 * Binds outpatient records grouped by date, where each row holds a nested RecyclerView listing
 * that date's detail records through OutpatientItemListAdapter. Tapping a nested item opens
 * OutpatientDetailActivity with that record passed as a Parcelable, started for a result from the
 * stored activity.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientDetailActivity;

import java.util.List;

public class OutpatientPaymentAdapter extends BaseQuickAdapter<OutpatientBean, BaseViewHolder> {
    /**
     * Set only through setIntentValue.
     */
    String hospitalCode, patientId;
    MyActivity myActivity;

    public OutpatientPaymentAdapter(MyActivity activity, List<OutpatientBean> list) {
        super(R.layout.item_outpatient, list);
        myActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientBean item) {
        helper.setText(R.id.tv_date, item.getDate());
        final RecyclerView rv = helper.getView(R.id.rv);
        // Each bind gives the nested list a new layout manager and a new adapter over this row's
        // details, so a recycled row shows the current date's items.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        OutpatientItemListAdapter adapter = new OutpatientItemListAdapter(item.getDetail());

        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(myActivity, OutpatientDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position indexes this row's own detail list; the record travels
                // under the key "OutpatientDetailBean".
                bundle.putParcelable("OutpatientDetailBean", item.getDetail().get(position));
                intent.putExtras(bundle);
                // Starting from the stored activity with request code 1002 makes that activity's
                // onActivityResult receive the result.
                myActivity.startActivityForResult(intent, 1002);
            }
        });
    }

    public void setIntentValue(String hospitalCode, String patientId) {
        this.hospitalCode = hospitalCode;
        this.patientId = patientId;
    }

}
