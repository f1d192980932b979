/*
 * Handles the decline button of the first-launch agreement dialog. It keeps the first-launch flag
 * true, closes the dialog and finishes the welcome screen without initializing the application or
 * opening the main screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.mvp.view.widget.dialog.NormalCustomDialog;

class DeclineClickListener implements View.OnClickListener{
    final WelcomeActivity welcomeActivity;
    final NormalCustomDialog.Builder dialogBuilder;
    DeclineClickListener(WelcomeActivity welcomeActivity, NormalCustomDialog.Builder dialogBuilder) {
        this.welcomeActivity = welcomeActivity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // With the flag still true, initView also skips MyApplication init on the next launch.
        Hawk.put("isFirstEnterApp", true);
        dialogBuilder.dismiss();
        //用户拒绝后，下次进入app时会再次提示
        welcomeActivity.finish();
    }
}
