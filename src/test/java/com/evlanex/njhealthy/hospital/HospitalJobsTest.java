/*
 * Robolectric tests for the hospital screens, each started the way a user would start it: from
 * home, from a hospital menu, or from a list row. Each test follows the user's taps through
 * follow, which expects the next screen to be of the given class, and checks texts, started
 * intents, toasts, and the URL and headers of the web page. Server tables are changed before a
 * screen loads, or before onRefresh, to steer what it shows. Payment runs through PayTest.card and
 * Payments.markPaid, so a booked visit counts as paid. Hawk holds the session token and the flags
 * the screens read.
 */
package com.evlanex.njhealthy.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.AppointRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.BigImageActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthyKnowledgeActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalIntroduceListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.InTheNavigationOfChooseFloorActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MakeAppointActivity;
import com.evlanex.njhealthy.mvp.view.activity.NewsActivity;
import com.evlanex.njhealthy.mvp.view.activity.QueueUpQueryActivity;
import com.evlanex.njhealthy.mvp.view.activity.SearchHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.WaitTreatmentActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.pay.PayTest;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import njserver.Payments;
import com.evlanex.njhealthy.mvp.view.fragment.HealthEducationFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The hospital screens, one test a user task, each from the screen where the user starts it. */
public class HospitalJobsTest extends HospitalScreens {
    /**
     * HospitalRulesTest reuses this account for its signed-in checks.
     */
    static final String USER = "13800000001";

    @Test
    public void webLinkMenuItemOpensThePageWithTheToken() throws Exception {
        signIn(USER);
        tap(hospitalMenu("内江市第一人民医院"), "医院简介");
        // When signed in, the intro menu item opens a WebViewActivity that loads the hospital's
        // static page from the test server.
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals(server.url() + "/static/hospital/H001.html", page(web).getLastLoadedUrl());
        // The web view must send the token stored in Hawk as a token request header.
        assertEquals(Hawk.get("token"), page(web).getLastAdditionalHttpHeaders().get("token"));
        assertTrue(screen(web).contains("医院简介"));
    }

    @Test
    public void searchHospitalByNameFromHomeKeepsHistory() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.rl_search));
        SearchHospitalActivity search = follow(SearchHospitalActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("中医");
        // Firing the IME search action runs the query; idle lets the result list bind before it is
        // read.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        String shown = screen(search);
        assertTrue(shown, shown.contains("内江市中医医院\n医保定点\n三级乙等中医医院\n内江市东兴区汉渝大道1号"));
        // The query matches by name, so the other hospital must not be listed.
        assertFalse(shown.contains("内江市第一人民医院"));

        // A new search screen shows the earlier query as history, and tapping it runs the search
        // again.
        SearchHospitalActivity again = start(SearchHospitalActivity.class);
        tap(again, "中医");
        assertTrue(screen(again).contains("内江市中医医院"));
        tap(again, "内江市中医医院");
        HospitalMenuActivity menu = follow(HospitalMenuActivity.class);
        assertTrue(screen(menu).startsWith("内江市中医医院"));
    }

    @Test
    public void hospitalMenuShowsSectionsWithItemsAndRoutesThem() throws Exception {
        HospitalMenuActivity menu = hospitalMenu("内江市中医医院");
        String shown = screen(menu);
        // This hospital's menu has only its outpatient and special-service sections, with their
        // items in order, and no inpatient section.
        assertTrue(shown, shown.contains("门诊服务\n排队查询\n待就诊\n特色服务\n医院导航"));
        assertFalse(shown.contains("住院服务"));
        tap(menu, "排队查询");
        follow(QueueUpQueryActivity.class);
    }

    @Test
    public void callAndNavigateToAHospital() throws Exception {
        Hawk.put("isSeeAppointRule", true);
        MainActivity main = home();
        click(main.findViewById(R.id.rl_yygh));
        HospitalListActivity list = follow(HospitalListActivity.class);
        // The row's phone control starts an ACTION_DIAL intent with the hospital number as a tel:
        // URI.
        click(row(list, "内江市第一人民医院").findViewById(R.id.tv_phone));
        Intent dial = nextScreen();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0832-2202100", dial.getDataString());

        // With the map app's package installed, choosing it in the address dialog starts a route
        // intent aimed at that package.
        shadowOf(list.getPackageManager()).installPackage(app("com.autonavi.minimap"));
        click(row(list, "内江市第一人民医院").findViewById(R.id.rl_address));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图");
        Intent route = nextScreen();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The destination in the route URI carries the hospital's latitude, longitude and address
        // as dname.
        assertTrue(route.getDataString(), route.getDataString().startsWith("androidamap://route?")
                && route.getDataString().contains("&dlat=29.583&dlon=105.058&dname="));
        assertEquals("内江市市中区新华路31号", route.getData().getQueryParameter("dname"));
    }

    @Test
    public void hospitalGuideOpensItsPage() throws Exception {
        tap(hospitalMenu("内江市第一人民医院"), "住院指南");
        HospitalIntroduceListActivity guides = follow(HospitalIntroduceListActivity.class);
        // The guide list shows both hospitals, and each opens its own guide page.
        assertTrue(screen(guides).contains("内江市第一人民医院\n内江市中医医院"));
        tap(guides, "内江市中医医院");
        WebViewActivity web = follow(WebViewActivity.class);
        // The guide URL is built from the hospital code as guide-<code>.html under
        // /static/hospital on the test server.
        assertEquals(server.url() + "/static/hospital/guide-H002.html", page(web).getLastLoadedUrl());
    }

    @Test
    public void floorNavigationShowsBuildingsFloorsAndTheFloorImage() throws Exception {
        tap(hospitalMenu("内江市第一人民医院"), "医院导航");
        ChooseHospitalActivity choose = follow(ChooseHospitalActivity.class);
        tap(choose, "内江市第一人民医院");
        InTheNavigationOfChooseFloorActivity floors = follow(InTheNavigationOfChooseFloorActivity.class);
        String shown = screen(floors);
        // Building tabs come first, then the first building's floors with the departments on each.
        assertTrue(shown, shown.contains("门诊楼\n住院楼\n1F\n挂号收费、药房\n2F\n内科、外科"));
        tap(floors, "内科、外科");
        BigImageActivity image = follow(BigImageActivity.class);
        assertTrue(screen(image).contains("门诊楼/2F"));
        // The image screen gets the floor image URL as imgUrl, and its title joins building and
        // floor.
        assertEquals(server.url() + "/static/hospital/floor.png", image.getIntent().getStringExtra("imgUrl"));

        ((ViewPager) floors.findViewById(R.id.viewPager)).setCurrentItem(1);
        // In the second building this floor has no image, so tapping it shows a toast and starts
        // nothing.
        tap(floors, "入院办理");
        assertEquals("楼层信息图为空", toast());
        assertNull(nextScreen());
    }

    @Test
    public void queueStatusOfAChosenHospital() throws Exception {
        tap(hospitalMenu("内江市第一人民医院"), "排队查询");
        QueueUpQueryActivity queue = follow(QueueUpQueryActivity.class);
        click(queue.findViewById(R.id.rl_choose_hospital));
        ChooseHospitalActivity choose = follow(ChooseHospitalActivity.class);
        // This picker leaves out the TCM hospital, so it does not list every hospital.
        assertFalse(screen(choose).contains("内江市中医医院"));
        tap(choose, "内江市第一人民医院");
        Intent picked = shadowOf(choose).getResultIntent();
        // The picker's result is delivered to the queue screen for the request that screen
        // actually started.
        shadowOf(queue).receiveResult(shadowOf(queue).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        String shown = screen(queue);
        assertTrue(shown, shown.contains("坐诊医生:李医生\n科室地址:门诊楼2F内科3诊室\n5"));
        // Both doctors of the chosen hospital are listed with their room address.
        assertTrue(shown.contains("坐诊医生:王医生"));
    }

    @Test
    public void waitingListShowsTheDefaultPatientsPaidVisitsUntilRefunded() throws Exception {
        PayTest.card(signIn(USER), 9301, true);
        // Books schedule S1011 for patient 601 from the appointment screen, then settles it on the
        // server so that it counts as a paid visit.
        Intent book = new Intent(RuntimeEnvironment.getApplication(), MakeAppointActivity.class).putExtra("hospitalCode", "H001")
                .putExtra("scheduleId", "S1011").putExtra("patientId", "601").putExtra("patientName", "张三");
        click(start(MakeAppointActivity.class, book).findViewById(R.id.btn_submit));
        Payments.markPaid(server, nextScreen().getStringExtra("payNo"));

        tap(hospitalMenu("内江市第一人民医院"), "待就诊");
        WaitTreatmentActivity wait = follow(WaitTreatmentActivity.class);
        String shown = screen(wait);
        assertTrue(shown, shown.contains("内江市第一人民医院\n张三"));
        // The paid visit shows today's date with its time slot and queue number 1.
        assertTrue(shown, shown.contains("医院：内江市第一人民医院\n科室：心血管内科\n医生：王建国\n科室地址：门诊楼2楼A区\n预约时间："
                + java.time.LocalDate.now() + " 08:00-09:00\n排号序号：1\n0"));

        Intent records = new Intent(RuntimeEnvironment.getApplication(), AppointRecordListActivity.class).putExtra("HOSCODE_PID_DATE", "H001,601");
        // The gray button on the appointment record, confirmed with the dialog's yes, cancels the
        // visit. onRefresh(null) then reloads the waiting list, which must show its empty message.
        click(row(start(AppointRecordListActivity.class, records), "心血管内科").findViewById(R.id.btn_gray));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        wait.onRefresh(null);
        idle();
        assertTrue(screen(wait).contains("暂无待就诊记录"));
    }

    @Test
    public void newsArticleOpensAndSharingGoesToWeChat() throws Exception {
        signIn("13800000001");
        // The second article gets an external jumpUrl; the end of this test uses it to check that
        // no token is sent off-site.
        server.table("news").get(1).getAsJsonObject().addProperty("jumpUrl", "https://example.org/flu.html");
        MainActivity main = home();
        click(main.findViewById(R.id.rl_news));
        NewsActivity news = follow(NewsActivity.class);
        assertTrue(screen(news).contains("市第一人民医院开通夜间门诊\n内江卫健    2026-12-10"));
        tap(news, "市第一人民医院开通夜间门诊");
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals(server.url() + "/static/hospital/news-1.html", page(web).getLastLoadedUrl());
        assertEquals(Hawk.get("token"), page(web).getLastAdditionalHttpHeaders().get("token"));
        // The title bar's third child opens the share dialog. Its tv_wx option, with that app not
        // installed, only shows a toast.
        click(((android.view.ViewGroup) web.getTitleBar()).getChildAt(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        assertEquals("请先安装微信", toast());
        // An article on another site opens without the login token.
        tap(news, "冬季流感防治提示");
        web = follow(WebViewActivity.class);
        assertEquals("https://example.org/flu.html", page(web).getLastLoadedUrl());
        // A null header map also counts as sending no token.
        assertTrue(page(web).getLastAdditionalHttpHeaders() == null || !page(web).getLastAdditionalHttpHeaders().containsKey("token"));
    }

    @Test
    public void healthEducationTabOpensAnArticle() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.rl_news));
        NewsActivity news = follow(NewsActivity.class);
        tap(news, "健康宣教");
        assertTrue(screen(news).contains("高血压患者的日常饮食\n2026-12-01"));
        tap(news, "高血压患者的日常饮食");
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals(server.url() + "/static/hospital/edu-701.html", page(web).getLastLoadedUrl());
        // Health education articles open with is_share set to true.
        assertTrue(web.getIntent().getBooleanExtra("is_share", false));
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        // Twenty copies of item 701 plus the two rows already there make 22, and the first page
        // holds 20.
        copies("healthEducation", server.row("healthEducation", "id", "701"), 20, "title", "健康");
        NewsActivity news = start(NewsActivity.class);
        SmartRefreshLayout page = null;
        for (androidx.fragment.app.Fragment f : news.getSupportFragmentManager().getFragments())
            if (f instanceof HealthEducationFragment) page = (SmartRefreshLayout) f.getView();
        assertEquals(20, rowCount(page));
        loadMoreAfterAFailure(page);
        // After a failed load-more, the next pull must bring both remaining rows.
        assertEquals(22, rowCount(page));
    }

    @Test
    public void healthKnowledgeListsTheArticlesReloadsAndOpensOne() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.rl_jkkp));
        HealthyKnowledgeActivity knowledge = follow(HealthyKnowledgeActivity.class);
        assertTrue(screen(knowledge).contains("市第一人民医院开通夜间门诊\n市卫健委     2026-12-10\n冬季流感防治提示"));
        // Removing the first news row on the server and calling onRefresh must reload the list
        // rather than keep the old rows.
        server.table("news").remove(0);
        knowledge.onRefresh(null);
        idle();
        assertFalse(screen(knowledge).contains("市第一人民医院开通夜间门诊"));
        tap(knowledge, "冬季流感防治提示");
        WebViewActivity web = follow(WebViewActivity.class);
        // News article pages follow news-<id>.html under /static/hospital.
        assertEquals(server.url() + "/static/hospital/news-2.html", page(web).getLastLoadedUrl());
    }
}
