/*
 * Drives the booking screens under Robolectric against the test server, checking what each screen
 * shows and what the server's tables hold afterwards. Tests either walk the app by tapping visible
 * text and following the screen each tap starts, or start MakeAppointActivity directly with the
 * extras it would receive. The tables start with rows the tests rely on, six registrations among
 * them. signInWithCard adds a bound bank card before signing in, because a booking without one is
 * refused. Slot counts, registration statuses and toasts are read after each submit to show its
 * effect.
 */
package com.evlanex.njhealthy.appoint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.AddBankCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseSchedulTimeActivity;
import com.evlanex.njhealthy.mvp.view.activity.DepartmentListActivity;
import com.evlanex.njhealthy.mvp.view.activity.DoctorDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.DoctorListActivity;
import com.evlanex.njhealthy.mvp.view.activity.HospitalListActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.MakeAppointActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayForResultActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules, booking through departments, doctors and slots, expert and fever clinics, the waiting list. */
public class BookingTest extends AppointScreens {
    /**
     * Taken from the clock when the class loads, so the expected visit dates follow the day the
     * tests run rather than a fixed date.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** Signed in with a bank card bound, as the bank-card screen leaves it. */
    private void signInWithCard() {
        // Writes the card row and the user's bindBankCard flag straight into the server's tables,
        // so the server accepts bookings without the test going through the bank-card screen.
        JsonObject card = new JsonObject();
        card.addProperty("id", 9801);
        card.addProperty("mobile", "13800000001");
        card.addProperty("bankName", "中国银行");
        card.addProperty("bankCardNum", "6217********0801");
        server.table("bankCards").add(card);
        server.row("users", "mobile", "13800000001").addProperty("bindBankCard", true);
        signIn("13800000001");
    }

    /**
     * Opens the confirm screen directly with the extras the slot screen would pass. The hospital
     * code comes from the schedule id's prefix: "S4011" gives H002, while "S1011" or "S3011" give
     * H001. orderNo stays null for a plain booking and names an earlier record for the waiting
     * list.
     */
    private MakeAppointActivity makeAppoint(String scheduleId, String patientId, String patientName, String orderNo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MakeAppointActivity.class);
        i.putExtra("hospitalCode", scheduleId.startsWith("S4") ? "H002" : "H001");
        i.putExtra("scheduleId", scheduleId);
        i.putExtra("patientId", patientId);
        i.putExtra("patientName", patientName);
        i.putExtra("orderNo", orderNo);
        return start(MakeAppointActivity.class, i);
    }

    private static void submit(MakeAppointActivity a) throws ReflectiveOperationException {
        click(a.findViewById(R.id.btn_submit));
    }

    /**
     * The rules button stays disabled with a countdown in its label until ten seconds pass on the
     * main looper. Pressing it stores isSeeAppointRule in Hawk, which is why the second tap on the
     * menu skips the rules screen.
     */
    @Test
    public void rulesCountTenSecondsThenLeadToHospitals() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rl_yygh));
        WebViewBtnActivity rules = follow(WebViewBtnActivity.class);
        String url = server.url() + "/static/appoint_rule.html";
        assertEquals(url, shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(get(url).contains("预约规则"));
        Button btn = rules.findViewById(R.id.btn);
        assertFalse(btn.isEnabled());
        assertTrue(btn.getText().toString().startsWith("同意以上规则，去预约("));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(btn.isEnabled());
        assertEquals("同意以上规则，去预约", btn.getText().toString());
        click(btn);
        assertTrue(Hawk.get("isSeeAppointRule", false));
        next(HospitalListActivity.class);
        assertTrue(rules.isFinishing());
        // Once accepted, 预约挂号 leads straight to the hospitals.
        click(main.findViewById(R.id.rl_yygh));
        next(HospitalListActivity.class);
    }

    /**
     * The flow starts at the hospital list and ends at payment.
     */
    @Test
    public void bookOutpatientHandsOnToPayment() throws Exception {
        signInWithCard();
        HospitalListActivity hospitals = start(HospitalListActivity.class);
        tap(hospitals, "内江市第一人民医院");
        DepartmentListActivity departments = follow(DepartmentListActivity.class);
        assertTrue(screen(departments).contains("内科\n发热门诊\n心血管内科\n消化内科\n"));
        tap(departments, "心血管内科");
        DoctorListActivity doctors = follow(DoctorListActivity.class);
        String list = screen(doctors);
        assertTrue(list, list.contains("王建国") && list.contains("余2") && list.contains("李芳") && list.contains("余1") && !list.contains("陈明"));
        tap(doctors, "王建国");
        DoctorDetailActivity doctor = follow(DoctorDetailActivity.class);
        assertTrue(screen(doctor).contains("评分：4.5　粉丝：12　挂号量：320"));
        tap(doctor, "预约");
        ChooseSchedulTimeActivity times = follow(ChooseSchedulTimeActivity.class);
        // The 09:00-10:00 slot shows 无号, so tapping it must start no screen; only the slot with
        // numbers left opens the confirm screen.
        assertTrue(screen(times).contains("08:00-09:00\n剩余：2\n09:00-10:00\n无号\n"));
        tap(times, "09:00-10:00");
        assertNull(nextScreen());
        tap(times, "08:00-09:00");
        MakeAppointActivity confirm = follow(MakeAppointActivity.class);
        String patient = defaultPatient().get("realName").getAsString();
        assertTrue(screen(confirm).contains("内江市第一人民医院\n心血管内科\n王建国\n" + TODAY + " 08:00-09:00\n¥20.00\n"));
        assertTrue(screen(confirm).contains(patient));
        submit(confirm);

        // Submitting creates an unpaid order (status 1) and takes one number at once: S1011 goes
        // from the 2 shown on the slot screen to 1. hosIdAndPatientId joins hospital code, patient
        // id and visit date with commas.
        Intent pay = next(PayActivity.class);
        String payNo = pay.getStringExtra("payNo");
        assertEquals("20.00", pay.getStringExtra("payMoney"));
        assertEquals("makeAppoint", pay.getStringExtra("flag"));
        assertEquals("H001," + defaultPatient().get("id").getAsString() + "," + TODAY, pay.getStringExtra("hosIdAndPatientId"));
        JsonObject g = registration(payNo);
        assertEquals(1, g.get("orderStatus").getAsInt());
        assertEquals("S1011", g.get("scheduleId").getAsString());
        assertEquals(patient, g.get("patientName").getAsString());
        assertEquals(1, left("S1011"));
    }

    /**
     * Each refusal is checked against the registrations table, so a refused submit must not add a
     * row.
     */
    @Test
    public void bookingRules() throws Exception {
        signIn("13800000001");
        // No bank card: the server answers 403 and the app offers to bind one.
        submit(makeAppoint("S1011", "602", "张小明", null));
        assertTrue(confirm().contains("您还未绑卡,是否立即绑定？"));
        next(AddBankCardActivity.class);
        // Still six rows, the same count the seeded table starts with, because the refused booking
        // stored nothing.
        assertEquals(6, server.table("registrations").size());

        signInWithCard();
        submit(makeAppoint("S1011", "602", "张小明", null));
        next(PayActivity.class);
        submit(makeAppoint("S1011", "602", "张小明", null));
        assertEquals("该就诊人当天已预约该医生", toast());
        // S1021's last number goes to the first patient.
        submit(makeAppoint("S1021", "602", "张小明", null));
        next(PayActivity.class);
        JsonObject other = defaultPatient();
        submit(makeAppoint("S1021", other.get("id").getAsString(), other.get("realName").getAsString(), null));
        assertEquals("该时段已无号源", toast());
        assertEquals(0, left("S1021"));
        // Six seeded rows, plus the S1011 and S1021 bookings, give eight. The duplicate and the
        // full slot added nothing.
        assertEquals(8, server.table("registrations").size());

        // A free number (the fever clinic) is booked at once: no payment.
        submit(makeAppoint("S3011", "602", "张小明", null));
        // A free number skips PayActivity and goes to the result screen. The ninth row, index 8,
        // is stored as status 2 straight away.
        Intent done = next(PayForResultActivity.class);
        assertEquals("挂号成功", done.getStringExtra("payTag"));
        assertEquals("H001,602," + TODAY, done.getStringExtra("HOSCODE_PID_DATE"));
        assertEquals(2, server.table("registrations").get(8).getAsJsonObject().get("orderStatus").getAsInt());
    }

    /**
     * The expert flag narrows departments and doctors, and the 发热门诊 tag narrows hospitals and
     * departments; the test checks both by what is missing from the screen.
     */
    @Test
    public void expertAndFeverClinics() throws Exception {
        Intent expert = new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class).putExtra("isExpertClinic", true);
        tap(start(HospitalListActivity.class, expert), "内江市第一人民医院");
        DepartmentListActivity departments = follow(DepartmentListActivity.class);
        String shown = screen(departments);
        assertTrue(shown, shown.contains("心血管内科") && !shown.contains("消化内科") && !shown.contains("发热门诊"));
        tap(departments, "心血管内科");
        DoctorListActivity doctors = follow(DoctorListActivity.class);
        assertTrue(screen(doctors).contains("王建国") && !screen(doctors).contains("李芳"));
        // Signed out, a slot leads to the login screen.
        tap(doctors, "王建国");
        tap(follow(DoctorDetailActivity.class), "预约");
        tap(follow(ChooseSchedulTimeActivity.class), "08:00-09:00");
        // Nobody is signed in in this test, so the slot tap leads to login instead of the confirm
        // screen.
        next(LoginActivity.class);

        Intent fever = new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class).putExtra("tag", "发热门诊");
        HospitalListActivity hospitals = start(HospitalListActivity.class, fever);
        assertFalse(screen(hospitals).contains("内江市中医医院"));
        tap(hospitals, "内江市第一人民医院");
        shown = screen(follow(DepartmentListActivity.class));
        assertTrue(shown, shown.contains("发热门诊") && !shown.contains("心血管内科"));
    }

    /**
     * Booking with an orderNo puts the new order on the waiting list in place of the earlier one.
     */
    @Test
    public void waitingListReplacesTheOrdersNumber() throws Exception {
        signInWithCard();
        submit(makeAppoint("S1022", "602", "张小明", "RG0802"));
        String payNo = next(PayActivity.class).getStringExtra("payNo");
        // The new order records the payNo it replaces. The replaced GH0802 drops to status 4, and
        // the test checks the counts of both slots, S1031 and S1022.
        assertEquals("GH0802", registration(payNo).get("replaceOf").getAsString());
        assertEquals(1, status(payNo));
        assertEquals(4, status("GH0802"));
        assertEquals(5, left("S1031"));
        assertEquals(2, left("S1022"));

        // RG0803 cannot be used for the waiting list; the server answers with the toast below.
        submit(makeAppoint("S1022", "602", "张小明", "RG0803"));
        assertEquals("该订单已失效，不能候补", toast());
    }
}
