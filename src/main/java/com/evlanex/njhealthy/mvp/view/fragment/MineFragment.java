/*
 * Shows the Me tab: a four-column grid of menu entries, a header with the user's name and phone,
 * and buttons to the account screens. The menu is requested once through the presenter, and
 * getMenuResult fills the adapter that initView created, so that adapter must exist before the
 * reply arrives. Each onResume checks the "token" in Hawk. With a token it asks the presenter for
 * the user, and getUserInfoSuccess writes the reply both to the header and back into Hawk under
 * "phone", "auth" and "is_bind_card". Without a token it shows the sign-in prompt.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.MineFragmentContact;
import com.evlanex.njhealthy.mvp.new_presenter.MineFragmentPresenter;
import com.evlanex.njhealthy.mvp.view.activity.AddressListActivity;
import com.evlanex.njhealthy.mvp.view.activity.BankCardListActivity;
import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;
import com.evlanex.njhealthy.mvp.view.activity.HaveRealNameActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyDoctorActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyPointActivity;
import com.evlanex.njhealthy.mvp.view.activity.OrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.PatientListActivity;
import com.evlanex.njhealthy.mvp.view.activity.SettingActivity;
import com.evlanex.njhealthy.mvp.view.adapter.MenuAdapter;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab: the signed-in user, the account's own screens and the "other1" menu. Signed out, the header
 * opens the login screen. The user reloads on every resume, so a login or logout elsewhere shows at once.
 */
public class MineFragment extends MyFragment<MainActivity, MineFragmentPresenter> implements MineFragmentContact.View,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Bound from fragment_mine by ButterKnife; it shows the real name, the user name when the real
     * name is empty, or the sign-in prompt when signed out.
     */
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * The user's mobile number; it is emptied when signed out.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Grid of menu entries whose data comes from getMenuResult.
     */
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;

    /**
     * Created in initView with an empty list; getMenuResult replaces its data and onItemClick
     * reads it back by position, so both rely on initView having run.
     */
    private MenuAdapter menuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected MineFragmentPresenter initPresenter() {
        return new MineFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        // Four menu entries per row.
        rvMenu.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        menuAdapter = new MenuAdapter(R.layout.item_home_menu, getAttachActivity(), new ArrayList<>());
        menuAdapter.setOnItemClickListener(this);
        rvMenu.setAdapter(menuAdapter);
    }

    @Override
    protected void initData() {
        // The menu is fetched once here rather than on each resume; only the user info is
        // refreshed in onResume.
        mPresenter.getMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a token stored or cleared while another screen was on top is
        // reflected here.
        if (isLoggedIn()) {
            mPresenter.getUserInfo();
        } else {
            // When signed out, the header becomes the sign-in prompt and the phone is blanked, so
            // the previous user's details do not linger.
            tvUserName.setText("登录/注册");
            tvPhone.setText("");
        }
    }

    private boolean isLoggedIn() {
        // A missing token and an empty one both count as signed out; the cast assumes that
        // whatever is stored under "token" is a String.
        return !TextUtils.isEmpty((String) Hawk.get("token"));
    }

    @OnClick({R.id.ll_user, R.id.tv_real_name, R.id.tv_patient, R.id.tv_order, R.id.tv_bank_card, R.id.tv_my_doctor,
            R.id.tv_point, R.id.tv_address, R.id.tv_setting})
    @SingleClick
    public void onViewClicked(View view) {
        // One handler serves the header and the eight account entries, choosing by view id.
        switch (view.getId()) {
            case R.id.ll_user:
                // Tapping the header while signed in does nothing; when signed out it starts the
                // login screen directly instead of going through open().
                if (!isLoggedIn()) {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_real_name:
                // Reads the cached "auth" flag, which defaults to false when it was never stored.
                // That flag is only refreshed by getUserInfoSuccess, so it reflects the last user
                // info that arrived.
                open(Hawk.get("auth", false) ? HaveRealNameActivity.class : CertificationActivity.class);
                break;
            case R.id.tv_patient:
                open(PatientListActivity.class);
                break;
            case R.id.tv_order:
                open(OrderListActivity.class);
                break;
            case R.id.tv_bank_card:
                open(BankCardListActivity.class);
                break;
            case R.id.tv_my_doctor:
                open(MyDoctorActivity.class);
                break;
            case R.id.tv_point:
                open(MyPointActivity.class);
                break;
            case R.id.tv_address:
                open(AddressListActivity.class);
                break;
            case R.id.tv_setting:
                open(SettingActivity.class);
                break;
        }
    }

    /** Opens an account screen, or the login screen when signed out. */
    private void open(Class<? extends Activity> clazz) {
        getAttachActivity().checkToStartActivity(clazz);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userinfo) {
        // A null reply leaves both the header and the cached flags untouched.
        if (userinfo == null) {
            return;
        }
        // Keep the gates' flags in step with the server (they change after certification or binding a card).
        Hawk.put("phone", userinfo.getMobile());
        Hawk.put("auth", userinfo.getAuth());
        Hawk.put("is_bind_card", userinfo.getBindBankCard());
        // The real name wins when it is present; with an empty real name the user name is shown
        // instead.
        tvUserName.setText(TextUtils.isEmpty(userinfo.getRealName()) ? userinfo.getUserName() : userinfo.getRealName());
        tvPhone.setText(userinfo.getMobile());
    }

    @Override
    public void getMenuResult(List<MenuBean> mMenuBeans) {
        // Replaces the whole list, so an empty list empties the grid.
        menuAdapter.setNewData(mMenuBeans);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is the list last passed to
        // getMenuResult; MenuUtil decides what the entry opens.
        MenuUtil.onMenuClick(getAttachActivity(), menuAdapter.getData().get(position));
    }

    @Override
    public void showErrorMsg(String msg) {
        // Presenter errors only raise a toast; the header keeps what it showed before.
        ToastUtils.show(msg);
    }
}
