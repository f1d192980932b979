package com.evlanex.njhealthy.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.ChooseTypeActivity;
import com.evlanex.njhealthy.mvp.view.activity.DonateBloodNaviActivity;

import java.time.LocalDate;

import org.robolectric.shadows.ShadowDialog;

/** Steps a user takes on the service screens, shared by their tests. */
abstract class ServiceScreens extends AppTest {

    /** The rows a list shows, laid out as on a phone screen. */
    static String rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    static String rows(Activity a) {
        return rows(a.findViewById(R.id.recyclerView));
    }

    /** Taps the first row (or the view with id inside it, when id is not 0) whose texts hold the text. */
    static void tap(View list, String text, int id) throws ReflectiveOperationException {
        rows(list);
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(text)) {
                click(id == 0 ? rv.getChildAt(i) : rv.getChildAt(i).findViewById(id));
                return;
            }
        throw new AssertionError(text + " not in " + texts(rv));
    }

    static void tap(View list, String text) throws ReflectiveOperationException {
        tap(list, text, 0);
    }

    /** The intent of the screen the activity last started for a result (left on the list for follow()). */
    static Intent request(Activity from) {
        return shadowOf(from).peekNextStartedActivityForResult().intent;
    }

    /** Lets a @SingleClick handler called directly act, as a tap more than the interval after the last one. */
    static void unblock() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.evlanex.njhealthy.aspect.SingleClickAspect.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** What the latest dialog shows. */
    static String dialogText() {
        return texts(dialog().getWindow().getDecorView());
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** What the server holds in the row's fields, space-joined. */
    static String field(String table, String idField, String id, String... fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) b.append(b.length() > 0 ? " " : "").append(server.row(table, idField, id).get(f).getAsString());
        return b.toString();
    }

    /** On the booking form: ID type 居民身份证, the day, component blood (成分血) and the one site open for it. */
    void fillDonation(Activity book, LocalDate day) throws ReflectiveOperationException {
        click(book.findViewById(R.id.ll_id_type));
        Intent r = request(book);
        ChooseTypeActivity type = follow(ChooseTypeActivity.class);
        tap(type.findViewById(R.id.recyclerView), "居民身份证");
        back(book, type, r);
        click(book.findViewById(R.id.ll_date));
        find(dialog().getWindow().getDecorView(), DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(((ViewGroup) find(dialog().getWindow().getDecorView(), Button.class).getParent()).getChildAt(1));
        click(book.findViewById(R.id.rb_component));
        click(book.findViewById(R.id.ll_site));
        r = request(book);
        DonateBloodNaviActivity site = follow(DonateBloodNaviActivity.class);
        assertEquals(false, rows(site).contains("甜城广场献血屋"));
        tap(site.findViewById(R.id.recyclerView), "内江市中心血站");
        back(book, site, r);
    }
}
