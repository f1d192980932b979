/*
 * Robolectric tests for the clinic screens, run against the test `server`: outpatient bills with
 * their payment and refund, outpatient and inpatient order lists, prescriptions, inpatient
 * prepayment and inpatient bills. Each test signs in and, when it pays, binds a card through
 * PayTest.card. It then starts a screen through startWith's HOSCODE_PID_DATE extra and follows
 * every intent from nextScreen by starting that activity itself, because Robolectric only records
 * a launch. Rows fetched with server.row are read again after the app acts, so the payStatus,
 * orderStatus and payNo checks test what the screens sent to the server. The paging tests clone
 * rows with copies so that there are more rows than the 20 the first page holds.
 */
package com.evlanex.njhealthy.clinic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.AddBankCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalBillActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalPrepayActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalPrepayDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalizationOrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.MyPrescriptionActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutOrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.PrescriptionDetailActivity;
import com.evlanex.njhealthy.pay.PayTest;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.LocalDate;
import njserver.Payments;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ClinicTest extends AppTest {
    /**
     * Every test in this class signs in with this account, so the patient 601 bills, prescriptions
     * and stays asserted below are read for it.
     */
    private static final String PHONE = "13800000001";

    /**
     * Builds an explicit intent for the screen and carries the comma-separated extra, for example
     * "H001,601" for hospital and patient, or "H001,601," plus today's date for the prescription
     * list, which reads the third field as its date.
     */
    private <T extends Activity> T startWith(Class<T> screen, String hosCodePidDate) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("HOSCODE_PID_DATE", hosCodePidDate));
    }

    /**
     * Compares screens by class name taken from the intent's component, so it works only on
     * explicit intents; an implicit intent has no component and would throw here.
     */
    private static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * The assertions in this class expect the texts of consecutive views separated by newlines,
     * which is why they match multi-line substrings.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Opens the bill the row shows, from the bill list. */
    private OutpatientDetailActivity bill(Activity list, String rowText) throws Exception {
        // PayTest.row finds the list row that holds the text, and clicking it must start the
        // detail screen.
        click(PayTest.row(list, rowText));
        Intent detail = nextScreen();
        assertEquals(OutpatientDetailActivity.class.getName(), screen(detail));
        // The started intent is only recorded, so the detail activity is started by hand from that
        // same intent to get a live screen with its extras.
        return start(OutpatientDetailActivity.class, detail);
    }

    @Test
    public void paysAnOutpatientBill() throws Exception {
        PayTest.card(signIn(PHONE), 9101, true);
        OutpatientPaymentActivity list = startWith(OutpatientPaymentActivity.class, "H001,601");
        String s = shown(list);
        // The indexOf comparison requires the newer unpaid bill to come before the older surgery
        // bill, which checks newest-first order as well as the hospital and patient heading.
        assertTrue(s, s.contains("内江市第一人民医院\n张三") && s.indexOf("2026-01-08\n内科\n王医生\n￥36.50\n待付") < s.indexOf("2026-01-02\n外科"));
        OutpatientDetailActivity d = bill(list, "内科");
        assertTrue(shown(d).contains("科室：内科\n医生：王医生"));
        // A card is bound, so the detail button goes straight to PayActivity with flag outPatient
        // and the amount with two decimals.
        click(d.findViewById(R.id.btn));
        Intent pay = nextScreen();
        assertEquals(PayActivity.class.getName(), screen(pay));
        assertEquals("outPatient", pay.getStringExtra("flag"));
        assertEquals("36.50", pay.getStringExtra("payMoney"));
        // The payNo sent to the pay screen must equal the one stored on bill C9001, so the bill
        // gets its pay number before the pay screen opens.
        JsonObject row = server.row("outpatientBills", "cosId", "C9001");
        assertEquals(row.get("payNo").getAsString(), pay.getStringExtra("payNo"));

        // markPaid settles the payment on the server. The row fetched earlier is then expected to
        // read payStatus 2, and a reloaded list must show the bill as paid.
        Payments.markPaid(server, pay.getStringExtra("payNo"));
        assertEquals(2, row.get("payStatus").getAsInt());
        assertTrue(shown(startWith(OutpatientPaymentActivity.class, "H001,601")).contains("内科\n王医生\n￥36.50\n已付"));
    }

    @Test
    public void withoutCardTheOrderAsksToBindOne() throws Exception {
        // No card is bound in this test, so the pay button raises a bind-card dialog instead of
        // opening PayActivity.
        signIn(PHONE);
        OutpatientDetailActivity d = bill(startWith(OutpatientPaymentActivity.class, "H001,601"), "内科");
        click(d.findViewById(R.id.btn));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还未绑卡,是否立即绑定？"));
        PayTest.confirmDialog();
        assertEquals(AddBankCardActivity.class.getName(), screen(nextScreen()));
        // Sending the user off to bind a card must not leave a payNo on the bill.
        assertTrue(!server.row("outpatientBills", "cosId", "C9001").has("payNo"));
    }

    @Test
    public void refundsAPaidBill() throws Exception {
        signIn(PHONE);
        OutpatientDetailActivity d = bill(startWith(OutpatientPaymentActivity.class, "H001,601"), "外科");
        // Bill C9002 is already paid, so its detail button offers a refund.
        assertTrue(shown(d).contains("已付\n申请退款"));
        click(d.findViewById(R.id.btn));
        PayTest.confirmDialog();
        assertEquals("退款申请成功", toast());
        // A successful refund ends the detail with RESULT_OK and sets the server row to payStatus
        // 3.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(3, server.row("outpatientBills", "cosId", "C9002").get("payStatus").getAsInt());
        // A refunded bill cannot be refunded again.
        d = start(OutpatientDetailActivity.class, d.getIntent());
        // The detail is restarted from its original intent, so it reloads C9002, now at status 3,
        // and a second request gets a refusal toast.
        click(d.findViewById(R.id.btn));
        PayTest.confirmDialog();
        assertEquals("该订单不能退款", toast());
    }

    @Test
    public void listsOutpatientOrdersAndOpensOne() throws Exception {
        signIn(PHONE);
        // The paid bill is dated today so it falls inside the range the order list shows when it
        // opens; the older unpaid 36.5 bill must stay out.
        String paidAt = LocalDate.now() + " 15:00:00";
        server.row("outpatientBills", "cosId", "C9002").addProperty("dateTime", paidAt);
        OutOrderListActivity l = start(OutOrderListActivity.class);
        String s = texts(l.findViewById(com.xw.R.id.recyclerView));
        // In this list the amount has a yen sign and one decimal (12.0), unlike the two decimals
        // on the bill screens.
        assertTrue(s, s.contains(paidAt + "\n已支付\n就诊人：张三\n医  院：内江市第一人民医院\n¥12.0元"));
        assertTrue(!s.contains("36.5"));
        // The dateTime set above serves as the row text for opening the bill, and the detail must
        // show the same value as its order time.
        OutpatientDetailActivity d = bill(l, paidAt);
        assertTrue(shown(d).contains("开单时间：" + paidAt));
    }

    @Test
    public void theShownDatesAndTheChosenPatientNarrowTheOrders() throws Exception {
        signIn(PHONE);
        JsonObject paid = server.row("outpatientBills", "cosId", "C9002");
        // Clones C9002 twice with cosId prefix C99, which gives C991 and C992, the two rows read
        // next; the original keeps its old date.
        copies("outpatientBills", paid, 2, "cosId", "C99");
        server.row("outpatientBills", "cosId", "C991").addProperty("dateTime", LocalDate.now() + " 15:00:00");
        JsonObject other = server.row("outpatientBills", "cosId", "C992");
        other.addProperty("dateTime", LocalDate.now() + " 16:00:00");
        // Moving the second copy to another patient lets the unfiltered list show two patients.
        other.addProperty("patientId", 603);
        other.addProperty("patientName", "李梅");
        OutOrderListActivity l = start(OutOrderListActivity.class);
        String s = texts(l.findViewById(com.xw.R.id.recyclerView));
        // The original C9002 still has its old date and must be absent, so the date range filters
        // rows even before a patient is chosen.
        assertTrue(s, s.contains("就诊人：张三") && s.contains("就诊人：李梅") && !s.contains("2026-01-02"));
        // After choose returns the picked patient, only that patient's order remains in the
        // recycler view.
        choose(l, R.id.tv_patient, "李梅");
        s = texts(l.findViewById(com.xw.R.id.recyclerView));
        assertTrue(s, s.contains("就诊人：李梅") && !s.contains("就诊人：张三"));
    }

    @Test
    public void aRecycledRowShowsAnUnpaidOrdersOwnStatus() throws Exception {
        signIn(PHONE);
        // Makes one copy, C991, and sets it unpaid beside the paid C9002; both are dated today.
        paidTodayAndCopies(1);
        server.row("outpatientBills", "cosId", "C991").addProperty("payStatus", 1);
        androidx.recyclerview.widget.RecyclerView rv = start(OutOrderListActivity.class).findViewById(com.xw.R.id.recyclerView);
        // The adapter order is not fixed, so the first bean's status decides it: unpaid is 0 when
        // data[0] has payStatus 1, and 1 otherwise. recycled then binds the paid position and the
        // unpaid one into a holder, and the status must not keep the paid row's text.
        int unpaid = ((com.evlanex.njhealthy.http.response.OutpatientDetailBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getPayStatus() == 1 ? 0 : 1;
        assertEquals("待支付", texts(recycled(rv, 1 - unpaid, unpaid).findViewById(R.id.tv_status)).trim());
    }

    @Test
    public void aPageThatFailedToLoadComesWithTheNextPull() throws Exception {
        signIn(PHONE);
        // Twenty copies plus C9002 make 21 paid orders dated today, one more than the 20 on the
        // first page.
        paidTodayAndCopies(20);
        SmartRefreshLayout layout = start(OutOrderListActivity.class).findViewById(R.id.refreshLayout);
        assertEquals(20, rowCount(layout));
        // After one load-more fails, the next pull must still bring the 21st row, so the failed
        // page is requested again and not skipped.
        loadMoreAfterAFailure(layout);
        assertEquals(21, rowCount(layout));
    }

    /** The paid bill C9002 dated today, and n copies of it (C991 on). */
    private static void paidTodayAndCopies(int n) {
        // Dating C9002 before it is copied gives the copies the same date.
        JsonObject paid = server.row("outpatientBills", "cosId", "C9002");
        paid.addProperty("dateTime", LocalDate.now() + " 15:00:00");
        copies("outpatientBills", paid, n, "cosId", "C99");
    }

    @Test
    public void listsPrescriptionsInTheDateRange() throws Exception {
        signIn(PHONE);
        String today = LocalDate.now().toString();
        // Dating the first prescription today places it inside the range set by the date in the
        // extra.
        server.table("prescriptions").get(0).getAsJsonObject().addProperty("openOrderTime", today + " 09:30:00");
        MyPrescriptionActivity l = startWith(MyPrescriptionActivity.class, "H001,601," + today);
        String s = shown(l);
        assertTrue(s, s.contains("张三") && s.contains("西药\n" + today + " 09:30:00"));
        click(PayTest.row(l, "西药"));
        Intent detail = nextScreen();
        assertEquals(PrescriptionDetailActivity.class.getName(), screen(detail));
        // The detail gets the whole PrescriptionBean as a Parcelable extra, and its disease name
        // must match the server row.
        assertEquals("急性上呼吸道感染", ((com.evlanex.njhealthy.http.response.PrescriptionBean) detail.getParcelableExtra("PrescriptionBean")).getDiseaseName());

        // Moving the prescription to an old date must drop it from a list opened for today.
        server.table("prescriptions").get(0).getAsJsonObject().addProperty("openOrderTime", "2020-01-08 09:30:00");
        assertTrue(!shown(startWith(MyPrescriptionActivity.class, "H001,601," + today)).contains("西药"));
    }

    @Test
    public void aPullLoadsTheNextPageOfPrescriptions() throws Exception {
        signIn(PHONE);
        String today = LocalDate.now().toString();
        JsonObject p = server.table("prescriptions").get(0).getAsJsonObject();
        p.addProperty("openOrderTime", today + " 09:30:00");
        // Twenty copies plus the original give 21 prescriptions dated today; the first page shows
        // 20 and pullUp must add the last one.
        copies("prescriptions", p, 20, "diseaseName", "感冒");
        SmartRefreshLayout layout = startWith(MyPrescriptionActivity.class, "H001,601," + today).findViewById(R.id.refreshLayout);
        assertEquals(20, rowCount(layout));
        pullUp(layout);
        assertEquals(21, rowCount(layout));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void prepaysAStay() throws Exception {
        PayTest.card(signIn(PHONE), 9101, true);
        HospitalPrepayActivity p = startWith(HospitalPrepayActivity.class, "H001,601");
        // The stay's number, department, bed, total cost and prepaid balance all come from the
        // server's inpatient record.
        assertTrue(shown(p).contains("住院号：ZY9001\n科室：骨科\n床号：12床\n费用总额：￥3200.00\n预缴余额：￥2500.00"));
        click(p.findViewById(R.id.btn_prepay));
        HospitalPrepayDetailActivity d = start(HospitalPrepayDetailActivity.class, nextScreen());
        // Submitting an empty amount is refused with a toast.
        click(d.findViewById(R.id.btn_submit));
        assertEquals("请输入正确的预缴金额", toast());
        ((EditText) d.findViewById(R.id.et_money)).setText("300");
        click(d.findViewById(R.id.btn_submit));
        Intent pay = nextScreen();
        assertEquals("hospital", pay.getStringExtra("flag"));
        // The typed 300 is sent as "300.00", and an inpatient order in status 1 is stored under
        // the same payNo.
        assertEquals("300.00", pay.getStringExtra("payMoney"));
        JsonObject order = server.row("inpatientOrders", "payNo", pay.getStringExtra("payNo"));
        assertEquals(1, order.get("orderStatus").getAsInt());

        // After payment the balance goes from 2500.00 up by 300.00 to 2800.00, the prepayment
        // shows as paid online and the order moves to status 2.
        Payments.markPaid(server, pay.getStringExtra("payNo"));
        String s = shown(startWith(HospitalPrepayActivity.class, "H001,601"));
        assertTrue(s, s.contains("预缴余额：￥2800.00") && s.contains("￥300.00\n线上已付"));
        assertEquals(2, order.get("orderStatus").getAsInt());
    }

    @Test
    public void showsTheInpatientBillOfTheChosenHospital() throws Exception {
        signIn(PHONE);
        HospitalBillActivity b = start(HospitalBillActivity.class);
        choose(b, R.id.rl_choose_hospital, "内江市中医医院");
        // A hospital without a stay shows the empty-state container ll with its message.
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll).getVisibility());
        assertTrue(shown(b).contains("暂无住院清单数据"));
        choose(b, R.id.rl_choose_hospital, "内江市第一人民医院");
        String s = shown(b);
        assertTrue(s, s.contains("ZY9001") && s.contains("骨科") && s.contains("12床") && s.contains("床位费") && s.contains("￥3140.00"));
        // Choosing a hospital that has a bill hides ll. Switching back must also clear the old
        // rows, which the second check on the bed fee confirms.
        assertEquals(View.GONE, b.findViewById(R.id.ll).getVisibility());
        choose(b, R.id.rl_choose_hospital, "内江市中医医院");
        s = shown(b);
        assertTrue(s, s.contains("暂无住院清单数据") && !s.contains("床位费"));
    }

    /** Taps the screen's row, picks the name in the hospital or patient picker it opens and hands the result back. */
    @SuppressWarnings("unchecked")
    private void choose(Activity a, int row, String name) throws Exception {
        click(a.findViewById(row));
        Intent choose = nextScreen();
        // The picker class comes from the captured intent, so one helper serves both the hospital
        // picker and the patient picker.
        Activity c = start((Class<Activity>) Class.forName(choose.getComponent().getClassName()), choose);
        click(PayTest.row(c, name));
        // Robolectric does not route results between activities, so the picker's result intent is
        // delivered to the caller for the request it started.
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        idle();
    }

    @Test
    public void listsInpatientOrders() throws Exception {
        signIn(PHONE);
        String s = shown(start(HospitalizationOrderListActivity.class));
        // The inpatient order row lists patient, status, hospital, department, bed, time and the
        // amount with one decimal.
        assertTrue(s, s.contains("就诊人：张三\n已支付\n医  院：内江市第一人民医院\n科  室：骨科\n床  号：12床\n2026-01-04 11:00:00\n¥500.0元"));
    }
}
