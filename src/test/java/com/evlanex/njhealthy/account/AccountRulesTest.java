/*
 * Checks the account rules at their edges: which gates ask for login and which also ask for
 * real-name certification, the password format, the SMS code button's countdown, and each way a
 * login can fail without keeping a token. The tests drive the screens with taps and typed text,
 * then read the toasts, button states and started screens.
 */
package com.evlanex.njhealthy.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.AddPatientActivity;
import com.evlanex.njhealthy.mvp.view.activity.FindPwdActivity;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.RegisterActivity;
import com.evlanex.njhealthy.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.njhealthy.utils.PasswordUtil;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import org.junit.Test;

public class AccountRulesTest extends AccountTest {

    @Test
    public void loginCheckAsksForLoginOnlyWithoutAToken() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.ll_no_patient));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        signIn("13800000803");
        click(main.findViewById(R.id.ll_no_patient));
        assertEquals(AddPatientActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void allCheckAsksForLoginThenForRealName() throws Exception {
        MainActivity main = home();
        click(main.findViewById(R.id.ll_jkda));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof RealNameAuthcationDialog));
        signIn("13800000803");
        click(main.findViewById(R.id.ll_jkda));
        assertNull(nextScreen());
        RealNameAuthcationDialog dialog = (RealNameAuthcationDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RealNameAuthcationDialog).findFirst().get();
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("您还没有进行实名认证，是否立即认证?"));
        click(dialog.getDialog().findViewById(R.id.no));
        assertNull(nextScreen());
    }

    @Test
    public void passwordRule() throws Exception {
        // Passwords of 6 to 20 letters and digits with both kinds pass; all digits, all letters,
        // four characters, 21 characters, a space, a symbol, empty and null all fail.
        for (String ok : new String[]{"abc123", "A1b2C3d4e5", "abcdefghij1234567890"}) assertTrue(ok, PasswordUtil.isValidPwd(ok));
        for (String bad : new String[]{"123456", "abcdef", "ab12", "abcdefghij12345678901", "abc 123", "abc-123", "", null})
            assertFalse(bad, PasswordUtil.isValidPwd(bad));
        // The screen is started explicitly in its recovery mode, as the login link opens it.
        FindPwdActivity find = start(FindPwdActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), FindPwdActivity.class).putExtra("findOrUpdate", "find"));
        type(find, R.id.et_phone, "13800000001");
        type(find, R.id.et_code, "000000");
        type(find, R.id.et_pwd_1, "123456");
        type(find, R.id.et_pwd_2, "123456");
        click(find.findViewById(R.id.btn_confirm));
        // An all-digit password is refused for its format; once the format is fine, a mismatch
        // between the two fields is refused next, and the screen stays open the whole time.
        assertEquals("请设置规范的密码格式", toast());
        type(find, R.id.et_pwd_1, "abc123");
        type(find, R.id.et_pwd_2, "abc124");
        click(find.findViewById(R.id.btn_confirm));
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(find.isFinishing());
    }

    @Test
    public void smsCodeCountdown() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class);
        TextView button = reg.findViewById(R.id.tv_get_code);
        String label = button.getText().toString();
        type(reg, R.id.et_phone, "13800000001");
        click(button);
        // A number that is already registered gets a toast, and the button stays enabled so the
        // user can try again.
        assertEquals("该手机号已注册", toast());
        assertTrue(button.isEnabled());
        type(reg, R.id.et_phone, "13900000009");
        click(button);
        assertFalse(button.isEnabled());
        // A new number disables the button and counts down by the main looper's clock: 60s at
        // once, 30s after 30 seconds, and after 61 seconds in all the original label is back and
        // the button is enabled.
        assertEquals("60s后重新获取", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重新获取", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals(label, button.getText().toString());
    }

    @Test
    public void loginFailures() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The failures come in order: empty phone, empty password, unknown number, then WeChat
        // login with no WeChat installed; none of them starts a screen, closes login or keeps a
        // token.
        click(login.findViewById(R.id.btn_login));
        assertEquals("手机号不能为空", toast());
        type(login, R.id.et_phone, "13800000001");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", toast());
        type(login, R.id.et_phone, "13999999999");
        type(login, R.id.et_pwd, "123456");
        click(login.findViewById(R.id.btn_login));
        assertEquals("手机号或密码错误", toast());
        click(login.findViewById(R.id.tv_wx_login));
        assertEquals("请先安装微信", toast());
        assertNull(nextScreen());
        assertFalse(login.isFinishing());
        assertNull(Hawk.get("token"));
    }
}
