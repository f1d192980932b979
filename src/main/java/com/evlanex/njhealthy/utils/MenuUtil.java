/*
 * Routes a tapped home menu item or banner to the matching screen. onMenuClick optionally puts a
 * HospitalBean into a Bundle under "hospitalBean" and passes it to toJump, which switches on the
 * menu's action string. Most cases launch an activity at once. Health record and blood bank first
 * fetch a URL from the server. Self-permit and nucleic-acid show a branch picker or a notice page,
 * and "url"/"html" pass login and real-name gates before opening WebViewActivity. Session state
 * comes from the Hawk keys "token", "auth", "root_url" and "isSeeAppointRule", and an unrecognised
 * action only shows a toast.
 */
package com.evlanex.njhealthy.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.AllCheck;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.mvp.view.activity.AppointRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBodyActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.DonateBloodActivity;
import com.evlanex.njhealthy.mvp.view.activity.ExamineAppointActivity;
import com.evlanex.njhealthy.mvp.view.activity.FeedbackActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalBillActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalIntroduceListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalizationOrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyPrescriptionActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutOrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.PhysicalExaminationQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.QueueUpQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.ReportListActivity;
import com.evlanex.njhealthy.mvp.view.activity.SatisfySurveyActivity;
import com.evlanex.njhealthy.mvp.view.activity.SelfPermitOrderActivity;
import com.evlanex.njhealthy.mvp.view.activity.WaitTreatmentActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.SingleBtnDialog;

import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static helpers; every method takes the MyActivity that serves both as
 * Context and as launcher.
 */
public class MenuUtil {


    /**
     * 点击菜单的入口
     *
     * @param myActivity
     * @param menuBean
     */
    public static void onMenuClick(MyActivity myActivity, MenuBean menuBean) {
        // Passes a null bundle, so cases that forward the bundle receive null, and self-permit or
        // nucleic-acid always goes to the notice page rather than the branch picker.
        toJump(myActivity, menuBean, null);
    }

    /**
     * 点击菜单的入口
     *
     * @param myActivity
     * @param menuBean
     * @param hospitalBean
     */
    public static void onMenuClick(MyActivity myActivity, MenuBean menuBean, HospitalBean hospitalBean) {
        Bundle bundle = new Bundle();
        // Stored under the same "hospitalBean" key that go2SelfPermitOrNucleicAcidBody reads back;
        // a null hospitalBean is stored as null and leads to the notice page.
        bundle.putParcelable("hospitalBean", hospitalBean);
        toJump(myActivity, menuBean, bundle);
    }

    /**
     * 跳转逻辑
     *
     * @param myActivity
     * @param menuBean
     */
    private static void toJump(MyActivity myActivity, MenuBean menuBean, Bundle bundle) {
        String action = menuBean.getAction();
        // A String switch calls equals/hashCode on the value, so a null action throws
        // NullPointerException here instead of reaching the default toast.
        switch (action) {
            case "outpatient":
                //门诊缴费
                myActivity.checkToStartActivity(OutpatientPaymentActivity.class);
                break;
            case "nucleic_acid":
                //自助和核酸
                go2SelfPermitOrNucleicAcid(myActivity, action, bundle);
                break;
            case "dzjkk":
                //电子健康卡
                myActivity.checkToStartActivity(HealthCardActivity.class);
                break;
            case "expert_clinic":
                //专家门诊
                Intent intent = new Intent(myActivity, HospitalListActivity.class);
                // HospitalListActivity is also opened by "register" and "fever_clinic"; only the
                // extras passed here tell the three entries apart.
                intent.putExtra("isExpertClinic", true);
                myActivity.startActivity(intent);
                break;
            case "hospitalition_order":
                //住院订单
                myActivity.checkToStartActivity(HospitalizationOrderListActivity.class, bundle);
                break;
            case "self_permit":
                //自助开单
                go2SelfPermitOrNucleicAcid(myActivity, action, bundle);
                break;
            case "hospital_prepay":
                //住院缴费
                myActivity.checkToStartActivity(HospitalPrepayActivity.class, bundle);
                break;
            case "hospital_report":
                //住院账单
                myActivity.checkToStartActivity(HospitalBillActivity.class, bundle);
                break;
            case "satisfy_survey":
                //满意度调查
                myActivity.checkToStartActivity(SatisfySurveyActivity.class, bundle);
                break;
            case "examine_appoint":
                //检查预约
                myActivity.checkToStartActivity(ExamineAppointActivity.class, bundle);
                break;
            case "physical_examination_query":
                //体检报告
                myActivity.checkToStartActivity(PhysicalExaminationQueryActivity.class);
                break;
            case "blood_site":
                //血站
                getBloodBank(myActivity);
                break;
            case "line_up":
                //排队查询
                myActivity.startActivity(QueueUpQueryActivity.class);
                break;
            case "hospital_guide":
                //住院指南
                myActivity.startActivity(HospitalIntroduceListActivity.class);
                break;
            case "hospital_navigation":
                //医院导航
                Intent intent1 = new Intent(myActivity, ChooseHospitalActivity.class);
                intent1.putExtra("screenType", "hospital_navigation");
                myActivity.startActivity(intent1);
                break;
            case "intelligent_guidance":
                //智能导诊
                myActivity.checkToStartActivity(ChooseBodyActivity.class);
                break;
            case "health_record":
                //健康档案
                getHealthRecord(myActivity);
                break;
            case "register":
                //预约挂号
                if (!Hawk.get("isSeeAppointRule", false)) {
                    Intent intent4 = new Intent(myActivity, WebViewBtnActivity.class);
                    intent4.putExtra("title", "预约规则");
                    // The rules page address is the stored root_url plus a fixed path.
                    intent4.putExtra("url", Hawk.get("root_url") + "/static/appoint_rule.html");
                    myActivity.startActivity(intent4);
                } else {
                    myActivity.startActivity(HospitalListActivity.class);
                }
                break;
            case "outpatient_order":
                //门诊订单
                myActivity.checkToStartActivity(OutOrderListActivity.class, bundle);
                break;
            case "prescription":
                //我的处方
                myActivity.checkToStartActivity(MyPrescriptionActivity.class, bundle);
                break;
            case "register_order":
                //挂号订单
                myActivity.checkToStartActivity(AppointRecordListActivity.class, bundle);
                break;
            case "nucleic_acid_order":
                //核酸订单
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isSelfPermit", false);
                myActivity.checkToStartActivity(SelfPermitOrderActivity.class, bundle1);
                break;
            case "self_bill_order":
                //自助开单订单
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isSelfPermit", true);
                myActivity.checkToStartActivity(SelfPermitOrderActivity.class, bundle2);
                break;
            case "feedback":
                //意见反馈
                myActivity.checkToStartActivity(FeedbackActivity.class, bundle);
                break;
            case "donate_blood":
                //我要捐血
                myActivity.startActivity(DonateBloodActivity.class);
                break;
            case "fever_clinic":
                //发热门诊
                Intent intent2 = new Intent(myActivity, HospitalListActivity.class);
                intent2.putExtra("tag", "发热门诊");
                myActivity.startActivity(intent2);
                break;
            case "report_query":
                //报告查询
                myActivity.checkToStartActivity(ReportListActivity.class, bundle);
                break;
            case "wait_treat":
                //待就诊列表
                myActivity.checkToStartActivity(WaitTreatmentActivity.class, bundle);
                break;
            // Both actions fall through to one handler, which later maps "url" to link type "url"
            // and everything else to "html".
            case "url":
            case "html":
                //url，html打开webview
                go2WebViewActivity(myActivity, menuBean);
                break;
            default:
                // Reached for any action string not listed above.
                Toast.makeText(myActivity, "功能正在升级中，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 处理自助和核酸逻辑
     * 可多选的跳选择页面，不想其他跳协议页面
     *
     * @param myActivity
     * @param action
     */
    @AllCheck
    private static void go2SelfPermitOrNucleicAcid(MyActivity myActivity, String action, Bundle bundle) {
        go2SelfPermitOrNucleicAcidBody(myActivity, action, bundle);
    }

    /**
     * 获取健康档案
     *
     * @param myActivity
     */
    @AllCheck
    public static void getHealthRecord(MyActivity myActivity) {
        // Runs the request on the io2main scheduler pair, so the callbacks below run where they
        // can touch views; the success value is the health record page URL.
        Http.http.createApi(HttpApi.class)
                .getHealthRecord()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(myActivity, new RequestCallBack<String>() {
                    @Override
                    public void success(String url) {
                        // A disclaimer dialog comes first, and the web page opens only when its
                        // yes button is tapped.
                        SingleBtnDialog.Builder build = new SingleBtnDialog.Builder(myActivity);
                        build.setContent("温馨提示", "数据在不断汇聚和完善中，查询结果仅供参考", "知道了");
                        build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the new activity starts, so it
                                // does not remain over the returning screen.
                                build.dismiss();
                                Intent intent = new Intent(myActivity, WebViewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("type", "url");
                                myActivity.startActivity(intent);
                            }
                        });
                        build.build().show();
                    }

                    @Override
                    public void fail(int statusCode, String msg) {
                        // On failure the server or observer message is shown as-is and no page
                        // opens.
                        myActivity.toast(msg);
                    }
                }));
    }

    /**
     * 获取血站信息
     *
     * @param myActivity
     */
    private static void getBloodBank(MyActivity myActivity) {
        Http.http.createApi(HttpApi.class)
                .getBloodBankUrl()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(myActivity, new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> response) {
                        // The response must carry the link under the "url" key; a missing or empty
                        // value shows a generic server-error toast instead.
                        String url = response.get("url");
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent1 = new Intent(myActivity, WebViewActivity.class);
                            intent1.putExtra("url", url);
                            intent1.putExtra("title", "血液中心");
                            intent1.putExtra("type", "url");
                            myActivity.startActivity(intent1);
                        } else {
                            myActivity.toast("服务器出错，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(int statusCode, String msg) {
                        myActivity.toast(msg);
                    }
                }));
    }

    /**
     * 处理自助和核酸逻辑
     * 可多选的跳选择页面，不想其他跳协议页面
     *
     * @param myActivity
     * @param action
     */
    private static void go2SelfPermitOrNucleicAcidBody(MyActivity myActivity, String action, Bundle bundle) {
        // A null bundle or a bundle without the key both yield null here.
        HospitalBean hospitalBean = bundle != null ? bundle.getParcelable("hospitalBean") : null;
        // The picker appears only for a hospital with at least one branch; for example, a hospital
        // with two branches shows a two-row sheet, while one with an empty or null branch list
        // goes straight to the notice page.
        if (hospitalBean != null && hospitalBean.getHospitalBranchList() != null && hospitalBean.getHospitalBranchList().size() > 0) {
            showBottomSheet(myActivity, hospitalBean.getHospitalCode(), hospitalBean.getHospitalBranchList(), action);
        } else {
            Intent intent = new Intent(myActivity, WebViewBtnActivity.class);
            // Any action other than "self_permit" gets the nucleic-acid notice.
            if (action.equals("self_permit")) {
                intent.putExtra("title", "自助开单须知");
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/SelfHelpInstructions.html");
            } else {
                intent.putExtra("title", "核酸检测须知");
                intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/nucleic_acid_tip.html");
            }
            if (bundle != null) {
                // Forwards the caller's bundle, including any hospitalBean, so the notice page
                // receives the same hospital.
                intent.putExtras(bundle);
            }
            myActivity.startActivity(intent);
        }

    }

    /**
     * 多选展示底部弹窗
     *
     * @param myActivity
     * @param hospitalCode
     * @param childList
     * @param action
     */
    private static void showBottomSheet(MyActivity myActivity, String hospitalCode, List<HospitalBean> childList, String action) {
        // Lists the branches in a RecyclerView inside a bottom sheet; a tap on a row or on its
        // address area both close the sheet after acting.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(myActivity);
        View rootView = View.inflate(myActivity, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(myActivity));
        HospitalItemListAdapter hospitalItemListAdapter = new HospitalItemListAdapter(childList);
        rv.setAdapter(hospitalItemListAdapter);
        hospitalItemListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(myActivity, WebViewBtnActivity.class);
                Bundle bundle = new Bundle();
                // The tapped branch goes under "hospitalBean" while the parent hospital's code is
                // passed separately; for example, tapping position 1 forwards childList.get(1)
                // with the parent's hospitalCode.
                bundle.putParcelable("hospitalBean", childList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("hospitalCode", hospitalCode);
                // Same title and URL choice as the direct notice path, so both routes show the
                // same page for a given action.
                if (action.equals("self_permit")) {
                    intent.putExtra("title", "自助开单须知");
                    intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/SelfHelpInstructions.html");
                } else {
                    intent.putExtra("title", "核酸检测须知");
                    intent.putExtra("url", Hawk.get("root_url") + "/static/agreement/privacy/nucleic_acid_tip.html");
                }
                myActivity.startActivity(intent);
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        hospitalItemListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the address area are handled; other child views registered by the
                // adapter fall through without effect.
                if (view.getId() == R.id.rl_address) {
                    HospitalBean hospitalBean = childList.get(position);
                    // Opens map navigation with the branch's address and location.
                    MapUtil.toNavigate(myActivity, hospitalBean.getAddress(), hospitalBean.getLocation());
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        bottomSheetDialog.contentView(rootView)
                .cancelable(true);
        bottomSheetDialog.show();
    }

    /**
     * Returns true only when a token is stored and auth is true. With a token but no auth it shows
     * the real-name dialog, and without a token it opens login; both return false. The Boolean
     * cast is unboxed, so "auth" must be stored whenever "token" is.
     */
    public static boolean go2WebViewActivity(MyActivity myActivity, String url) {
        if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
            if ((Boolean) Hawk.get("auth")) {
                toWebViewActivity(myActivity, url);
                return true;
            }
            DialogUtil.show2RealNameDialog(myActivity);
        } else {
            myActivity.startActivity(LoginActivity.class);
        }
        return false;
    }

    /**
     * banner专用
     *
     * @param myActivity
     * @param bannerBean
     */
    public static void bannerGo2WebViewActivity(MyActivity myActivity, BannerBean bannerBean) {
        String title = bannerBean.getTitle();
        String info = bannerBean.getInfo();
        // linkType 1 means a link, and any other value is treated as HTML content.
        String linkType = bannerBean.getLinkType() == 1 ? "url" : "html";
        // Gates in order: login only if needLogin is 1, then real-name auth only if needAuth is 1.
        // For example, needLogin=1, needAuth=0 with a token opens at once, and needLogin=0 opens
        // directly even when needAuth is 1.
        if (bannerBean.getNeedLogin() == 1) {
            if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
                if (bannerBean.getNeedAuth() == 1) {
                    if ((Boolean) Hawk.get("auth")) {
                        toWebViewActivity(myActivity, title, info, linkType, true);
                    } else {
                        DialogUtil.show2RealNameDialog(myActivity);
                    }
                } else {
                    toWebViewActivity(myActivity, title, info, linkType, true);
                }
            } else {
                myActivity.startActivity(LoginActivity.class);
            }
        } else {
            toWebViewActivity(myActivity, title, info, linkType, true);
        }
    }

    public static void go2WebViewActivity(MyActivity myActivity, MenuBean menuBean) {
        String title = menuBean.getName();
        // The menu content is passed as the page's url extra; for "html" items it holds markup
        // rather than an address.
        String info = menuBean.getContent();
        // Only the exact action "url" gives link type "url"; toJump sends only "url" and "html"
        // here, so in practice this yields "html" for the latter.
        String linkType = menuBean.getAction().equals("url") ? "url" : "html";
        // Same login-then-auth gating as the banner method, driven by the menu's own needLogin and
        // needAuth flags.
        if (menuBean.getNeedLogin() == 1) {
            if (!TextUtils.isEmpty((String) Hawk.get("token"))) {
                if (menuBean.getNeedAuth() == 1) {
                    if ((Boolean) Hawk.get("auth")) {
                        toWebViewActivity(myActivity, title, info, linkType, true);
                    } else {
                        DialogUtil.show2RealNameDialog(myActivity);
                    }
                } else {
                    toWebViewActivity(myActivity, title, info, linkType, true);
                }
            } else {
                myActivity.startActivity(LoginActivity.class);
            }
        } else {
            toWebViewActivity(myActivity, title, info, linkType, true);
        }
    }

    /**
     * The url extra holds a link or HTML content depending on linkType; every caller in this class
     * passes isTitle=true.
     */
    private static void toWebViewActivity(MyActivity myActivity, String title, String url, String linkType, boolean isTitle) {
        Intent intent = new Intent(myActivity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", linkType);
        intent.putExtra("is_get_title", isTitle);
        myActivity.startActivity(intent);
    }

    /**
     * Sets no title or type extra, only the url and is_get_title=true.
     */
    private static void toWebViewActivity(MyActivity myActivity, String url) {
        Intent intent = new Intent(myActivity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_get_title", true);
        myActivity.startActivity(intent);
    }
}
