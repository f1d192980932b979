/*
 * Binds each health education article's title, creation date and logo to a row of the shared news
 * layout.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HealthEducationBean;

import java.util.List;

public class HealthEducationAdapter extends BaseQuickAdapter<HealthEducationBean, BaseViewHolder> {
    public HealthEducationAdapter(List<HealthEducationBean> list) {
        super(R.layout.item_news, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthEducationBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreateDate());
        // The logo is loaded asynchronously through GlideUtil into the row's image view.
        GlideUtil.load(item.getLogo(),helper.getView(R.id.iv));
    }
}
