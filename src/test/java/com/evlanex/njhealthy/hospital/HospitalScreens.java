package com.evlanex.njhealthy.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.HospitalMenuActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Finding and tapping what a screen shows, by its text, as a user does. */
abstract class HospitalScreens extends AppTest {

    /** Lays the view out on a tall phone screen, so that every list row exists. */
    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return v;
    }

    static String screen(Activity a) {
        return texts(laidOut(a.getWindow().getDecorView()));
    }

    /** The shown text view whose text is (or, with a trailing "…", starts with) the given text. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (text.endsWith("…") ? t.startsWith(text.substring(0, text.length() - 1)) : t.equals(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text where it reacts: the text itself or the row, tab or button holding it. */
    static void tap(View root, String text) throws ReflectiveOperationException {
        View v = find(laidOut(root), text);
        assertNotNull("no " + text + " shown", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    static void tap(Activity a, String text) throws ReflectiveOperationException {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The list row that shows the text. */
    static View row(Activity a, String text) {
        View v = find(laidOut(a.getWindow().getDecorView()), text);
        assertNotNull("no " + text + " shown", v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** An installed app (a map app, say) as the device's package manager reports it. */
    static PackageInfo app(String packageName) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = packageName;
        return p;
    }

    /** The launcher's Home tab, on a device that lets the app use its location. */
    MainActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return start(MainActivity.class);
    }

    /** The hospital's service menu, opened from its row among Home's hot hospitals. */
    HospitalMenuActivity hospitalMenu(String hospitalName) throws ReflectiveOperationException {
        tap(home(), hospitalName);
        return follow(HospitalMenuActivity.class);
    }

    static ShadowWebView page(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view));
    }
}
