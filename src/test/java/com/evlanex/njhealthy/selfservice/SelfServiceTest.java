/*
 * End-to-end Robolectric tests walk the self-service flows against the test server, checking both
 * what the screens show and the rows the server stores. The flows are self-service and
 * nucleic-acid ordering up to the payment screen, free orders and refused items, order lists by
 * status with their payment, health-check package booking and its orders, and an examination
 * appointment. order() and bookingForm() chain the screens by starting each Intent that the
 * previous tap issued. The paging tests first seed extra rows with copies, then check that a page
 * which failed to load still arrives on the next pull.
 */
package com.evlanex.njhealthy.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.ActivityExaminationActivity;
import com.evlanex.njhealthy.mvp.view.activity.ConfirmAppointExamineActivity;
import com.evlanex.njhealthy.mvp.view.activity.ExamOrderDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthMallActivity;
import com.evlanex.njhealthy.mvp.view.activity.InputExamInfoActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.ProjectBranchActivity;
import com.evlanex.njhealthy.mvp.view.activity.SelfPermitActivity;
import com.evlanex.njhealthy.mvp.view.activity.SelfPermitOrderActivity;
import com.evlanex.njhealthy.mvp.view.activity.SelfPermitOrderDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.report.ScreenTest;
import com.evlanex.njhealthy.mvp.view.fragment.ExamOrderFragment;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.time.LocalDate;
import njserver.Payments;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Self-service orders, nucleic-acid tests, health-check packages, examination appointments. */
public class SelfServiceTest extends ScreenTest {

    // The notice with its countdown, the hospital's items, an item's details, the order: a payNo to pay
    @Test
    public void selfServiceOrder() throws Exception {
        // The list shows the price with a currency sign. The payment intent carries the same
        // amount as a bare decimal string, together with the payNo.
        Intent pay = order("self_permit", "自助开单须知", "血常规自助开单", "¥25.50", "血常规五分类");
        assertEquals("selfPermit", pay.getStringExtra("flag"));
        assertEquals("25.50", pay.getStringExtra("payMoney"));
        // The payNo on the payment intent finds the order the server just created, which is stored
        // for the default patient.
        JsonObject o = server.row("selfPermitOrders", "payNo", pay.getStringExtra("payNo"));
        assertEquals("5", o.get("state").getAsString());
        assertEquals("张三", o.get("patientName").getAsString());
    }

    // The same chain for a nucleic-acid test, with its own notice and endpoints
    @Test
    public void nucleicAcidOrder() throws Exception {
        Intent pay = order("nucleic_acid", "核酸检测须知", "新冠核酸检测(单检)", "¥40.00", "核酸检测");
        assertEquals("nucleicAcid", pay.getStringExtra("flag"));
        assertEquals("5", server.row("nucleicAcidOrders", "payNo", pay.getStringExtra("payNo")).get("state").getAsString());
        // The order lands only in the nucleic-acid table, so the two flows keep separate server
        // tables.
        assertEquals(null, server.row("selfPermitOrders", "payNo", pay.getStringExtra("payNo")));
    }

    /** From the menu through the notice, the item list and its details to the order; returns the payment screen. */
    private Intent order(String action, String notice, String item, String price, String detail) throws Exception {
        signIn("13800000001");
        WebViewBtnActivity n = (WebViewBtnActivity) open(menu(action, hospital("H001")));
        TextView btn = n.findViewById(R.id.btn);
        // The confirm button starts disabled, and its label ends with a countdown in seconds; the
        // pattern allows exactly one digit.
        assertFalse(btn.isEnabled());
        assertTrue(btn.getText().toString().matches("我已阅读并了解相关信息\\(\\ds\\)"));
        // Advancing the main looper by ten seconds lets the countdown end, after which the button
        // must be enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(btn.isEnabled());
        click(btn);
        SelfPermitActivity list = (SelfPermitActivity) open(nextScreen());
        String shown = texts(list.getWindow().getDecorView());
        // Only the first four characters of the notice title are checked; for the self-service
        // notice this keeps just the service name, the part the item list's title shares.
        assertTrue(shown, shown.contains(notice.substring(0, 4)) && shown.contains("内江市第一人民医院") && shown.contains("张三") && shown.contains(price));
        click(row(list, item));
        ProjectBranchActivity p = (ProjectBranchActivity) open(nextScreen());
        assertTrue(texts(p.getWindow().getDecorView()).contains(detail));
        // The details screen's button places the order and leads to the payment screen.
        click(p.findViewById(R.id.btn));
        Intent pay = nextScreen();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    // An order with nothing to pay is made at once and shown in its own list; an item no longer offered is refused
    @Test
    public void freeOrderAndRefusal() throws Exception {
        signIn("13800000001");
        // items() opens the item list directly, skipping the menu and the notice countdown.
        Intent i = items("核酸检测须知");
        SelfPermitActivity list = (SelfPermitActivity) open(i);
        click(row(list, "核酸筛查(免费)"));
        // The details intent is kept so the same details screen can be opened again after the item
        // is removed.
        Intent detail = nextScreen();
        click(open(detail).findViewById(R.id.btn));
        // A free item skips payment: the order is made at once, a toast confirms it and the order
        // list opens.
        assertEquals("开单成功", toast());
        Activity orders = open(nextScreen());
        String shown = texts(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains("核酸检测订单") && shown.contains("待审核"));
        // At this point the new order is the table's only row, which the size check below also
        // relies on.
        assertEquals("1", server.table("nucleicAcidOrders").get(0).getAsJsonObject().get("state").getAsString());

        // The item is deleted on the server after its details screen was built. Ordering again is
        // refused, and no second order is stored.
        server.table("nucleicAcidItems").remove(server.row("nucleicAcidItems", "itemId", "NA1102"));
        click(open(detail).findViewById(R.id.btn));
        assertEquals("项目不存在", toast());
        assertEquals(1, server.table("nucleicAcidOrders").size());
    }

    /**
     * The title is the only extra that differs between the nucleic-acid and self-service lists
     * these tests open; the hospital is always H001.
     */
    private Intent items(String notice) {
        return new Intent(app(), SelfPermitActivity.class).putExtra("title", notice).putExtra("hospitalBean", hospital("H001"));
    }

    // The hospital's own self-service page, for the chosen hospital and patient
    @Test
    public void hospitalSelfServicePage() throws Exception {
        signIn("13800000001");
        SelfPermitActivity list = (SelfPermitActivity) open(items("自助开单须知"));
        click(list.findViewById(R.id.btn_to_self_bill));
        Intent web = nextScreen();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("自助开单", web.getStringExtra("title"));
        // The page URL carries the chosen hospital's code and the default patient's id.
        assertEquals(server.url() + "/static/self_permit.html?hospitalCode=H001&patientId=601", web.getStringExtra("url"));
        String page = get(web.getStringExtra("url"));
        // The page lists hospital, patient and each item with its price, including a zero-priced
        // one.
        assertTrue(page, page.contains("<p>医院：内江市第一人民医院</p><p>就诊人：张三</p><p>血常规自助开单 ￥25.50</p><p>健康咨询登记 ￥0.00</p>"));
        page = get(server.url() + "/static/self_permit.html?hospitalCode=H002&patientId=602");
        // For the other hospital and patient the body ends right after the patient line, so no
        // items are listed.
        assertTrue(page, page.contains("<p>医院：内江市中医医院</p><p>就诊人：张小明</p></body>"));
    }

    // The orders by status tab; an unpaid one is paid from its row or its detail, then awaits review (a phone tall enough for its items)
    @Test
    @Config(qualifiers = "h1200dp")
    public void selfServiceOrders() throws Exception {
        signIn("13800000001");
        SelfPermitOrderActivity orders = (SelfPermitOrderActivity) open(menu("self_bill_order", null));
        String shown = texts(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains("自助开单订单") && shown.contains("S1101") && shown.contains("审核通过") && shown.contains("S1102"));
        // The unpaid tab keeps only orders still waiting for payment.
        click(find(orders.findViewById(R.id.commonTabLayout), "待支付"));
        shown = texts(orders.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("S1102") && shown.contains("待付款") && !shown.contains("S1101"));
        // The row's own button pays directly; its intent carries the order's payNo and amount.
        click(row(orders, "S1102").findViewById(R.id.btn));
        Intent pay = nextScreen();
        assertEquals("P1102", pay.getStringExtra("payNo"));
        assertEquals("5.50", pay.getStringExtra("payMoney"));

        // Tapping the row itself, not its button, opens the order's detail.
        click(row(orders, "S1102"));
        SelfPermitOrderDetailActivity d = (SelfPermitOrderDetailActivity) open(nextScreen());
        shown = texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("待付款") && shown.contains("静脉采血") && shown.contains("¥5.50"));
        click(d.findViewById(R.id.btn_pay));
        assertEquals("P1102", nextScreen().getStringExtra("payNo"));

        // markPaid changes the server's record only. The review tab then loads the order again and
        // shows it awaiting review.
        Payments.markPaid(server, "P1102"); // the bank confirms the payment
        click(find(orders.findViewById(R.id.commonTabLayout), "审核中"));
        shown = texts(orders.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("S1102") && shown.contains("待审核"));
    }

    // A health-check package booked on a date with places; the server keeps the order and one place fewer
    @Test
    public void healthCheckPackage() throws Exception {
        signIn("13800000001");
        InputExamInfoActivity form = bookingForm();
        // Tapping a fully booked date selects nothing, so paying still asks for a date.
        click(row(form, "约满"));
        click(form.findViewById(R.id.btn_to_pay));
        assertEquals("请选择预约日期", toast());
        String day = LocalDate.now().plusDays(2).toString();
        // substring(5) drops the year and its dash, and the remaining dash becomes a dot, the form
        // the date rows show.
        click(row(form, day.substring(5).replace('-', '.')));
        click(form.findViewById(R.id.btn_to_pay));
        // The consent checkbox is checked after the date, so each missing input yields its own
        // toast.
        assertEquals("请勾选用户健康检查知情同意书", toast());
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        click(form.findViewById(R.id.btn_to_pay));
        assertEquals("预约成功", toast());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The booking is appended after the seeded order, so it is the second row, with the next
        // id.
        JsonObject o = server.table("examOrders").get(1).getAsJsonObject();
        assertEquals(day, o.get("appointDate").getAsString());
        assertEquals(1102, o.get("id").getAsInt());
        assertEquals(1, o.get("state").getAsInt());
        // The second entry in the package's date list must be left with two places after the
        // booking takes one.
        assertEquals(2, server.row("examActivities", "id", "EA1101").getAsJsonArray("dates").get(1).getAsJsonObject().get("remainNum").getAsInt());
    }

    /**
     * Goes from the mall's activity link to the package list, then to the booking form prefilled
     * with patient, time slot and price.
     */
    private InputExamInfoActivity bookingForm() throws Exception {
        HealthMallActivity mall = start(HealthMallActivity.class);
        click(mall.findViewById(R.id.tv_activity));
        Activity packages = open(nextScreen());
        String shown = texts(packages.getWindow().getDecorView());
        assertTrue(shown, shown.contains("春季健康体检套餐") && shown.contains("¥299.00元"));
        click(row(packages, "春季健康体检套餐"));
        InputExamInfoActivity form = (InputExamInfoActivity) open(nextScreen());
        shown = texts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("体检人：张三") && shown.contains("体检时段：08:00-10:00") && shown.contains("¥299.00"));
        return form;
    }

    // The health-check orders, by tab, and one order's details
    @Test
    public void healthCheckOrders() throws Exception {
        signIn("13800000001");
        ActivityExaminationActivity packages = start(ActivityExaminationActivity.class);
        // onRightClick is the title bar's right-hand action, which opens the order list.
        packages.onRightClick(null);
        Activity orders = open(nextScreen());
        String shown = texts(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains("秋季健康体检套餐") && shown.contains("已体检") && shown.contains("预约时间：2025-10-08  08:00-10:00"));
        click(row(orders, "秋季健康体检套餐"));
        Activity d = open(nextScreen());
        assertTrue(d instanceof ExamOrderDetailActivity);
        shown = texts(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("¥199.00元") && shown.contains("身份证号：320102199001010011") && shown.contains("下单时间：2025-10-01 09:00:00"));
    }

    // A page of health-check orders that failed to load comes with the next pull
    @Test
    public void aPageOfHealthCheckOrdersThatFailedToLoadComesWithTheNextPull() throws Exception {
        signIn("13800000001");
        // Twenty copies of order 1101 are added, so the order list has more than one page to load.
        copies("examOrders", server.row("examOrders", "id", "1101"), 20, "name", "体检套餐");
        ActivityExaminationActivity packages = start(ActivityExaminationActivity.class);
        packages.onRightClick(null);
        androidx.appcompat.app.AppCompatActivity orders = (androidx.appcompat.app.AppCompatActivity) open(nextScreen());
        SmartRefreshLayout page = null;
        // The order screen hosts several order fragments; the one whose "type" argument is 0 is
        // taken, and its root view is the refresh layout.
        for (androidx.fragment.app.Fragment f : orders.getSupportFragmentManager().getFragments())
            if (f instanceof ExamOrderFragment && f.getArguments().getInt("type") == 0) page = (SmartRefreshLayout) f.getView();
        assertEquals(20, rowCount(page));
        loadMoreAfterAFailure(page);
        assertEquals(21, rowCount(page));
    }

    // An examination appointment: the project's notice, the confirmation, a success popup, then back
    @Test
    public void examinationAppointment() throws Exception {
        signIn("13800000001");
        Activity projects = open(menu("examine_appoint", hospital("H001")));
        click(row(projects, "腹部彩超"));
        // Tapping a project shows its preparation notice as a dialog before anything opens.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("检查前8小时禁食"));
        click(notice.findViewById(R.id.yes));
        Intent toConfirm = nextScreen();
        ConfirmAppointExamineActivity confirm = (ConfirmAppointExamineActivity) open(toConfirm);
        String shown = texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("腹部彩超") && shown.contains("张三") && shown.contains("内江市第一人民医院"));
        click(confirm.findViewById(R.id.btn_confirm));
        // After confirming, three seconds of looper time let the success popup's delay pass and
        // the screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(confirm.isFinishing());
        // 返回 leaves the confirmation without booking.
        confirm = (ConfirmAppointExamineActivity) open(toConfirm);
        click(confirm.findViewById(R.id.tv_back));
        assertTrue(confirm.isFinishing());
    }

    // A hospital that offers no items shows none of the hospital chosen before
    @Test
    public void aHospitalWithoutItemsListsNone() throws Exception {
        signIn("13800000001");
        SelfPermitActivity list = (SelfPermitActivity) open(items("自助开单须知"));
        // H001 offers two items; picking H002, which offers none, must empty the list rather than
        // keep the earlier rows.
        assertEquals(2, rowCount(list.findViewById(R.id.refreshLayout)));
        pickHospital(list, R.id.rl_choose_hospital, "内江市中医医院");
        assertEquals(0, rowCount(list.findViewById(R.id.refreshLayout)));
    }

    // A page of orders that failed to load comes with the next pull
    @Test
    public void aPageOfSelfServiceOrdersThatFailedToLoadComesWithTheNextPull() throws Exception {
        signIn("13800000001");
        // Twenty copies of S1101 are added. The asserts show a first page of 20 rows and 22 rows
        // once the next pull brings the rest.
        copies("selfPermitOrders", server.row("selfPermitOrders", "orderNo", "S1101"), 20, "orderNo", "S2");
        SmartRefreshLayout layout = open(menu("self_bill_order", null)).findViewById(R.id.refreshLayout);
        assertEquals(20, rowCount(layout));
        loadMoreAfterAFailure(layout);
        assertEquals(22, rowCount(layout));
    }
}
