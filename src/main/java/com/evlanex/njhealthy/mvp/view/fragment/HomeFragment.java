/*
 * Drives the home screen. initView wires pull-to-refresh, a banner sized to the screen, two
 * four-column menu grids and a hospital list. initData asks the presenter for banners, menus and
 * popular hospitals, and the presenter answers through the *Result callbacks, which put the data
 * into the adapters. Each resume re-checks login-dependent state (unread messages, whether profile
 * data must be completed) and reloads the patient list; the default patient is cached in Hawk
 * under "patient_bean" and drawn by showPatientInfo. Clicks on fixed views, menu cells and
 * hospital rows open other activities, and results from the improve-data and add-patient screens
 * set a stored flag or reload patients.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.GlideImageLoader;
import com.xw.util.GlideUtil;
import com.xw.util.ScreenUtil;
import com.xw.view.MiddleBoldTextView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.LoginCheck;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.new_contact.HomeContact;
import com.evlanex.njhealthy.mvp.new_presenter.HomePresenter;
import com.evlanex.njhealthy.mvp.view.activity.AddPatientActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChoosePatientActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthyKnowledgeActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.ImproveDataActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MessageActivity;
import com.evlanex.njhealthy.mvp.view.activity.NewsActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.mvp.view.adapter.HomeHospitalListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HomeParentMenuAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.MenuAdapter;
import com.evlanex.njhealthy.utils.MapUtil;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the listener for the refresh layout and all three adapters.
 * Its callbacks must therefore tell the adapters apart by type or by view id.
 */
public class HomeFragment extends MyFragment<MainActivity, HomePresenter> implements HomeContact.View, BaseQuickAdapter.OnItemChildClickListener,
        OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_personal_center_menu)
    RecyclerView rvPersonalCenterMenu;
    @BindView(R.id.rv_feature_menu)
    RecyclerView rvFeatureMenu;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.line_internet)
    View lineInternet;
    @BindView(R.id.line_personal_center)
    View linePersonalCenter;
    @BindView(R.id.iv_code)
    AppCompatImageView ivCode;
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvPatientName;
    @BindView(R.id.tv_idcard_num)
    AppCompatTextView tvIdcardNum;
    @BindView(R.id.rl_patient)
    ShapeRelativeLayout rlPatient;
    @BindView(R.id.rv_hospital)
    RecyclerView rvHospital;
    @BindView(R.id.tv_change_patient)
    AppCompatTextView tvChangePatient;
    @BindView(R.id.ll_no_patient)
    LinearLayout llNoPatient;
    @BindView(R.id.rl_have_patient)
    RelativeLayout rlHavePatient;
    @BindView(R.id.ll_internet)
    LinearLayout llInternet;
    @BindView(R.id.iv_jybg)
    AppCompatImageView ivJybg;

    private List<ParentMenuBean> parentMenuBeanList = new ArrayList<>();
    /**
     * These start as empty lists handed to the adapters in initView. getMenuResult and
     * getHotHospitalsResult later replace the references and pass the new lists to setNewData, so
     * each field and its adapter keep holding the same list.
     */
    private List<MenuBean> personalMenuList = new ArrayList<>();
    private List<MenuBean> featureMenuList = new ArrayList<>();
    /**
     * onItemClick and onItemChildClick index this list by adapter position. That only works while
     * it is the list most recently given to homeHospitalListAdapter.
     */
    private List<HospitalBean> hospitalBeanList = new ArrayList<>();
    private MenuAdapter personalMenuAdapter, featureMenuAdapter;
    private HomeParentMenuAdapter homeParentMenuAdapter;
    private HomeHospitalListAdapter homeHospitalListAdapter;
    private List<String> bannerImageUrls = new ArrayList<>();
    /**
     * onActivityResult only acts on RESULT_OK, and only for REQUEST_IMPROVE_DATA and
     * REQUEST_ADD_PATIENT. Returning from the choose-patient screen has no case there, but it
     * still triggers onResume, which redraws the patient from Hawk.
     */
    private final static int REQUEST_IMPROVE_DATA = 100;
    private final static int REQUEST_CHOOSE_PATIENT = 101;
    BasePopupView popupView = null;
    /**
     * The improve-data prompt is built once and reused while non-null. It is set back to null
     * after a successful improve-data result, so any later prompt gets a new dialog.
     */
    private QMUIDialog qmuiDialog;
    /**
     * Mirrors the Hawk entry "patient_bean". showPatientInfo overwrites it on every call.
     */
    private PatientBean patientBean;
    private final static int REQUEST_ADD_PATIENT = 102;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomePresenter initPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the home page has no paging, so load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        // The banner width is the screen width less 32 dp; its height follows from the ratio
        // below.
        int width = ScreenUtil.getScreenWidth(getAttachActivity()) - DensityUtil.dp2px(32);
        // Height is width * 128 / 343, keeping a 343:128 banner. Multiplying first matters, since
        // 128 / 343 alone is 0 in integer math. Example: 1080 px wide at density 3 gives width = 1080
        // - 96 = 984 and height 125952 / 343 = 367.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 128 / 343);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
        banner.setLayoutParams(layoutParams);
        // Both menu grids show four cells per row.
        rvPersonalCenterMenu.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        personalMenuAdapter = new MenuAdapter(R.layout.item_home_menu, getAttachActivity(), personalMenuList);
        personalMenuAdapter.setOnItemClickListener(this);
        rvPersonalCenterMenu.setAdapter(personalMenuAdapter);

        rvFeatureMenu.setLayoutManager(new GridLayoutManager(getAttachActivity(), 4));
        featureMenuAdapter = new MenuAdapter(R.layout.item_home_menu, getAttachActivity(), featureMenuList);
        featureMenuAdapter.setOnItemClickListener(this);
        rvFeatureMenu.setAdapter(featureMenuAdapter);

        rvHospital.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        homeHospitalListAdapter = new HomeHospitalListAdapter(hospitalBeanList);
        rvHospital.setAdapter(homeHospitalListAdapter);
        // The hospital list gets both item and child-view listeners. The menu grids only get item
        // listeners, so onItemClick has to work out which adapter fired.
        homeHospitalListAdapter.setOnItemClickListener(this);
        homeHospitalListAdapter.setOnItemChildClickListener(this);
        GlideUtil.load("https://health-portal.example/static/menu/jcjybg.png", ivJybg);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        // The banner request names the home page slot and sends a fixed client version string.
        map.put("type", "home_page");
        map.put("version", "2.7.5");
        mPresenter.getBanner(map);
        mPresenter.getMenu();

        boolean isLocationPermissionGranted = Hawk.get("permission_location", false);
        initHotHospitalListData();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Requests are asynchronous, so the spinner is closed after a fixed one-second delay
        // rather than when data arrives. initData then sends all three requests again.
        layout.finishRefresh(1000);
        initData();
    }

    private void initHotHospitalListData() {
        Map<String, Object> map = new HashMap<>();
        // "popular" is always "1". "position" is added only when a non-empty value is stored, so
        // without one the request carries the popular flag alone.
        map.put("popular", "1");
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        mPresenter.getHotHospitals(map);
    }

    @OnClick({R.id.iv_code, R.id.rl_jkkp, R.id.rl_yygh, R.id.rl_mzjf, R.id.tab_internet, R.id.tab_personal_center, R.id.rl_search,
            R.id.rl_internet, R.id.tv_change_patient, R.id.iv_msg, R.id.ll_no_patient, R.id.rl_news, R.id.ll_jybg, R.id.ll_zndz, R.id.ll_jkda, R.id.ll_dzjp})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_jkkp:
                startActivity(HealthyKnowledgeActivity.class);
                break;
            case R.id.rl_yygh:
                // The rule flag defaults to false, so until it is stored as true, tapping
                // appointments opens the rules page instead of the hospital list. The page URL is
                // the stored root URL plus a fixed path.
                boolean isReadAppointRule = Hawk.get("isSeeAppointRule", false);
                if (!isReadAppointRule) {
                    Intent intent = new Intent(getAttachActivity(), WebViewBtnActivity.class);
                    intent.putExtra("title", "预约规则");
                    intent.putExtra("url", (String) Hawk.get("root_url") + "/static/appoint_rule.html");
                    startActivity(intent);
                } else {
                    startActivity(HospitalListActivity.class);
                }
                break;
            case R.id.rl_mzjf:
                getAttachActivity().checkToStartActivity(OutpatientPaymentActivity.class);
                break;
            case R.id.iv_msg:
                getAttachActivity().checkToStartActivity(MessageActivity.class);
                break;
            case R.id.tab_internet:
                // The two tabs switch underlines with INVISIBLE, which keeps the layout space, and
                // switch content with GONE, so only one content area takes up room.
                lineInternet.setVisibility(View.VISIBLE);
                linePersonalCenter.setVisibility(View.INVISIBLE);
                llInternet.setVisibility(View.VISIBLE);
                rvPersonalCenterMenu.setVisibility(View.GONE);
                break;
            case R.id.tab_personal_center:
                lineInternet.setVisibility(View.INVISIBLE);
                linePersonalCenter.setVisibility(View.VISIBLE);
                llInternet.setVisibility(View.GONE);
                rvPersonalCenterMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_search:
                Intent intent = new Intent(getAttachActivity(), SearchHospitalActivity.class);
                intent.putExtra("isFindHospital", true);
                // This starts a shared-element transition from the search bar, tagged "search".
                // The opened screen needs a view with the same transition name for the animation
                // to match.
                getAttachActivity().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getAttachActivity(), rlSearch, "search").toBundle());
                break;
            case R.id.rl_internet:
                // The stored token is appended directly to the internet-hospital base URL.
                String url = ConstData.INTERNET_HOSPITAL_URL + String.valueOf((Object) Hawk.get("token"));
                Bundle bundle = new Bundle();
                bundle.putString("title", "互联网医院");
                bundle.putString("url", url);
                bundle.putString("type", "url");
                bundle.putBoolean("is_get_title", true);
                getAttachActivity().checkToStartActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_no_patient:
                jumpToAddPatient();
                break;
            case R.id.tv_change_patient:
                startActivityForResult(new Intent(getAttachActivity(), ChoosePatientActivity.class), REQUEST_CHOOSE_PATIENT);
                break;
            case R.id.iv_code:
                // A named intent2 is needed because the Intent declared in the rl_search case is
                // still in scope. A switch body is one block, so names declared in one case are
                // visible in later ones.
                Intent intent2 = new Intent(getAttachActivity(), HealthCardActivity.class);
                ActivityOptions options2 = ActivityOptions.makeSceneTransitionAnimation(getAttachActivity(), ivCode, "code");
                startActivity(intent2, options2.toBundle());
                break;
            case R.id.rl_news:
                startActivity(NewsActivity.class);
                break;
            case R.id.ll_jybg:
                // This reuses the bundle variable declared in the rl_internet case, which it must
                // assign before use. Here "url" carries a short key, not a full address.
                bundle = new Bundle();
                bundle.putString("title", "检验报告");
                bundle.putString("url", "report_show");
                bundle.putString("type", "url");
                bundle.putBoolean("is_get_title", true);
                getAttachActivity().checkToStartActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_dzjp:
                // Same launch as the report case, with a different title and url key.
                bundle = new Bundle();
                bundle.putString("title", "电子胶片");
                bundle.putString("url", "5g_medical_image");
                bundle.putString("type", "url");
                bundle.putBoolean("is_get_title", true);
                getAttachActivity().checkToStartActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_zndz:
                getAttachActivity().checkToStartActivity(ChooseBodyActivity.class);
                break;
            case R.id.ll_jkda:
                MenuUtil.getHealthRecord(getAttachActivity());
                break;
        }
    }


    @LoginCheck
    private void jumpToAddPatient() {
        // The result comes back under REQUEST_ADD_PATIENT, and onActivityResult then reloads the
        // patient list.
        startActivityForResult(new Intent(getAttachActivity(), AddPatientActivity.class), REQUEST_ADD_PATIENT);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both menu grids go through this branch, and the bean is read from the clicked adapter's
        // own data. Any other adapter is the hospital list, so the position indexes
        // hospitalBeanList and the bean is passed to the hospital menu screen as a Parcelable.
        if (adapter instanceof MenuAdapter) {
            MenuUtil.onMenuClick(getAttachActivity(), (MenuBean) adapter.getData().get(position));
        } else {
            Intent intent = new Intent(getAttachActivity(), HospitalMenuActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("hospitalBean", hospitalBeanList.get(position));
            intent.putExtras(bundle);
            getAttachActivity().startActivity(intent);
        }
    }

    @Override
    public void getIsHaveUnreadMsgResult(Boolean isHaveUnreadMsg) {
        // The red dot shows only when the presenter reports unread messages, and is removed from
        // layout otherwise.
        ivRedPoint.setVisibility(isHaveUnreadMsg ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getBannerResult(List<BannerBean> list) {
        // The list is cleared before refilling so a pull-to-refresh does not stack duplicate
        // images.
        bannerImageUrls.clear();
        for (BannerBean bannerBean : list) {
            bannerImageUrls.add(bannerBean.getPic());
        }
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(bannerImageUrls);
        // Pages turn every 6000 ms, that is 6 seconds.
        banner.setDelayTime(6000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the callback's own list, in the same order as
                // bannerImageUrls. Link types 1 and 2 open a web page; taps on banners of any
                // other type do nothing.
                int link_type = list.get(position).getLinkType();
                if (link_type == 1 || link_type == 2) {
                    MenuUtil.bannerGo2WebViewActivity(getAttachActivity(), list.get(position));
                }
            }
        });
        banner.start();
    }

    @Override
    public void getMenuResult(List<ParentMenuBean> list) {
        // A null or empty result leaves the current menus as they are. Parents whose location is
        // neither "personal" nor "feature" are ignored, and if two parents share a location the
        // later one wins.
        if (list != null && list.size() > 0) {
            for (ParentMenuBean parentMenuBean : list) {
                if ("personal".equals(parentMenuBean.getLocation())) {
                    personalMenuList = parentMenuBean.getMenu();
                    personalMenuAdapter.setNewData(personalMenuList);
                }
                if ("feature".equals(parentMenuBean.getLocation())) {
                    featureMenuList = parentMenuBean.getMenu();
                    featureMenuAdapter.setNewData(featureMenuList);
                }
            }
        }
    }

    @Override
    public void getHotHospitalsResult(ListResponse<HospitalBean> response) {
        // The response content replaces the field before it reaches the adapter, keeping the click
        // handlers' indexing aligned with what is shown.
        hospitalBeanList = response.getContent();
        homeHospitalListAdapter.setNewData(hospitalBeanList);
    }

    @Override
    public void isNeedImproveData(boolean isNeed) {
        // When isNeed is false nothing is shown. A builder is made on every call, but a dialog is
        // created from it only if none exists yet.
        if (isNeed) {
            QMUIDialog.MessageDialogBuilder messageDialogBuilder = new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("根据地区卫生健康委员会规范电子健康二维码基本信息要求，现需要您完善就诊信息才能正常使用所有功能")
                    .addAction("去完善", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            Intent intent = new Intent(getAttachActivity(), ImproveDataActivity.class);
                            startActivityForResult(intent, REQUEST_IMPROVE_DATA);
                        }
                    });
            if (qmuiDialog == null) {
                qmuiDialog = messageDialogBuilder.create();
            }
            // The dialog cannot be cancelled, and its action only starts ImproveDataActivity
            // without closing it. The dialog stays up until onActivityResult gets RESULT_OK for
            // REQUEST_IMPROVE_DATA and dismisses it.
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        }
    }

    @Override
    @SingleClick
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.rl_address:
                HospitalBean bean = hospitalBeanList.get(position);
                // Hands the row's address text and location to the navigation helper.
                MapUtil.toNavigate(getAttachActivity(), bean.getAddress(), bean.getLocation());
                break;
            case R.id.tv_phone:
                String phone = hospitalBeanList.get(position).getHospitalPrincipalPhone();
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed here. Rows with an empty phone number do nothing.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    getAttachActivity().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    public void refreshState() {
        // This is public and may run before the presenter exists, hence the null check. Signed-in
        // users always get an unread check. The improve-data check runs only while the improved
        // flag is unset and "auth" is true.
        if (!TextUtils.isEmpty((String) Hawk.get("token")) && mPresenter != null) {
            mPresenter.isHaveUnreadMsg();
            boolean isImprovedDataSuccess = Hawk.get("is_improved_data", false);
            if (!isImprovedDataSuccess && (Boolean) Hawk.get("auth")) {
                mPresenter.isNeedImproveData();
            }
        }

        // The patient card is redrawn whether or not the user is signed in.
        showPatientInfo();
    }

    private void getPatientList() {
        if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
            // Fetches the patient list only for a signed-in user, using the Retrofit-style API
            // with the io2main transformer.
            Http.http.createApi(HttpApi.class)
                    .getPatientList()
                    .compose(CommonSchedulers.io2main())
                    .subscribe(new HttpObserver<List<PatientBean>>(new RequestCallBack<List<PatientBean>>() {
                        @Override
                        public void success(List<PatientBean> list) {
                            // An empty or missing list returns early, leaving both the field and
                            // the cached patient untouched.
                            if (list == null || list.size() <= 0) {
                                return;
                            }

                            // The first patient with isDefault() equal to 1 becomes current. If
                            // none matches, the field keeps the bean showPatientInfo last read
                            // from Hawk, so that same value is written back.
                            for (PatientBean patientBean : list) {
                                if (patientBean.isDefault() == 1) {
                                    HomeFragment.this.patientBean = patientBean;
                                    break;
                                }
                            }

                            Hawk.put("patient_bean", HomeFragment.this.patientBean);
                            showPatientInfo();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            toast(msg);
                        }
                    }));
        }
    }

    private void showPatientInfo() {
        // Reads the cached patient each time instead of relying on the field. With no cached
        // patient, the add-patient prompt replaces the patient card.
        patientBean = Hawk.get("patient_bean");
        if (patientBean != null) {
            rlHavePatient.setVisibility(View.VISIBLE);
            llNoPatient.setVisibility(View.GONE);
            tvPatientName.setText(patientBean.getRealName());
            tvIdcardNum.setText(patientBean.getIdNo());
        } else {
            rlHavePatient.setVisibility(View.GONE);
            llNoPatient.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshState first draws the cached patient at once. getPatientList then fetches from
        // the server and redraws when it succeeds.
        refreshState();
        getPatientList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity mainActivity = getAttachActivity();
        // Cancelled or failed results are ignored, so the improve-data dialog stays open after a
        // cancel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMPROVE_DATA:
                    // Storing the flag makes refreshState stop asking the presenter whether data
                    // must be improved.
                    Hawk.put("is_improved_data", true);

                    if (qmuiDialog != null) {
                        qmuiDialog.dismiss();
                        // The field is cleared so that any later prompt creates a new dialog.
                        qmuiDialog = null;
                    }
                    break;
                case REQUEST_ADD_PATIENT:
                    getPatientList();
                    break;
            }
        }
    }
}
