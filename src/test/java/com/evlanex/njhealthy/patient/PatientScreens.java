package com.evlanex.njhealthy.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.mvp.view.activity.ChooseTypeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps a user takes on the patient screens, shared by the patient tests. */
abstract class PatientScreens extends AppTest {

    /** The seeded user's patients are those of this area's seed (601-603): other areas' seeds add theirs too. */
    @Before
    public void onlyThisAreasPatients() {
        JsonArray a = server.table("patients");
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonObject p = a.get(i).getAsJsonObject();
            if ("13800000001".equals(p.get("mobile").getAsString()) && (p.get("id").getAsInt() < 601 || p.get("id").getAsInt() > 603)) a.remove(i);
        }
    }

    /** Starts the screen and keeps its controller, to bring it back to the front later. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        idle();
        return c;
    }

    /** The user is back on the screen (after another one closed). */
    static void resume(ActivityController<?> c) {
        c.pause().resume();
        idle();
    }

    /** The rows the list shows, laid out as on a phone screen. */
    static String rows(Activity a) {
        RecyclerView rv = a.findViewById(com.evlanex.njhealthy.R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return texts(rv);
    }

    /** Taps the row that shows the name. */
    static void tapRow(Activity a, String name) throws ReflectiveOperationException {
        rows(a);
        ViewGroup rv = a.findViewById(com.evlanex.njhealthy.R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).startsWith(name + "\n")) {
                click(rv.getChildAt(i));
                return;
            }
        throw new AssertionError(name + " not in " + texts(rv));
    }

    /** Taps the picker field and picks the named entry on ChooseTypeActivity. */
    void pick(Activity from, int field, String name) throws ReflectiveOperationException {
        click(from.findViewById(field));
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        ChooseTypeActivity c = follow(ChooseTypeActivity.class);
        tapRow(c, name);
        back(from, c, request);
    }

    /** Picks province, city and district in the city picker's lists. */
    static void area(Activity from, int field, String... names) throws ReflectiveOperationException {
        click(from.findViewById(field));
        for (String n : names) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(n));
            idle();
        }
    }

    /** Sets the date picker of the open popup and confirms. */
    static void date(Activity from, int field, int y, int m, int d) throws ReflectiveOperationException {
        click(from.findViewById(field));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) find(root, DatePicker.class, null)).updateDate(y, m - 1, d);
        click(find(root, Button.class, from.getString(android.R.string.ok)));
    }

    /** Taps a button of the dialog shown last. */
    static void dialog(int id) throws ReflectiveOperationException {
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(id));
    }

    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type, text);
            if (f != null) return f;
        }
        return null;
    }

    /** The server's patient row with that id, or null. */
    static JsonObject patient(int id) {
        return server.row("patients", "id", id + "");
    }

    /** The names of the user's patients the server holds, the default one marked with "*". */
    static String held(String mobile) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : server.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            if (mobile.equals(p.get("mobile").getAsString()))
                b.append(p.get("realName").getAsString()).append(p.get("isDefault").getAsInt() == 1 ? "* " : " ");
        }
        return b.toString().trim();
    }
}
