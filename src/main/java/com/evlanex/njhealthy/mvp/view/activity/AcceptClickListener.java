/*
 * Handles the accept button of the first-launch agreement dialog. It records acceptance, closes
 * the dialog, initializes the application and sends the welcome screen on to the main screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.widget.dialog.NormalCustomDialog;

class AcceptClickListener implements View.OnClickListener{
    final WelcomeActivity welcomeActivity;
    final NormalCustomDialog.Builder dialogBuilder;
    AcceptClickListener(WelcomeActivity welcomeActivity, NormalCustomDialog.Builder dialogBuilder) {
        this.welcomeActivity = welcomeActivity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Storing false makes isFirstEnterApp return false from now on, so later launches skip the
        // dialog.
        Hawk.put("isFirstEnterApp", false);
        dialogBuilder.dismiss();
        // Init runs here because initView skipped it while the flag was still true.
        MyApplication.getInstance().init();
        welcomeActivity.toMain();
    }
}
