/*
 * Checks the signed-in user's registration orders through the app's screens and the test server's
 * tables: the status tabs, paging, pay countdowns, detail, hand-off to payment, refunds, invoices,
 * reviews and followed doctors. Each test starts a screen, finds rows by their 订单号 text, taps
 * buttons and confirms dialogs as a user would. It then reads statuses, slot counts, toasts and
 * broadcasts to see the effect. Every test starts signed in as the same user, and the seeded
 * orders GH0801 to GH0806 are the rows the tests rely on.
 */
package com.evlanex.njhealthy.appoint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.AppointRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.CommentActivity;
import com.evlanex.njhealthy.mvp.view.activity.CommentListActivity;
import com.evlanex.njhealthy.mvp.view.activity.DoctorDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.DoctorListActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyDoctorActivity;
import com.evlanex.njhealthy.mvp.view.activity.OrderDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.OrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.fragment.OrderFragment;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Registration orders, their detail, payment hand-off, refund, invoice, reviews and followed doctors. */
public class OrdersTest extends AppointScreens {
    /**
     * The seeded orders are expected to show tomorrow's visit date, counted from the day the tests
     * run.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /**
     * Runs before each test, so every screen here loads the orders of this user.
     */
    @Before
    public void signedIn() {
        signIn("13800000001");
    }

    /** Opens the order list's tab for the status flag its page sends. */
    private static View tab(OrderListActivity a, int flag) throws ReflectiveOperationException {
        // The array is indexed by flag, so the title tapped depends on the flag: 3 taps 已退款 and 4
        // taps 已取消. The page returned is the OrderFragment whose "type" argument equals the flag,
        // wherever its tab sits. With no such fragment the test fails here instead of reading the
        // wrong page.
        tap(a, new String[]{"全部", "待付款", "已支付", "已退款", "已取消"}[flag]);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment && f.getArguments().getInt("type") == flag) return laidOut(f.getView());
        throw new AssertionError("no tab " + flag);
    }

    /** The row of the page that shows the payNo. */
    private static View row(View page, String payNo) {
        // The text view sits deep inside the row; climbing until the parent is the RecyclerView
        // yields the row's item view, the view that takes the row's clicks and buttons.
        View v = withText(page, "订单号：" + payNo);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Opens a fresh order list for every call, so the detail always reflects the server's current
     * rows.
     */
    private OrderDetailActivity detail(int flag, String payNo) throws ReflectiveOperationException {
        click(row(tab(start(OrderListActivity.class), flag), payNo));
        return follow(OrderDetailActivity.class);
    }

    @Test
    public void ordersByStatusTab() throws Exception {
        OrderListActivity orders = start(OrderListActivity.class);
        String all = texts(tab(orders, 0));
        for (String no : "GH0801 GH0802 GH0803 GH0804 GH0805 GH0806".split(" ")) assertTrue(all.contains("订单号：" + no));
        assertTrue(all, all.contains("订单号：GH0801\n已支付\n姓名：张小明\n预约医院：内江市第一人民医院\n预约时间：" + TOMORROW + "  14:00-15:00\n¥20.0元\n退号\n"));
        // The 4th tab asks for flag 4 (cancelled), the 5th for flag 3 (refunded); the unpaid order past its deadline is cancelled.
        assertEquals("订单号：GH0802", texts(tab(orders, 1)).split("\n")[0]);
        assertTrue(texts(tab(orders, 1)).matches("(?s).*\\(\\d+s\\)\n去支付\n"));
        String cancelled = texts(tab(orders, 4)), refunded = texts(tab(orders, 3));
        assertTrue(cancelled.contains("GH0804") && cancelled.contains("GH0806") && !cancelled.contains("GH0803"));
        assertTrue(refunded.contains("GH0803") && !refunded.contains("GH0804"));
        // Loading the lists has cancelled GH0806, which was past its deadline: status 4, with
        // S4011's count checked at 4 afterwards.
        assertEquals(4, status("GH0806"));
        assertEquals(4, left("S4011"));

        // 挂号记录 (menu register_order) shows one patient's records at one hospital.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointRecordListActivity.class).putExtra("HOSCODE_PID_DATE", "H001,602");
        String records = screen(start(AppointRecordListActivity.class, i));
        assertTrue(records, records.contains("RG0801") && records.contains("RG0803") && !records.contains("RG0804"));
        assertTrue(records, records.contains("RG0802\n" + TOMORROW + " 08:00-09:00\n¥10.00\n去支付\n")
                && records.contains("RG0801\n" + TOMORROW + " 14:00-15:00\n¥20.00\n退号\n评价\n"));
    }

    /** A failed page comes with the next pull; back on the list, or after a refund, it starts again from page 1. */
    @Test
    public void pagesOfOrders() throws Exception {
        // Twenty copies of GH0801 with payNo prefix GH1 give 6 + 20 = 26 orders. The first page
        // holds 20, so a second page of 6 is needed.
        copies("registrations", server.row("registrations", "payNo", "GH0801"), 20, "payNo", "GH1");
        // Built through a controller so the test can pause and resume the same activity later.
        ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
        idle();
        SmartRefreshLayout page = (SmartRefreshLayout) tab(c.get(), 0);
        assertEquals(20, rowCount(page));
        loadMoreAfterAFailure(page);
        assertEquals(26, rowCount(page));
        // Coming back to the list reloads from page 1, so the count falls back to 20 until the
        // next pull.
        c.pause().resume();
        idle();
        assertEquals(20, rowCount(page));
        pullUp(page);
        assertEquals(26, rowCount(page));
        // btn_gray on a paid row is the refund; after confirming, the order turns to status 3 and
        // the list reloads page 1, showing 20 rows again.
        click(row(laidOut(page), "GH11").findViewById(R.id.btn_gray));
        confirm();
        assertEquals(3, status("GH11"));
        assertEquals(20, rowCount(page));
    }

    /** A row scrolled out of sight and shown again for another unpaid order counts down that order only. */
    @Test
    public void aRecycledRowCountsDownItsOwnOrder() throws Exception {
        // Both tests share the same four orders and differ only in which list holds them and how
        // many refreshes are expected.
        fourUnpaidOrders();
        View page = tab(start(OrderListActivity.class), 1);
        // The 全部 tab still shows the order due in a minute: it alone asks for a refresh.
        noStaleCountdown(page.findViewById(R.id.recyclerView), page, 1);
    }

    /** The same in the records of one patient at one hospital. */
    @Test
    public void aRecycledRecordCountsDownItsOwnOrder() throws Exception {
        fourUnpaidOrders();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointRecordListActivity.class).putExtra("HOSCODE_PID_DATE", "H001,602");
        AppointRecordListActivity records = start(AppointRecordListActivity.class, i);
        noStaleCountdown(records.findViewById(R.id.rv), records.getWindow().getDecorView(), 0);
    }

    /** Four unpaid orders, the first (the latest) due in a minute, the others in ten. */
    private static void fourUnpaidOrders() {
        // GH0802 plus three copies with prefix GH090 make four unpaid orders. GH0901 then gets a
        // one-minute pay window and a later order time, which puts it first.
        copies("registrations", server.row("registrations", "payNo", "GH0802"), 3, "payNo", "GH090");
        server.row("registrations", "payNo", "GH0901").addProperty("payMinutes", 1);
        server.row("registrations", "payNo", "GH0901").addProperty("orderAt", "2026-02-01 10:00:00");
    }

    /**
     * The list's first row scrolls away and shows a later order. A minute later no order the list shows has run out:
     * only the other lists still showing the first order ask for a refresh.
     */
    private void noStaleCountdown(androidx.recyclerview.widget.RecyclerView rv, View screen, int refreshes) {
        // h is one row's height, taken after a full layout. With no view cache and a viewport 1.5
        // rows tall, scrolling h + 1 pushes the first row fully out, and the next h makes the list
        // rebind that same view for a later position. The assert checks this happened. Seventy
        // seconds then pass, beyond the one-minute window, and only broadcasts with action
        // order_refresh are counted.
        laidOut(screen);
        int h = rv.getChildAt(0).getHeight();
        rv.setItemViewCacheSize(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h * 3 / 2, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, h * 3 / 2);
        View first = rv.getChildAt(0);
        rv.scrollBy(0, h + 1);
        rv.scrollBy(0, h);
        assertTrue(rv.getChildAdapterPosition(first) > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(refreshes, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(b -> "order_refresh".equals(b.getAction())).count());
    }

    @Test
    public void orderDetailByStatus() throws Exception {
        // Paid and unpaid details differ in their status line, buttons and invoice link.
        String paid = screen(detail(2, "GH0801"));
        assertTrue(paid, paid.contains("查看发票") && paid.contains("已付款\n请按时就诊") && paid.contains("退号\n评价"));
        OrderDetailActivity unpaid = detail(1, "GH0802");
        String shown = screen(unpaid);
        assertTrue(shown, shown.matches("(?s).*待支付\\(\\d+s\\)\n请及时付款.*") && shown.contains("去支付") && !shown.contains("评价") && !shown.contains("查看发票"));
        // Eleven minutes pass on the main looper, longer than GH0802's window, so the countdown
        // cancels the order, shows the toast and closes the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals("指定时间内未支付，订单自动取消", toast());
        assertTrue(unpaid.isFinishing());
    }

    @Test
    public void payAnUnpaidOrderHandsOnToPayment() throws Exception {
        // btn_blue on an unpaid row hands the order to payment; the status stays 1 because nothing
        // has been paid yet.
        click(row(tab(start(OrderListActivity.class), 1), "GH0802").findViewById(R.id.btn_blue));
        Intent pay = next(PayActivity.class);
        assertEquals("GH0802", pay.getStringExtra("payNo"));
        assertEquals("record", pay.getStringExtra("flag"));
        assertEquals("10.00", pay.getStringExtra("payMoney"));
        assertEquals("H001,602," + TOMORROW, pay.getStringExtra("hosIdAndPatientId"));
        assertEquals(1, status("GH0802"));
    }

    @Test
    public void refundAndItsRules() throws Exception {
        // A confirmed refund sets status 3, closes the detail and returns the number to S1013,
        // which then shows 6.
        OrderDetailActivity detail = detail(2, "GH0801");
        tap(detail, "退号");
        assertTrue(confirm().contains("是否确认退号？"));
        assertEquals("退号成功", toast());
        assertTrue(detail.isFinishing());
        assertEquals(3, status("GH0801"));
        assertEquals(6, left("S1013"));

        // Yesterday's visit cannot be refunded.
        click(row(tab(start(OrderListActivity.class), 2), "GH0805").findViewById(R.id.btn_gray));
        confirm();
        assertEquals("已过就诊日期，不能退号", toast());
        assertEquals(2, status("GH0805"));
    }

    @Test
    public void invoiceOpensInAWebPage() throws Exception {
        OrderDetailActivity detail = detail(2, "GH0801");
        // The title bar's third child opens the invoice; the URL carries the order's settle
        // number.
        click(((ViewGroup) detail.getTitleBar()).getChildAt(2));
        Intent web = next(WebViewActivity.class);
        assertEquals(server.url() + "/static/invoice.html?settleNo=JS0801", web.getStringExtra("url"));
        assertEquals("电子发票", web.getStringExtra("title"));
        String invoice = get(web.getStringExtra("url"));
        assertTrue(invoice, invoice.contains("<p>票据号：JS0801</p><p>就诊人：张小明</p><p>内江市第一人民医院 心血管内科 挂号费</p><p>金额：￥20.00</p>"));
        // A second settle number is served the same way, so the page is built from the number and
        // not fixed to one order.
        assertTrue(get(server.url() + "/static/invoice.html?settleNo=JS0805").contains("票据号：JS0805"));
    }

    @Test
    public void reviewTheDoctorOnce() throws Exception {
        // An empty submit is refused with a toast. The saved review is the third row of the
        // reviews table, scored 5 although the test sets no score, and it names the patient only
        // by surname and an asterisk.
        tap(detail(2, "GH0801"), "评价");
        CommentActivity comment = follow(CommentActivity.class);
        assertTrue(screen(comment).contains("王建国"));
        assertTrue(screen(comment).contains(TOMORROW + " 14:00-15:00"));
        tap(comment, "提交");
        assertEquals("请写下您对医生的评价", toast());
        ((EditText) comment.findViewById(R.id.et_content)).setText("看得很仔细");
        tap(comment, "提交");
        assertEquals("H001,602," + TOMORROW, next(AppointRecordListActivity.class).getStringExtra("HOSCODE_PID_DATE"));
        JsonObject review = server.table("reviews").get(2).getAsJsonObject();
        assertEquals("看得很仔细", review.get("content").getAsString());
        assertEquals(5, review.get("score").getAsInt());
        assertEquals("张*", review.get("patientName").getAsString());
        assertEquals(1, registration("GH0801").get("evaluateStatus").getAsInt());

        // Opening the review screen again for the same order is refused, because evaluateStatus is
        // now 1.
        start(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("orderNo", "GH0801").putExtra("hospitalCode", "H001"));
        assertEquals("该订单已评价", toast());
    }

    @Test
    public void readADoctorsReviews() throws Exception {
        tap(start(MyDoctorActivity.class), "王建国");
        DoctorDetailActivity doctor = follow(DoctorDetailActivity.class);
        assertTrue(screen(doctor).contains("评分：4.5"));
        tap(doctor, "查看患者评价");
        String reviews = screen(follow(CommentListActivity.class));
        // 张*'s review must come before 周*'s on the list.
        assertTrue(reviews, reviews.indexOf("张*") < reviews.indexOf("周*") && reviews.contains("耐心细致，讲解清楚。"));
    }

    @Test
    public void aPageOfReviewsThatFailedToLoadComesWithTheNextPull() throws Exception {
        // Twenty copies of a DR101 review give 22 rows: a first page of 20, then 2 more once the
        // failed load is retried by the next pull.
        copies("reviews", server.row("reviews", "doctorId", "DR101"), 20, "content", "很好");
        CommentListActivity reviews = start(CommentListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
                .putExtra("doctorId", "DR101").putExtra("hospitalCode", "H001"));
        SmartRefreshLayout layout = reviews.findViewById(R.id.refreshLayout);
        assertEquals(20, rowCount(layout));
        loadMoreAfterAFailure(layout);
        assertEquals(22, rowCount(layout));
    }

    @Test
    public void followAndUnfollowDoctors() throws Exception {
        // Unfollowing the only followed doctor empties the follows table and lowers DR101's
        // fansNum to 11. Following 李芳 then adds a DR102 row, and she shows on a freshly started
        // list.
        MyDoctorActivity mine = start(MyDoctorActivity.class);
        tap(mine, "取消关注");
        assertTrue(confirm().contains("确定取消关注？"));
        assertTrue(screen(mine).contains("暂无关注医生"));
        assertTrue(server.table("follows").isEmpty());
        assertEquals(11, server.row("doctors", "doctorId", "DR101").get("fansNum").getAsInt());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class)
                .putExtra("hospitalCodeAndHospitalBranchCode", "H001").putExtra("departmentCode", "D101");
        tap(start(DoctorListActivity.class, i), "李芳");
        DoctorDetailActivity doctor = follow(DoctorDetailActivity.class);
        tap(doctor, "+ 关注");
        assertEquals("关注成功", toast());
        assertTrue(screen(doctor).contains("已关注"));
        assertEquals("DR102", server.table("follows").get(0).getAsJsonObject().get("doctorId").getAsString());
        assertTrue(screen(start(MyDoctorActivity.class)).contains("李芳"));
    }
}
