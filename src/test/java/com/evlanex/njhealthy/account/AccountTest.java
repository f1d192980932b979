package com.evlanex.njhealthy.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the account tests share: typing, following the app from screen to screen, asking the server. */
abstract class AccountTest extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The signed-in user's field as the server holds it. */
    static String mine(String field) throws Exception {
        return ask("/app/user/info", com.orhanobut.hawk.Hawk.get("token")).getAsJsonObject("data").get(field).getAsString();
    }

    /** The home screen, once it has asked for what it asks at start (the location permission). */
    MainActivity home() {
        MainActivity main = start(MainActivity.class);
        while (nextScreen() != null) ;
        return main;
    }

    /** Hands the closed screen's result back to the screen that started it. */
    static void answer(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }


    /** What the server answers the token on an endpoint: {code, msg, data}. */
    static JsonObject ask(String path, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(server.url() + path);
        if (token != null) b.header("token", token);
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
