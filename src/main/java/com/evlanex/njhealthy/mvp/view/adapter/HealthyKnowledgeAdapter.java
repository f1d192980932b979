/*
 * Binds each knowledge news item's trimmed title and its publication date, with a fixed source
 * label in front, to a row of the shared news layout.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.NewsBean;

import java.util.List;

public class HealthyKnowledgeAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public HealthyKnowledgeAdapter(List<NewsBean> list) {
        super(R.layout.item_news, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        // The title is trimmed before display, so a null title would throw here.
        helper.setText(R.id.tv_title, item.getTitle().trim());

        // The fixed source label and five spaces come before the publication date in the time
        // field.
        helper.setText(R.id.tv_time, "市卫健委" + "     " + item.getPubDate());
    }
}
