package com.evlanex.njhealthy.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.mvp.view.activity.ChooseHospitalActivity;
import com.evlanex.njhealthy.mvp.view.activity.HealthMallActivity;
import com.evlanex.njhealthy.utils.MenuUtil;
import com.google.gson.Gson;

/** Steps the report and self-service tests share: a menu tap, the next screen, a picker, a list row. */
public abstract class ScreenTest extends AppTest {

    protected static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    protected static HospitalBean hospital(String code) {
        return new Gson().fromJson(server.row("hospitals", "hospitalCode", code), HospitalBean.class);
    }

    protected static MenuBean menuBean(String action) {
        return new Gson().fromJson("{name:'m',action:'" + action + "',pic:'',needLogin:1,needAuth:1}", MenuBean.class);
    }

    /** A menu item tapped (on Home without a hospital, on a hospital's page with one): the screen it opens. */
    protected Intent menu(String action, HospitalBean h) {
        MyActivity host = start(HealthMallActivity.class);
        if (h == null) MenuUtil.onMenuClick(host, menuBean(action));
        else MenuUtil.onMenuClick(host, menuBean(action), h);
        idle();
        Intent i = nextScreen();
        assertNotNull(i);
        return i;
    }

    @SuppressWarnings("unchecked")
    protected Activity open(Intent i) throws ClassNotFoundException {
        return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }

    /** Taps the screen's hospital row, picks the hospital in the real picker and hands its result back. */
    protected void pickHospital(Activity screen, int rowId, String name) throws Exception {
        click(screen.findViewById(rowId));
        Intent ask = nextScreen();
        Activity picker = open(ask);
        assertTrue(picker instanceof ChooseHospitalActivity);
        click(row(picker, name));
        shadowOf(screen).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The list row (an item of the first RecyclerView holding the text) under the activity or view. */
    protected static View row(Object in, String text) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        View v = find(root, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The first shown view whose texts include the text. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !texts(v).contains(text)) return null;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return v;
    }
}
