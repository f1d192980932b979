package com.evlanex.njhealthy.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.evlanex.njhealthy.AppTest;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.WelcomeActivity;

import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not a test surefire runs by itself): the app's first launch against the server
 * stand-in, printing what each screen shows: the welcome screen, the agreement (accepted), the Home and Me tabs.
 */
public class AppStart extends AppTest {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in at " + server.url());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        show("WelcomeActivity", welcome.getWindow().getDecorView());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2800));
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("agreement dialog", agreement.getWindow().getDecorView());
        System.out.println("(tapping 同意并继续)");
        click(agreement.findViewById(R.id.yes));
        MainActivity main = start(MainActivity.class, nextScreen());
        show("MainActivity, Home tab", main.getWindow().getDecorView());
        click(StartTest.withText(main.findViewById(R.id.commonTabLayout), "我的"));
        show("MainActivity, Me tab", main.getWindow().getDecorView());
    }

    private static void show(String screen, View root) {
        System.out.println("== " + screen + " ==\n" + texts(root));
    }
}
