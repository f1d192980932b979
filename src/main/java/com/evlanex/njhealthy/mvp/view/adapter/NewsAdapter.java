/*
 * Binds news items into rows of the item_news layout: a trimmed title, a source-and-date line, and
 * a picture loaded through GlideUtil into the image view.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.NewsBean;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsAdapter(List<NewsBean> list) {
        super(R.layout.item_news, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_title, item.getTitle().trim());
        // Source and publish date share one label, separated by four spaces.
        helper.setText(R.id.tv_time, item.getSource() + "    " + item.getPubDate());
        GlideUtil.load(item.getPic(), helper.getView(R.id.iv));
    }
}
