/*
 * Checks the app's first screens against the test server's data: the agreement dialog the welcome
 * screen shows once its splash delay runs out, what accepting or declining it leads to, the Home
 * tab for a signed-in user, and the Me tab signed in and out. Expected names are read from the
 * server's rows (the user, menus and hospitals), so the assertions follow whatever those tables
 * hold.
 */
package com.evlanex.njhealthy.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.WelcomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    /** Starts the welcome screen and lets its 2.8 s splash run out; returns the dialog it shows, or null. */
    private Dialog launch(WelcomeActivity[] welcome) {
        // Clears the dialog record so that a launch showing no dialog returns null here, not the
        // previous launch's dialog; the second-launch assertNull depends on this.
        ShadowDialog.reset();
        welcome[0] = start(WelcomeActivity.class);
        // Runs the main looper's tasks due within 2.8 s, so anything the splash posts with a delay
        // up to that runs before the dialog is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2800));
        return ShadowDialog.getLatestDialog();
    }


    @Test
    public void agreementOnFirstLaunchOnly() throws Exception {
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        Dialog dialog = launch(welcome);
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("用户协议与隐私政策") && shown.contains("《隐私政策》") && shown.contains("同意并继续"));
        click(dialog.findViewById(R.id.yes));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(welcome[0].isFinishing());

        // The next launch goes straight on.
        assertNull(launch(welcome));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void declineClosesAndAsksAgain() throws Exception {
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        // Declining finishes the welcome screen without starting another and is not remembered, so
        // the next launch shows the agreement again.
        click(launch(welcome).findViewById(R.id.no));
        assertTrue(welcome[0].isFinishing());
        assertNull(nextScreen());
        assertTrue(launch(welcome).isShowing());
    }

    @Test
    public void homeShowsBannerMenusAndHotHospitals() throws Exception {
        JsonObject u = signIn("13800000001");
        // A message row for this user's mobile with messageStatus 1; the red-dot check at the end
        // expects it to make iv_red_point visible.
        JsonObject msg = new JsonObject();
        msg.add("mobile", u.get("mobile"));
        msg.addProperty("messageStatus", 1);
        server.table("messages").add(msg);
        MainActivity main = start(MainActivity.class);
        View home = main.findViewById(R.id.refreshLayout);

        assertEquals(3, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        String shown = texts(home);
        assertTrue(shown, shown.contains(u.get("realName").getAsString()) && shown.contains(u.get("idNo").getAsString()));
        assertShows(shown, "feature");
        // Home lists the feature menus only; the first personal entry must stay hidden until
        // tab_personal_center is tapped below.
        assertFalse(shown.contains(name(server.row("menus", "location", "personal").getAsJsonArray("menu").get(0))));
        int hot = 0;
        for (JsonElement h : server.table("hospitals")) {
            String name = h.getAsJsonObject().get("hospitalName").getAsString();
            // String.valueOf on a Gson element gives its JSON text, so only a numeric 1 matches (a
            // string "1" gives "\"1\"", a missing field "null"); the && keeps other rows from
            // bumping hot. Only the first four popular rows in table order must show: a fifth
            // reaches hot 5 and must be absent.
            boolean popular = "1".equals(String.valueOf(h.getAsJsonObject().get("popular"))) && ++hot <= 4;
            assertEquals(name + " in\n" + shown, popular, shown.contains(name));
        }
        // The table must hold at least two rows that count as popular.
        assertTrue(hot >= 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_point).getVisibility());

        click(main.findViewById(R.id.tab_personal_center));
        assertShows(texts(home), "personal");
    }

    private static void assertShows(String shown, String location) {
        for (JsonElement m : server.row("menus", "location", location).getAsJsonArray("menu")) assertTrue(shown, shown.contains(name(m)));
    }

    private static String name(JsonElement row) {
        return row.getAsJsonObject().get("name").getAsString();
    }

    @Test
    public void meTabShowsUserAndMenu() throws Exception {
        JsonObject u = signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        click(withText(main.findViewById(R.id.commonTabLayout), "我的"));
        // Reads the whole window rather than ll_user alone, so the name, mobile and menu entries
        // are found wherever they sit.
        String shown = texts(main.findViewById(R.id.ll_user).getRootView());
        assertTrue(shown, shown.contains(u.get("realName").getAsString()) && shown.contains(u.get("mobile").getAsString()));
        assertShows(shown, "other1");
    }

    @Test
    public void meTabSignedOutOffersLogin() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(withText(main.findViewById(R.id.commonTabLayout), "我的"));
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        click(main.findViewById(R.id.ll_user));
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
