/*
 * Robolectric checks of the hospital list and the hospital menu rules: combined sort, region and
 * grade filters, distance from a stored position, checks on address and map app before navigation,
 * and the login and real-name gates on web links. The filter and names helpers work the drop-down
 * bar and read the laid-out rows, and inOrder checks the relative order of names in the text. Hawk
 * entries such as position and auth are set or deleted before a screen is started or tapped, so
 * each test controls what the screens read.
 */
package com.evlanex.njhealthy.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hospital screens' rules beside their user tasks: list filters, distances, map checks, web-link gates, unknown menu actions. */
public class HospitalRulesTest extends HospitalScreens {
    /**
     * Row texts of the three hospitals; with no filter the list shows them in this order.
     */
    static final String FIRST = "内江市第一人民医院", TCM = "内江市中医医院", WEIYUAN = "威远县人民医院";

    /** Picks the item from the filter bar's menu (0 sort, 1 region, 2 grade), as the user taps it. */
    static void filter(HospitalListActivity list, int menu, String item) throws ReflectiveOperationException {
        // The bar's first child holds the menu tabs. Its second child is a frame whose last child
        // holds one ListView panel per menu, in the same index order.
        ViewGroup bar = list.findViewById(R.id.dropDownMenu);
        click(((ViewGroup) bar.getChildAt(0)).getChildAt(menu));
        ViewGroup frame = (ViewGroup) bar.getChildAt(1);
        ListView panel = (ListView) ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(menu);
        // The decor view is laid out so the panel has child views that performItemClick can be
        // passed.
        laidOut(list.getWindow().getDecorView());
        // Every position whose item equals the text is clicked; an item that is not in the panel
        // clicks nothing and leaves the list unchanged.
        for (int i = 0; i < panel.getCount(); i++)
            if (item.equals(panel.getItemAtPosition(i))) panel.performItemClick(panel.getChildAt(i), i, i);
        idle();
    }

    /** The hospitals the list shows, in order. */
    static String names(Activity a) {
        // Only laid-out children are read, and children without tv_hospital_name, such as the
        // empty view, are skipped.
        ViewGroup rows = laidOut(a.getWindow().getDecorView()).findViewById(R.id.recyclerView);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_hospital_name);
            if (name != null) b.append(name.getText()).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Each name must occur after the previous one, and a missing name gives -1, which fails.
     * Example: for "A B C", names A then C give 0 then 4, so true; C then A give 4 then 0, so
     * false.
     */
    static boolean inOrder(String shown, String... names) {
        int at = -1;
        for (String n : names) {
            int i = shown.indexOf(n);
            if (i <= at) return false;
            at = i;
        }
        return true;
    }

    @Test
    public void hospitalListFilterCombinations() throws Exception {
        HospitalListActivity list = start(HospitalListActivity.class);
        assertTrue(names(list), inOrder(names(list), FIRST, TCM, WEIYUAN));

        filter(list, 0, "挂号量最多");
        // Sorting by registration count puts TCM ahead of FIRST.
        assertTrue(names(list), inOrder(names(list), TCM, FIRST, WEIYUAN));
        filter(list, 1, "东兴区");
        assertEquals(TCM, names(list));
        // The filter bar then shows the chosen sort and region, with grade still at all grades.
        assertTrue(screen(list).startsWith("预约挂号\n挂号量最多\n东兴区\n全部等级"));
        filter(list, 2, "二级");
        // The chosen region and grade two together match no hospital, and the empty text appears.
        assertEquals("", names(list));
        assertTrue(screen(list).contains("暂无医院"));
        filter(list, 1, "全部区域");
        // Clearing the region while grade two stays leaves only WEIYUAN, which has no insurance
        // label.
        assertEquals(WEIYUAN, names(list));
        assertFalse(texts(row(list, WEIYUAN)).contains("医保定点"));
        filter(list, 2, "三级");
        assertTrue(names(list), inOrder(names(list), TCM, FIRST) && !names(list).contains(WEIYUAN));

        // The tag extra narrows the list to hospitals with that clinic and becomes the screen
        // title.
        Intent fever = new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class).putExtra("tag", "发热门诊");
        HospitalListActivity feverList = start(HospitalListActivity.class, fever);
        assertEquals(FIRST, names(feverList));
        assertTrue(screen(feverList).startsWith("发热门诊\n"));
    }

    static String distance(Activity a, String hospital) {
        View row = row(a, hospital);
        // Reads the number and unit views of the row, joined by a space.
        return ((TextView) row.findViewById(R.id.tv_distance)).getText() + " " + ((TextView) row.findViewById(R.id.tv_unit)).getText();
    }

    @Test
    public void hospitalDistanceFromTheStoredPosition() {
        // The position is stored as longitude then latitude. FIRST at 29.583 sits 0.003 degrees
        // north, about 334 m, shown in metres; TCM, over a kilometre away, is shown in km with two
        // decimals; WEIYUAN has no usable location and shows dashes.
        Hawk.put("position", "105.058,29.58");
        HospitalListActivity list = start(HospitalListActivity.class);
        assertEquals("334 m", distance(list, FIRST));
        assertEquals("2.42 km", distance(list, TCM));
        assertEquals("--- m", distance(list, WEIYUAN));

        // Without a stored position, even FIRST shows dashes.
        Hawk.delete("position");
        HospitalListActivity unknown = start(HospitalListActivity.class);
        assertEquals("--- m", distance(unknown, FIRST));
    }

    @Test
    public void mapChecksBeforeNavigating() throws Exception {
        HospitalListActivity list = start(HospitalListActivity.class);
        click(row(list, WEIYUAN).findViewById(R.id.rl_address));
        // WEIYUAN's address fails the check, so a toast appears instead of the map dialog.
        assertEquals("地址为空或格式错误", toast());

        click(row(list, TCM).findViewById(R.id.rl_address));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图");
        // When the chosen map app is not installed, there is only a toast and no intent.
        assertEquals("请安装百度地图", toast());
        assertNull(nextScreen());

        shadowOf(list.getPackageManager()).installPackage(app("com.baidu.BaiduMap"));
        click(row(list, TCM).findViewById(R.id.rl_address));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "百度地图");
        // The URI carries the latlng destination, the encoded address as its name, driving mode
        // and the app's package as src.
        assertEquals("baidumap://map/direction?destination=latlng:29.596,105.075|name:" + android.net.Uri.encode("内江市东兴区汉渝大道1号") + "&mode=driving&src="
                + list.getPackageName(), nextScreen().getDataString());
        // WEIYUAN has no phone, so its phone control is not shown.
        assertFalse(row(list, WEIYUAN).findViewById(R.id.tv_phone).isShown());
    }

    @Test
    public void webLinkGatesAndContentTypes() throws Exception {
        HospitalMenuActivity menu = hospitalMenu(FIRST);
        // While signed out, a web-link menu item and the second banner both lead to login.
        tap(menu, "医院简介");
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        ViewPager banners = (ViewPager) ((ViewGroup) menu.findViewById(R.id.banner)).getChildAt(0);
        click(banners.getChildAt(1));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        // An html-type item opens even while signed out and loads its markup through loadData, not
        // a URL.
        tap(menu, "就医须知");
        WebViewActivity html = follow(WebViewActivity.class);
        assertEquals("<p>就医请携带身份证</p>", page(html).getLastLoadData().data);

        signIn(HospitalJobsTest.USER);
        // Signed in with auth false, the item opens nothing and shows a dialog fragment tagged
        // with the real-name prompt.
        Hawk.put("auth", false);
        tap(menu, "医院简介");
        assertNull(nextScreen());
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag("您还没有进行实名认证，是否立即认证?"));

        Hawk.put("auth", true);
        // With auth set, the banner opens a web view of type html whose content starts with the
        // guide heading.
        click(banners.getChildAt(1));
        WebViewActivity banner = follow(WebViewActivity.class);
        assertEquals("html", banner.getIntent().getStringExtra("type"));
        assertTrue(page(banner).getLastLoadData().data.startsWith("<h3>预约挂号指南</h3>"));
    }

    @Test
    public void menuActionTheAppDoesNotKnow() throws Exception {
        // A menu action the app does not know only shows the upgrading toast and starts nothing.
        tap(hospitalMenu(FIRST), "云胶片");
        assertEquals("功能正在升级中，请稍后重试", toast());
        assertNull(nextScreen());
    }
}
