package com.evlanex.njhealthy.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** Reading and tapping screens as a user does, and the server's registrations. */
abstract class AppointScreens extends AppTest {

    /** Lays the view out on a tall screen, so that every list row exists. */
    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
        return v;
    }

    static String screen(Activity a) {
        return texts(laidOut(a.getWindow().getDecorView()));
    }


    /** Taps the text where it reacts: the text itself or the row or button holding it. */
    static void tap(View root, String text) throws ReflectiveOperationException {
        View v = withText(laidOut(root), text);
        assertNotNull("no " + text + " shown", v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    static void tap(Activity a, String text) throws ReflectiveOperationException {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The text shown in the dialog on top; confirms it. */
    static String confirm() throws ReflectiveOperationException {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        String shown = texts(d.getWindow().getDecorView());
        click(d.findViewById(R.id.yes));
        return shown;
    }

    static Intent next(Class<? extends Activity> screen) {
        Intent next = nextScreen();
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static JsonObject registration(String payNo) {
        return server.row("registrations", "payNo", payNo);
    }

    static int status(String payNo) {
        return registration(payNo).get("orderStatus").getAsInt();
    }

    static int left(String scheduleId) {
        return server.row("schedules", "scheduleId", scheduleId).get("remainingNum").getAsInt();
    }

    /** The user's default patient as the server holds it. */
    static JsonObject defaultPatient() {
        for (com.google.gson.JsonElement e : server.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            if ("13800000001".equals(p.get("mobile").getAsString()) && p.get("isDefault").getAsInt() == 1) return p;
        }
        return null;
    }
}
