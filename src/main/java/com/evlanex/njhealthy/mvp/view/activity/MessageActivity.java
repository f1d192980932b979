/*
 * Shows the message centre as three swipeable lists (system, visit, announcement) under a tab
 * strip, each tab carrying a red dot while it has unread messages. Unread state lives in the
 * unread array and reaches the dots through showUnread. initData fills all three tabs from one
 * server call, broadcasts from the system and announcement lists update tabs 0 and 2, and
 * readAllMsgSuccess clears all three. Tab views may be built before or after the server answers,
 * so unread remembers the state and getTitleView applies it when each dot is created. The receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.xw.base.BaseFragmentAdapter;
import com.youth.banner.view.BannerViewPager;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.UnreadMessageBean;
import com.evlanex.njhealthy.mvp.new_contact.MessageContact;
import com.evlanex.njhealthy.mvp.new_presenter.MessagePresenter;
import com.evlanex.njhealthy.mvp.view.fragment.AnnouncementMsgFragment;
import com.evlanex.njhealthy.mvp.view.fragment.GoToDoctorMsgFragment;
import com.evlanex.njhealthy.mvp.view.fragment.SystemMsgFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 消息中心: system, visit and announcement messages in three tabs, a red dot on each tab with unread ones, and
 * "全部已读" (the title's right button) to mark them all read.
 */
public class MessageActivity extends MyActivity<MessagePresenter> implements MessageContact.View {
    @BindView(R.id.magicindicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    BannerViewPager viewPager;

    /**
     * Tab order here, the adapter order in initView and the indexes 0 to 2 used by unread,
     * redPoints and showUnread must all match.
     */
    private final String[] titles = {"系统消息", "就医消息", "活动公告"};
    /**
     * The fragments are created once with the activity, so readAllMsgSuccess reaches the same
     * instances the pager shows.
     */
    private final SystemMsgFragment systemMsgFragment = SystemMsgFragment.newInstance();
    private final GoToDoctorMsgFragment goToDoctorMsgFragment = GoToDoctorMsgFragment.newInstance();
    private final AnnouncementMsgFragment announcementMsgFragment = AnnouncementMsgFragment.newInstance();
    /**
     * Per-tab unread state, indexed like titles; it outlives the tab views, so a dot built later
     * still shows the right state.
     */
    private final boolean[] unread = new boolean[3];
    /**
     * Filled by getTitleView; an entry stays null until its tab view exists, which showUnread
     * checks.
     */
    private final View[] redPoints = new View[3];

    /** The system and announcement tabs tell, after a message is read, whether unread ones remain. */
    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Action "system" maps to tab 0, and any other registered action (here only
            // "announcement") maps to tab 2. A missing extra counts as no unread, so the dot
            // hides. The visit tab (1) is never set from here.
            showUnread("system".equals(intent.getAction()) ? 0 : 2, intent.getBooleanExtra("isHaveUnread", false));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initView() {
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(this);
        adapter.addFragment(systemMsgFragment);
        adapter.addFragment(goToDoctorMsgFragment);
        adapter.addFragment(announcementMsgFragment);
        viewPager.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles over the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_message_tab, null);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(titles[index]);
                View line = view.findViewById(R.id.view);
                // Keeps the dot so later showUnread calls can toggle it, and shows it at once if
                // the state arrived before this view was built.
                redPoints[index] = view.findViewById(R.id.iv_red_point);
                redPoints[index].setVisibility(unread[index] ? View.VISIBLE : View.GONE);
                titleView.setContentView(view);
                // Selection is shown by text colour and the underline view inside each tab, since
                // getIndicator supplies no indicator.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#2c77e8"));
                        line.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv.setTextColor(Color.parseColor("#666666"));
                        line.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                // Tapping a title moves the pager; the binding below reports the page change back,
                // so onSelected and onDeselected fire.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Null means no sliding indicator is drawn under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // All three lists stay alive, so "全部已读" can update each of them.
        viewPager.setOffscreenPageLimit(2);
        // Pager scrolls and page changes are forwarded to the indicator, keeping the highlighted
        // tab in step with swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        IntentFilter filter = new IntentFilter("system");
        filter.addAction("announcement");
        // Not exported, so broadcasts from other apps are not delivered to this receiver.
        ContextCompat.registerReceiver(this, unreadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initData() {
        // Asks the server for all three unread flags at once; the bean's system, medical and
        // activity flags feed tabs 0, 1 and 2.
        Http.http.createApi(HttpApi.class).isHaveUnreadMsg2()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<UnreadMessageBean>() {
                    @Override
                    public void success(UnreadMessageBean bean) {
                        // A null body leaves every tab as it was, and at start that means all dots
                        // hidden.
                        if (bean != null) {
                            showUnread(0, bean.getSystem());
                            showUnread(1, bean.getMedical());
                            showUnread(2, bean.getActivity());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        // The dots stay hidden; the lists show their own state.
                    }
                }));
    }

    private void showUnread(int tab, boolean hasUnread) {
        // The state is stored even when the dot view is still missing, so getTitleView can apply
        // it once the tab is built.
        unread[tab] = hasUnread;
        if (redPoints[tab] != null) {
            redPoints[tab].setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        // Sends the mark-all-read request; nothing is changed here, and the dots stay until
        // readAllMsgSuccess runs.
        mPresenter.readAllMsg();
    }

    @Override
    public void readAllMsgSuccess() {
        // Clears every tab, including the visit tab that the broadcasts never update.
        for (int i = 0; i < unread.length; i++) {
            showUnread(i, false);
        }
        // Each list marks the rows it has loaded as read (a list not yet shown has none).
        if (systemMsgFragment.getView() != null) {
            systemMsgFragment.refresh();
        }
        if (goToDoctorMsgFragment.getView() != null) {
            goToDoctorMsgFragment.refresh();
        }
        if (announcementMsgFragment.getView() != null) {
            announcementMsgFragment.refresh();
        }
        toast("已全部标为已读");
    }

    @Override
    public void showErrorMsg(String msg) {
        toast(msg);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView, so the receiver does not outlive the activity.
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }
}
