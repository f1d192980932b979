/*
 * Tests the payment screens against the local test server: PayActivity for each order flag, the
 * bank-card list, binding and unbinding, the WeChat and Alipay hand-offs and the result screen.
 * The static helpers card and order add rows straight into server tables and return the row
 * itself, so assertions on it later see what the server changed. A pay test starts PayActivity
 * with payNo, flag and amount extras, taps confirm, reads the SMS code the server sent to the
 * card's phone and types it into the code sheet. The order must be marked paid with
 * Payments.markPaid before the code goes in, or the first try is refused with a toast.
 */
package com.evlanex.njhealthy.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.mvp.view.activity.AddBankCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.AppointRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.BankCardListActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseBankActivityNew;
import com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayForResultActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;
import com.evlanex.njhealthy.widget.pay_dialog.PayFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import njserver.Payments;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTest {
    /**
     * PHONE is the signed-in user; BANK_PHONE is the number each seeded card lists, under which
     * the server's SMS codes are read back.
     */
    static final String PHONE = "13800000001", BANK_PHONE = "13900000009";

    /** A card the bank has on file for the user (quick pay opened or not), as binding one leaves it. */
    public static JsonObject card(JsonObject user, int id, boolean signed) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("mobile", user.get("mobile").getAsString());
        // Odd ids give the first bank (ICBC), even ids the second (CCB), so 9101 and 9102 in
        // picksAndUnbindsCards give one of each; the masked number ends with the id, for example
        // 6222********9101.
        c.addProperty("bankName", id % 2 == 1 ? "中国工商银行" : "中国建设银行");
        c.addProperty("bankCode", id % 2 == 1 ? "ICBC" : "CCB");
        c.addProperty("cardType", "1");
        c.addProperty("bankCardNum", "6222********" + id);
        c.addProperty("imgUrl", "");
        c.addProperty("backgroundPic", "");
        c.addProperty("status", 1);
        c.addProperty("phone", BANK_PHONE);
        c.addProperty("signed", signed);
        server.table("bankCards").add(c);
        // The user is flagged as bound too, the same flag bindsACard expects after binding through
        // the screen.
        user.addProperty("bindBankCard", true);
        return c;
    }

    /** An unpaid order of the user in a business's table, as its order screen leaves it. */
    static JsonObject order(String table, String status, JsonPrimitive unpaid, String payNo) {
        JsonObject o = new JsonObject();
        o.addProperty("payNo", payNo);
        o.addProperty("mobile", PHONE);
        o.addProperty("money", 25.5);
        // The status field and its unpaid value vary by table, and so does the JSON type: some
        // tables store the status as a string, others as a number.
        o.add(status, unpaid);
        server.table(table).add(o);
        return o;
    }

    /**
     * Starts PayActivity with the extras an order screen passes; the amount is fixed at 25.50,
     * matching the 25.5 every order row carries.
     */
    PayActivity pay(String payNo, String flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("payNo", payNo).putExtra("flag", flag).putExtra("payMoney", "25.50")
                .putExtra("hosIdAndPatientId", "H001,601,2026-01-08");
        return start(PayActivity.class, i);
    }

    /** Types the SMS code into the code sheet the pay screen shows. */
    static void typeCode(PayActivity a, String code) {
        // The code sheet is the PayFragment dialog under tag "Pay"; the tests submit a code by
        // setting the full text, with no button, and idle lets the request and screen updates run.
        PayFragment f = (PayFragment) a.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) f.getDialog().findViewById(R.id.pay_pwd_view)).setText(code);
        idle();
    }

    public static void confirmDialog() throws ReflectiveOperationException {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
    }

    /** The row of the screen's list that shows the text. */
    public static View row(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }


    @Test
    public void paysByCardAndSmsCodeForEachFlag() throws Exception {
        JsonObject u = signIn(PHONE);
        card(u, 9101, true);
        // Each kind is {flag, table, status field, unpaid value, paid value}; a paid value of "1"
        // marks tables that store the status as a string. So selfPermitOrders goes from string "5"
        // to "1", while registrations goes from number 1 to 2.
        String[][] kinds = {{"record", "registrations", "orderStatus", "1", "2"}, {"selfPermit", "selfPermitOrders", "state", "5", "1"},
                {"nucleicAcid", "nucleicAcidOrders", "state", "5", "1"}, {"outPatient", "outpatientBills", "payStatus", "1", "2"},
                {"hospital", "inpatientOrders", "orderStatus", "1", "2"}};
        for (String[] k : kinds) {
            JsonObject o = order(k[1], k[2], k[4].equals("1") ? new JsonPrimitive(k[3]) : new JsonPrimitive(Integer.parseInt(k[3])), "P46" + k[0]);
            PayActivity a = pay("P46" + k[0], k[0]);
            assertTrue(texts(a.findViewById(R.id.ll_db)).contains("中国工商银行"));
            click(a.findViewById(R.id.btn_confirm));
            // The code is read only after confirm, which is when the server sends it to the card's
            // phone.
            String code = server.lastSmsCode(BANK_PHONE);
            Payments.markPaid(server, "P46" + k[0]); // the bank confirms the debit
            typeCode(a, code);
            Intent result = nextScreen();
            assertEquals(PayForResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("支付成功", result.getStringExtra("payTag"));
            assertEquals(k[0], result.getStringExtra("flag"));
            // getAsString gives a number's decimal text, so one check fits string and numeric
            // statuses; the flag serves as the failure message.
            assertEquals(k[0], k[4], o.get(k[2]).getAsString());
        }
    }

    @Test
    public void unpaidOrWrongCodeIsToastedAndTheThirdFailureEndsThePayment() throws Exception {
        JsonObject u = signIn(PHONE);
        card(u, 9101, true);
        JsonObject o = order("outpatientBills", "payStatus", new JsonPrimitive(1), "P46");
        PayActivity a = pay("P46", "outPatient");
        click(a.findViewById(R.id.btn_confirm));
        String code = server.lastSmsCode(BANK_PHONE);
        typeCode(a, code);
        // The first try comes before the order is marked paid. The same code is then expected to
        // be refused as wrong, and the third failure ends the payment with a failed result
        // carrying that reason, while the order stays unpaid.
        assertEquals("银行未确认扣款，订单未支付", toast());
        typeCode(a, code);
        assertEquals("验证码错误", toast());
        assertNull(nextScreen());
        typeCode(a, code);
        Intent result = nextScreen();
        assertEquals("支付失败", result.getStringExtra("payTag"));
        assertEquals("验证码错误", result.getStringExtra("failedReason"));
        assertEquals(1, o.get("payStatus").getAsInt());
        PayForResultActivity r = start(PayForResultActivity.class, result);
        assertTrue(texts(r.findViewById(R.id.ll_failed)).contains("支付失败\n验证码错误"));
    }

    @Test
    public void withoutCardAsksToBindAndARebindCardIsUnboundFirst() throws Exception {
        JsonObject u = signIn(PHONE);
        order("outpatientBills", "payStatus", new JsonPrimitive(1), "P46");
        PayActivity a = pay("P46", "outPatient");
        assertEquals("去绑定银行卡", ((TextView) a.findViewById(R.id.tv_bank_name)).getText().toString());
        click(a.findViewById(R.id.btn_confirm));
        assertEquals("请先绑定银行卡", toast());
        click(a.findViewById(R.id.rl_choose_bank));
        assertEquals(AddBankCardActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A card with status 0 makes confirm ask to rebind: confirming is expected to delete the
        // card row, clear bindBankCard and open the add-card screen.
        card(u, 9101, true).addProperty("status", 0);
        a = pay("P46", "outPatient");
        click(a.findViewById(R.id.btn_confirm));
        confirmDialog();
        assertEquals(AddBankCardActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(0, server.table("bankCards").size());
        assertFalse(u.get("bindBankCard").getAsBoolean());
    }

    @Test
    public void unsignedCardIsSignedAndPaidInTheBanksPage() throws Exception {
        JsonObject u = signIn(PHONE);
        JsonObject c = card(u, 9101, false);
        JsonObject o = order("inpatientOrders", "orderStatus", new JsonPrimitive(1), "P47");
        PayActivity a = pay("P47", "hospital");
        click(a.findViewById(R.id.btn_confirm));
        Intent web = nextScreen();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("html", web.getStringExtra("type"));
        // An unsigned card takes the user to a WebViewActivity in html mode whose page calls
        // AndroidJs.back(); the pay screen finishes and the card ends up signed, while the order
        // is still unpaid.
        assertTrue(web.getStringExtra("url").contains("AndroidJs.back()"));
        assertEquals("hospital", web.getStringExtra("flag"));
        assertTrue(a.isFinishing());
        assertTrue(c.get("signed").getAsBoolean());
        assertEquals(1, o.get("orderStatus").getAsInt());
    }

    @Test
    public void weChatAndAlipayHandOffsLeaveTheOrderUnpaid() throws Exception {
        JsonObject u = signIn(PHONE);
        JsonObject o = order("selfPermitOrders", "state", new JsonPrimitive("5"), "P48");
        PayActivity a = pay("P48", "selfPermit");
        click(a.findViewById(R.id.rl_wx_pay));
        click(a.findViewById(R.id.btn_confirm));
        // WeChat is not installed on the test device, so confirm only toasts.
        assertEquals("请先安装微信", toast());
        // What the app would hand WeChat: the order's prepay id under the app's own id, the merchant and a sign.
        WXPayInfo info = Http.http.createApi(HttpApi.class).getWXPayInfo("P48").blockingFirst().getData();
        assertEquals(ConstData.WXAPPID() + " wxP48", info.getAppId() + " " + info.getPrepayId());
        // The sign must be 32 uppercase hex characters, an MD5 digest's shape; the partner id and
        // sign form the message shown if it fails.
        assertTrue(info.getPartnerId() + " " + info.getSign(), !info.getPartnerId().isEmpty() && info.getSign().matches("[0-9A-F]{32}"));
        // The wx_pay broadcast, limited to the app's package, carries WeChat's result code: -2 is
        // expected to toast a cancel, and 0 after markPaid to open the success screen.
        a.sendBroadcast(new Intent("wx_pay").setPackage(a.getPackageName()).putExtra("errCode", -2));
        idle();
        assertEquals("您已取消支付", toast());

        click(a.findViewById(R.id.rl_ali_pay));
        click(a.findViewById(R.id.btn_confirm));
        // The Alipay result comes back asynchronously, so the test polls up to 100 times, 20 ms
        // apart, idling the looper until the cancel toast shows.
        for (int i = 0; i < 100 && !"已取消支付".equals(toast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("已取消支付", toast());
        assertNull(nextScreen());
        assertEquals("5", o.get("state").getAsString());

        Payments.markPaid(server, "P48"); // WeChat's answer once its payment came in
        a.sendBroadcast(new Intent("wx_pay").setPackage(a.getPackageName()).putExtra("errCode", 0));
        idle();
        assertEquals("支付成功", nextScreen().getStringExtra("payTag"));
        assertEquals("1", o.get("state").getAsString());
    }

    @Test
    public void resultScreenGoesBackToTheListOfItsFlag() throws Exception {
        signIn(PHONE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayForResultActivity.class)
                .putExtra("payTag", "支付成功").putExtra("flag", "record").putExtra("HOSCODE_PID_DATE", "H001,601,2026-01-08");
        PayForResultActivity r = start(PayForResultActivity.class, i);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_success).getVisibility());
        // Opening the success screen is expected to put the hospital's name first in Hawk's
        // gone_key list.
        assertEquals("内江市第一人民医院", ((List<?>) Hawk.get("gone_key")).get(0));
        click(r.findViewById(R.id.btn_completed));
        assertEquals(AppointRecordListActivity.class.getName(), nextScreen().getComponent().getClassName());

        // putExtra replaces flag on the same Intent, so the second screen gets the same
        // HOSCODE_PID_DATE and passes it on to the outpatient screen.
        r = start(PayForResultActivity.class, i.putExtra("flag", "outPatient"));
        click(r.findViewById(R.id.btn_completed));
        Intent next = nextScreen();
        assertEquals(OutpatientPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H001,601,2026-01-08", next.getStringExtra("HOSCODE_PID_DATE"));
    }

    @Test
    public void picksAndUnbindsCards() throws Exception {
        JsonObject u = signIn(PHONE);
        card(u, 9101, true);
        card(u, 9102, true);
        BankCardListActivity l = start(BankCardListActivity.class);
        String shown = texts(l.findViewById(R.id.recyclerView));
        assertTrue(shown.contains("中国工商银行") && shown.contains("中国建设银行") && shown.contains("62229102"));
        click(row(l, "中国建设银行"));
        // Tapping a row picks the card: the list finishes with RESULT_OK and the chosen
        // BankCardBean as a parcelable extra.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(l).getResultCode());
        BankCardBean picked = org.robolectric.Shadows.shadowOf(l).getResultIntent().getParcelableExtra("BankCardBean");
        assertEquals(9102, picked.getId());

        l = start(BankCardListActivity.class);
        // A long press offers to unbind; confirming removes that card's row from the screen and
        // the server, leaving one card.
        row(l, "中国工商银行").performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("您是否确定解绑尾号为62229101的银行卡？"));
        confirmDialog();
        assertEquals("解绑成功", toast());
        assertFalse(texts(l.findViewById(R.id.recyclerView)).contains("中国工商银行"));
        assertEquals(1, server.table("bankCards").size());
    }

    @Test
    public void bindsACard() throws Exception {
        JsonObject u = signIn(PHONE);
        AddBankCardActivity a = start(AddBankCardActivity.class);
        assertEquals("支持银行：中国工商银行、中国建设银行、中国农业银行", ((TextView) a.findViewById(R.id.tv_support_bank)).getText().toString());
        click(a.findViewById(R.id.tv_bank));
        Intent choose = nextScreen();
        ChooseBankActivityNew c = start(ChooseBankActivityNew.class, choose);
        click(row(c, "中国农业银行"));
        // Both screens were started separately, so the chooser's result is handed to the add-card
        // screen by hand with receiveResult.
        org.robolectric.Shadows.shadowOf(a).receiveResult(choose, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(c).getResultIntent());
        ((EditText) a.findViewById(R.id.et_card_num)).setText("6228 480");
        ((EditText) a.findViewById(R.id.et_phone)).setText(BANK_PHONE);
        click(a.findViewById(R.id.btn_next));
        // The short, spaced number "6228 480" is refused; the 17-digit number then binds, the
        // server takes the bank code of the chosen bank and stores the number as its first and
        // last four digits around eight stars: 6228********6789.
        assertEquals("请输入正确的银行卡号", toast());
        ((EditText) a.findViewById(R.id.et_card_num)).setText("62284800123456789");
        click(a.findViewById(R.id.btn_next));
        assertEquals("绑定成功", toast());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        JsonObject card = server.row("bankCards", "mobile", PHONE);
        assertEquals("ABC", card.get("bankCode").getAsString());
        assertEquals("6228********6789", card.get("bankCardNum").getAsString());
        assertTrue(u.get("bindBankCard").getAsBoolean());

        a = start(AddBankCardActivity.class);
        click(a.findViewById(R.id.tv_bank));
        choose = nextScreen();
        c = start(ChooseBankActivityNew.class, choose);
        click(row(c, "中国农业银行"));
        org.robolectric.Shadows.shadowOf(a).receiveResult(choose, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(c).getResultIntent());
        ((EditText) a.findViewById(R.id.et_card_num)).setText("62284800123456789");
        ((EditText) a.findViewById(R.id.et_phone)).setText(BANK_PHONE);
        click(a.findViewById(R.id.btn_next));
        // Binding the same number again is refused and the table still holds one card.
        assertEquals("该银行卡已绑定", toast());
        assertEquals(1, server.table("bankCards").size());
    }
}
