/*
 * Walks each account journey end to end against the test server, from registering and logging in
 * by password or WeChat to certifying a real name, completing personal data and leaving the
 * account. Each test drives real screens with taps and typed text, follows the screen each tap
 * starts, and then checks both what the user sees (toasts, texts, screens that finish) and what
 * ended up in the server's rows or in Hawk. Flows that several tests share, such as setting a
 * password, picking from a list, leaving the account and WeChat login, sit in private helpers so
 * every test runs the same steps.
 */
package com.evlanex.njhealthy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.AboutActivity;
import com.evlanex.njhealthy.mvp.view.activity.BindPhoneActivity;
import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;
import com.evlanex.njhealthy.mvp.view.activity.ChooseTypeActivity;
import com.evlanex.njhealthy.mvp.view.activity.FindPwdActivity;
import com.evlanex.njhealthy.mvp.view.activity.HaveRealNameActivity;
import com.evlanex.njhealthy.mvp.view.activity.ImproveDataActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.NotificationSettingActivity;
import com.evlanex.njhealthy.mvp.view.activity.RegisterActivity;
import com.evlanex.njhealthy.mvp.view.activity.SettingActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.njhealthy.utils.MD5Util;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends AccountTest {
    /**
     * APP is the app's own package, used to address its WeChat entry screen; WECHAT is the package
     * that must look installed before the login tap will send anything.
     */
    private static final String APP = "com.evlanex.njhealthy", WECHAT = "com.tencent.mm";

    @Test
    public void registerSignsTheNewAccountIn() throws Exception {
        // Registering starts from the login screen, so that when it succeeds both screens can
        // close together.
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_register));
        RegisterActivity reg = follow(RegisterActivity.class);
        type(reg, R.id.et_phone, "13900000002");
        click(reg.findViewById(R.id.tv_get_code));
        // The code comes from the server's record of the last SMS sent to this number, so it is
        // exactly what the user would receive; it can only be read after the get-code tap.
        type(reg, R.id.et_code, server.lastSmsCode("13900000002"));
        type(reg, R.id.et_pwd_1, "abc123");
        type(reg, R.id.et_pwd_2, "abc123");
        click(reg.findViewById(R.id.btn_confirm));
        assertEquals("注册成功", toast());
        answer(login, reg);
        assertTrue(reg.isFinishing() && login.isFinishing());
        // The server keeps the MD5 of the typed password, so the test compares hashes rather than
        // the plain text.
        assertEquals(MD5Util.INSTANCE.strToMD5("abc123"), server.row("users", "mobile", "13900000002").get("password").getAsString());
        assertEquals("13900000002", mine("mobile"));
    }

    @Test
    public void logInWhenAGatedActionAsks() throws Exception {
        // Nobody is signed in yet, so the gated ll_jkda entry has to open the login screen.
        MainActivity main = home();
        click(main.findViewById(R.id.ll_jkda));
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        // A wrong password comes first: the toast has to name the failure and no token may be
        // kept.
        type(login, R.id.et_pwd, "654321");
        click(login.findViewById(R.id.btn_login));
        assertEquals("手机号或密码错误", toast());
        assertNull(Hawk.get("token"));
        type(login, R.id.et_pwd, "123456");
        click(login.findViewById(R.id.btn_login));
        assertEquals("登录成功", toast());
        // This seeded user is already certified, so login brings auth back as true.
        assertTrue(login.isFinishing() && Hawk.<Boolean>get("auth"));
        assertNull("the password is not kept on the device", Hawk.get("password"));
        assertEquals("张三", mine("realName"));
    }

    @Test
    public void weChatLoginOfABoundUser() throws Exception {
        // This code names a user whose WeChat is already bound to 13800000802, so the login ends
        // without a bind step.
        LoginActivity login = wechatLogin("wx-802");
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals("13800000802", Hawk.get("phone"));
        assertTrue(Hawk.<Boolean>get("is_wx_login") && Hawk.<Boolean>get("bind_wx"));
        assertEquals("王五", mine("realName"));
    }

    @Test
    public void bindAPhoneAndSetAPasswordAfterWeChat() throws Exception {
        // This code names a WeChat user with no phone yet, so the login goes on to the bind-phone
        // screen.
        LoginActivity login = wechatLogin("wx-new");
        BindPhoneActivity bind = follow(BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13900000005");
        click(bind.findViewById(R.id.tv_get_code));
        // Asking for a code for an unregistered number turns the screen into one that sets a
        // password: the title changes and the password rows appear.
        assertTrue(texts(bind.getTitleBar()).contains("设置密码"));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_pwd).getVisibility());
        type(bind, R.id.et_code, server.lastSmsCode("13900000005"));
        type(bind, R.id.et_pwd_1, "abc123");
        type(bind, R.id.et_pwd_2, "abc123");
        click(bind.findViewById(R.id.btn_confirm));
        answer(login, bind);
        assertTrue(bind.isFinishing() && login.isFinishing());
        assertEquals("13900000005", Hawk.get("phone"));
        // The WeChat user's row now holds both the bound phone and the hashed password.
        JsonObject u = server.row("users", "openId", "wx-new");
        assertEquals("13900000005", u.get("mobile").getAsString());
        assertEquals(MD5Util.INSTANCE.strToMD5("abc123"), u.get("password").getAsString());
    }

    @Test
    public void recoverAForgottenPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Opened from login, the password screen runs in its recovery mode, and the user types the
        // phone in by hand.
        click(login.findViewById(R.id.tv_forget_pwd));
        FindPwdActivity find = follow(FindPwdActivity.class);
        assertTrue(texts(find.getTitleBar()).contains("找回密码"));
        type(find, R.id.et_phone, "13800000001");
        setPassword(find, "13800000001", "abc123");
        assertEquals(MD5Util.INSTANCE.strToMD5("abc123"), server.row("users", "mobile", "13800000001").get("password").getAsString());
    }

    @Test
    public void changeThePasswordFromSettings() throws Exception {
        signIn("13800000801");
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.tv_change_pwd));
        FindPwdActivity change = follow(FindPwdActivity.class);
        assertTrue(texts(change.getTitleBar()).contains("修改登录密码"));
        // Opened from settings, the phone is filled in and masked, keeping the first three and
        // last four digits: 13800000801 shows as 138****0801.
        assertEquals("138****0801", text(change, R.id.et_phone));
        setPassword(change, "13800000801", "xyz789");
        assertEquals(MD5Util.INSTANCE.strToMD5("xyz789"), server.row("users", "mobile", "13800000801").get("password").getAsString());
    }

    /**
     * Asks for a code, types it in with the same password twice and confirms; the screen finishing
     * is what tells the test the change went through.
     */
    private void setPassword(FindPwdActivity screen, String mobile, String pwd) throws Exception {
        click(screen.findViewById(R.id.tv_get_code));
        type(screen, R.id.et_code, server.lastSmsCode(mobile));
        type(screen, R.id.et_pwd_1, pwd);
        type(screen, R.id.et_pwd_2, pwd);
        click(screen.findViewById(R.id.btn_confirm));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void realNameCertificationOpensTheGate() throws Exception {
        // 13800000803 is signed in but not certified, so the gate shows the real-name dialog
        // instead of starting a screen.
        signIn("13800000803");
        MainActivity main = home();
        click(main.findViewById(R.id.ll_jkda));
        // The dialog is a fragment, so the test looks for it among the main screen's fragments
        // rather than among started screens.
        RealNameAuthcationDialog dialog = (RealNameAuthcationDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RealNameAuthcationDialog).findFirst().get();
        click(dialog.getDialog().findViewById(R.id.yes));
        CertificationActivity cert = follow(CertificationActivity.class);
        assertEquals("居民身份证", text(cert, R.id.tv_card_type));
        // An image file is written to the app's external pictures folder before the front-of-card
        // slot is tapped; after the tap there is no toast and no name filled in, so the user types
        // the name and number by hand.
        File pictures = cert.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "id_front.jpg").toPath(), "front of an ID card".getBytes());
        click(cert.findViewById(R.id.iv_front));
        assertNull(toast());
        assertEquals("", text(cert, R.id.et_name));
        type(cert, R.id.et_name, "赵六");
        type(cert, R.id.et_id_no, "511002199504040041");
        click(cert.findViewById(R.id.btn_submit));
        assertEquals("认证成功", toast());
        assertTrue(cert.isFinishing());
        JsonObject u = server.row("users", "mobile", "13800000803");
        assertTrue(u.get("auth").getAsBoolean());
        assertEquals("赵六", u.get("realName").getAsString());
        // Now that auth is set, the same gated tap opens neither a screen nor the dialog.
        click(main.findViewById(R.id.ll_jkda));
        assertNull(nextScreen());
        assertEquals(0, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RealNameAuthcationDialog).count());
    }

    @Test
    public void completePersonalDataWhenHomeAsks() throws Exception {
        signIn("13800000801");
        MainActivity main = home();
        // For a user whose visit details are missing, home opens a dialog asking for them; its
        // decor view holds both the prompt and the 去完善 button.
        View asking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(asking).contains("现需要您完善就诊信息"));
        click(withText(asking, "去完善"));
        ImproveDataActivity improve = follow(ImproveDataActivity.class);
        assertEquals("13800000801", text(improve, R.id.et_phone));
        choose(improve, R.id.tv_profession, "职员");
        choose(improve, R.id.tv_marital_status, "已婚");
        // The area is picked through a chain of list dialogs: taking item 0 of the newest dialog,
        // three times in a row, fills every level.
        click(improve.findViewById(R.id.tv_area));
        for (int i = 0; i < 3; i++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            idle();
        }
        type(improve, R.id.et_address, "汉渝大道1号");
        click(improve.findViewById(R.id.btn_submit));
        assertEquals("资料已完善", toast());
        answer(main, improve);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject p = server.row("patients", "id", "801");
        // The chosen 职员 is stored on the patient row as its code, 17, not as its name.
        assertEquals("17", p.get("profession").getAsString());
        assertEquals("汉渝大道1号", p.get("contactAddress").getAsString());
        // Once the data is complete the server answers /app/user/get/info with false, and a
        // freshly opened home shows no dialog.
        assertFalse(ask("/app/user/get/info", Hawk.get("token")).get("data").getAsBoolean());
        home();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the picker behind the row and takes the item named. */
    private void choose(ImproveDataActivity improve, int row, String name) throws Exception {
        click(improve.findViewById(row));
        ChooseTypeActivity chooser = follow(ChooseTypeActivity.class);
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // The list is laid out by hand on a tall frame so that the adapter creates its row views
        // and they can be searched.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // Every row whose texts contain the name gets tapped, so the name has to match only one
        // row.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(name)) click(list.getChildAt(i));
        answer(improve, chooser);
        assertEquals(name, text(improve, row));
    }

    @Test
    public void viewOwnRealNameDetails() throws Exception {
        signIn("13800000001");
        MainActivity main = home();
        // The real-name entry sits on the second tab, so the test switches to it first.
        main.onTabSelect(1);
        click(main.findViewById(R.id.tv_real_name));
        HaveRealNameActivity details = follow(HaveRealNameActivity.class);
        assertEquals("张三", text(details, R.id.real_name));
        assertEquals("320102199001010011", text(details, R.id.idCard_number));
        assertEquals("居民身份证", text(details, R.id.cardType));
    }

    @Test
    public void notificationSwitches() throws Exception {
        JsonObject u = signIn("13800000001");
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.tv_notification));
        NotificationSettingActivity screen = follow(NotificationSettingActivity.class);
        SwitchButton activity = screen.findViewById(R.id.swbtn_activity), system = screen.findViewById(R.id.swbtn_system);
        assertTrue(activity.isChecked() && system.isChecked());
        // Switching the activity notice off saves notify3 = 0 on the user's row at once.
        activity.toggle();
        idle();
        assertEquals(0, u.get("notify3").getAsInt());
        // With the session ended on the server, the next toggle fails: the login toast shows, the
        // switch stays on and notify1 is never written.
        server.signOut(u);
        system.toggle();
        idle();
        assertEquals("请先登录", toast());
        assertTrue(system.isChecked());
        assertFalse(u.has("notify1"));
    }

    @Test
    public void aboutThePlatform() throws Exception {
        signIn("13800000001");
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.tv_about));
        AboutActivity about = follow(AboutActivity.class);
        assertTrue(texts(about.findViewById(R.id.tv_address)).contains("汉渝大道1866号"));
        click(about.findViewById(R.id.agreement));
        // The first agreement link opens the web screen on the server's tips page.
        assertEquals(server.url() + "/static/agreement/privacy/tips.html", nextScreen().getStringExtra("url"));
        click(about.findViewById(R.id.agreement_1));
        Intent page = nextScreen();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/static/agreement/privacy/privacyPolicy.html"));
        // With this map app installed, the address dialog offers it, and tapping it starts that
        // app with the destination coordinates in its data.
        install("com.autonavi.minimap", null);
        click(about.findViewById(R.id.rl_address));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高德地图"));
        Intent map = nextScreen();
        assertEquals("com.autonavi.minimap", map.getPackage());
        assertTrue(map.getDataString().contains("dlat=29.58&dlon=105.06"));
        click(about.findViewById(R.id.rl_to_call));
        // Calling asks for confirmation first and then opens the dialer with the number filled in,
        // rather than placing the call.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0832-2000120", call.getDataString());
    }

    @Test
    public void checkForAnUpdate() throws Exception {
        // No sign-in is needed here; at first the server's version row is not taken as newer than
        // the app.
        AboutActivity about = start(AboutActivity.class);
        click(about.findViewById(R.id.go_identifying));
        assertEquals("已是最新版本", toast());
        JsonObject v = server.table("version").get(0).getAsJsonObject();
        // Raising versionCode makes the server's row newer, so the offer dialog appears, with
        // versionName in its title.
        v.addProperty("versionCode", "94");
        v.addProperty("versionName", "2.7.6");
        click(about.findViewById(R.id.go_identifying));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.7.6", shadowOf(offer).getTitle().toString());
    }

    @Test
    public void logOut() throws Exception {
        signIn("13800000001");
        leave(R.id.btn_logout, "已退出登录");
        // Logging out only ends the session; the user's row is still there.
        assertNotNull(server.row("users", "mobile", "13800000001"));
    }

    @Test
    public void deleteTheAccount() throws Exception {
        signIn("13800000001");
        leave(R.id.tv_logoff, "账号已注销");
        // Deleting the account removes both the user row and the matching patient row.
        assertNull(server.row("users", "mobile", "13800000001"));
        assertNull(server.row("patients", "mobile", "13800000001"));
    }

    /** Leaves the account from the settings; the session is gone and a gated action asks for login again. */
    private void leave(int row, String said) throws Exception {
        // The token is saved before leaving so it can be tried again afterwards, and the server
        // has to reject it with 401.
        String token = Hawk.get("token");
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(row));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertEquals(said, toast());
        assertTrue(settings.isFinishing());
        assertEquals(401, ask("/app/user/info", token).get("code").getAsInt());
        MainActivity main = home();
        click(main.findViewById(R.id.ll_jkda));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    /** The user taps WeChat login and the SDK sends the request to WeChat, which answers with a code naming its user. */
    private LoginActivity wechatLogin(String code) throws Exception {
        // The SDK checks WeChat's package and signature before it sends a request, so WeChat is
        // installed here with the certificate the SDK expects.
        install(WECHAT, new Signature(wechatCert()));
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_wx_login));
        // The login tap has to start WeChat itself.
        assertEquals(WECHAT, nextScreen().getComponent().getPackageName());
        // The reply is built as the SDK's own auth response, carrying the state the app sends with
        // its login request, and written into a bundle the way the SDK reads it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = LoginActivity.WX_LOGIN_ACTION;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        // The extras give the reply the content, version, sender package, token key and checksum
        // that the SDK checks before it accepts an answer as coming from WeChat.
        Intent i = new Intent().setClassName(APP, APP + ".wxapi.WXEntryActivity").putExtras(b)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", WECHAT).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT));
        // The entry screen handles the reply and closes; the login carries on from there.
        assertTrue(start(com.evlanex.gyhealthy.wxapi.WXEntryActivity.class, i).isFinishing());
        return login;
    }

    /**
     * Registers a package with Robolectric's package manager so the app finds it installed; a
     * signature is attached only when one is given.
     */
    static void install(String pkg, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (signature != null) info.signatures = new Signature[]{signature};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The certificate WeChat's app is signed with, as the SDK keeps it to check WeChat before it sends a request. */
    static String wechatCert() throws Exception {
        // Reading the SDK class as ISO-8859-1 turns each byte into one char, so the constant
        // strings inside it can be searched with a regex.
        String sdk = new String(WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(), ISO_8859_1);
        Matcher m = Pattern.compile("308202[0-9a-f]{200,}").matcher(sdk);
        // If nothing matches, group() throws and the test stops at this point.
        m.find();
        return m.group();
    }
}
