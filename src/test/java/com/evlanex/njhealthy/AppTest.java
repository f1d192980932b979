package com.evlanex.njhealthy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.aspect.SingleClickAspect;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import njserver.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app against the server stand-in: one server for the run, back to its seed before each test. The io
 * scheduler runs in place, so idling the main looper carries a request through to what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = new StandInServer(0);
        else server.reset();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Hawk.put("root_url", server.url());
        ConstData.INTERNET_HOSPITAL_URL = server.url() + "/static/internet_hospital.html?token=";
        Http.init();
        MyApplication.getInstance().init();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /** Signs the phone's user in and keeps what the login screen keeps. */
    protected JsonObject signIn(String mobile) {
        JsonObject u = server.row("users", "mobile", mobile);
        Hawk.put("token", server.signIn(u));
        Hawk.put("phone", mobile);
        Hawk.put("auth", u.get("auth").getAsBoolean());
        Hawk.put("is_bind_card", u.get("bindBankCard").getAsBoolean());
        return u;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** A tap, as the user makes it: more than the @SingleClick interval after the last one. */
    protected static void click(View v) throws ReflectiveOperationException {
        Field last = SingleClickAspect.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        v.performClick();
        idle();
    }

    /** The screen the app started last (null if none), taken off Robolectric's list. */
    protected static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started last, after checking it is the expected one. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextScreen();
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Hands the finished screen's result back to `to`, as Android does. */
    protected static void back(Activity to, Activity finished, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The page at the url as the app's web screen loads it (with the login token, when signed in). */
    protected static String get(String url) throws IOException {
        URLConnection c = new URL(url).openConnection();
        if (Hawk.get("token") != null) c.setRequestProperty("token", Hawk.get("token"));
        return read(c);
    }

    /** The page as a web view's bare loadUrl fetches it: the URL alone, with no token header. */
    protected static String bare(String url) throws IOException {
        return read(new URL(url).openConnection());
    }

    private static String read(URLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The network drops: the app's requests fail to connect (a loopback port nothing listens on) until online(). */
    protected static void offline() throws IOException {
        try (ServerSocket unused = new ServerSocket(0)) {
            Hawk.put("root_url", "http://127.0.0.1:" + unused.getLocalPort());
        }
        Http.init();
    }

    protected static void online() {
        Hawk.put("root_url", server.url());
        Http.init();
    }

    /** The user scrolls the list to its end and pulls up: the refresh layout loads more unless a load is still showing. */
    protected static void pullUp(SmartRefreshLayout layout) {
        RecyclerView list = (RecyclerView) layout.getChildAt(0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -300}, {MotionEvent.ACTION_UP, -300}})
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, 400 + e[1], 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Pulls up while the network is down, then once it is back: the second pull should bring the page the first missed. */
    protected static void loadMoreAfterAFailure(SmartRefreshLayout layout) throws IOException {
        offline();
        pullUp(layout);
        assertEquals("网络连接出错", toast());
        online();
        pullUp(layout);
    }

    /** A row view as the list recycles it: made and shown for position from, then bound to position to. */
    @SuppressWarnings("unchecked")
    protected static View recycled(RecyclerView list, int from, int to) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** Adds n copies of the table's row, copy i with field = value + i and, where rows have a number id, the next free one. */
    protected static void copies(String table, JsonObject row, int n, String field, String value) {
        JsonArray rows = server.table(table);
        long id = 0;
        for (JsonElement r : rows) if (r.getAsJsonObject().has("id")) id = Math.max(id, r.getAsJsonObject().get("id").getAsLong());
        for (int i = 1; i <= n; i++) {
            JsonObject c = row.deepCopy();
            c.addProperty(field, value + i);
            if (c.has("id")) c.addProperty("id", id + i);
            rows.add(c);
        }
    }

    /** How many rows the list holds. */
    protected static int rowCount(SmartRefreshLayout layout) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) layout.getChildAt(0)).getAdapter()).getData().size();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown text view under root whose text is the text, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Every text the view shows, in order, one per line. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
