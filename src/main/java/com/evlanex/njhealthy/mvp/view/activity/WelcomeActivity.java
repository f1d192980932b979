/*
 * Shows the splash screen and, after a 2.8 second delay, either opens the main screen or first
 * asks the user to accept the user agreement and privacy policy. A stored first-launch flag drives
 * the choice: while it is true, application init is deferred and the dialog is shown.
 * AcceptClickListener clears the flag and continues to the main screen. DeclineClickListener keeps
 * the flag and closes this screen. The dialog text carries clickable spans that open the agreement
 * and policy pages.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.widget.dialog.NormalCustomDialog;

public class WelcomeActivity extends MyActivity {

    @BindView(R.id.iv)
    AppCompatImageView ivNj;

    @BindView(R.id.rl_nj)
    RelativeLayout rlNj;


    @BindView(R.id.tv_app_name)
    TextView tvAppName;

    @BindView(R.id.rl)
    RelativeLayout rl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // 应用从后台被带回前台时不再重复显示欢迎页
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        Log.e("welcome", "onCreate: " );
    }

    @Override
    protected void initView() {
        rlNj.setVisibility(View.VISIBLE);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivNj.getLayoutParams();
        // Places the image a third of the way down; on a 1920-pixel-high screen the top margin is
        // 640.
        layoutParams.topMargin = screenHeight / 3;
        ivNj.setLayoutParams(layoutParams);
        // Init runs early only for returning users; first-time users get it from
        // AcceptClickListener after accepting.
        if(!isFirstEnterApp()){
            MyApplication.getInstance().init();
        }
        // The flag is read again when the 2800 ms delay fires.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFirstEnterApp()){
                    startDialog();
                }else {
                    toMain();
                }
            }
        }, 2800);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void clearData(){
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("password");
        Hawk.delete("user_head");
        Hawk.delete("auth");
    }

    /**
     * Package-private so AcceptClickListener can call it; finishing removes the welcome screen
     * from the back stack.
     */
    final void toMain() {
        Intent intent1 = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent1);
        finish();
    }

    private void startDialog() {
        // The same builder goes to both listeners so each can dismiss this dialog.
        NormalCustomDialog.Builder dialogBuilder = new NormalCustomDialog.Builder(this);
        dialogBuilder.setContent("用户协议与隐私政策", generateSp(), "同意并继续")
                .addViewOnclick(R.id.yes, new AcceptClickListener(this,dialogBuilder))
                .addViewOnclick(R.id.no, new DeclineClickListener(this,dialogBuilder)).build().show();
    }

    private boolean isFirstEnterApp() {
        // Defaults to true, so a fresh install with no stored value counts as a first launch.
        return Hawk.get("isFirstEnterApp", true);
    }

    private SpannableString generateSp() {
        String tip = getResources().getString(R.string.welcome_dialog_text);
        int myColor = Color.parseColor("#5095FF");
        final int startIndex = 0;
        // Both markers are six characters, two brackets plus four characters, so this length
        // covers each marker exactly.
        final int markerLength = 6;
        SpannableString sp = new SpannableString(tip);
        int indexAgreement = startIndex;
        int indexPrivacy = startIndex;
        // Each match gets a span and the search resumes after it, so every occurrence becomes
        // clickable; a marker at index 10 is spanned from 10 to 16, and the next search starts at
        // 16.
        while ((indexAgreement = tip.indexOf("《用户协议》", indexAgreement)) > -1) {
            sp.setSpan(new QMUITouchableSpan(myColor, myColor
                    , Color.TRANSPARENT, Color.TRANSPARENT) {
                @Override
                public void onSpanClick(View widget) {
                    Intent intent = new Intent(WelcomeActivity.this,WebViewNativeActivity.class);
                    // The page URL is built from the stored root_url when the span is clicked, not
                    // when it is created.
                    intent.putExtra("url", Hawk.get("root_url")+"/static/agreement/privacy/tips.html");
                    startActivity(intent);
                }
            }, indexAgreement, indexAgreement + markerLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            indexAgreement += markerLength;
        }
        // A second pass over the same text uses its own index, so this scan also starts at 0.
        while ((indexPrivacy = tip.indexOf("《隐私政策》", indexPrivacy)) > -1) {
            sp.setSpan(new QMUITouchableSpan(myColor, myColor
                    , Color.TRANSPARENT, Color.TRANSPARENT) {
                @Override
                public void onSpanClick(View widget) {
                    Intent intent = new Intent(WelcomeActivity.this,WebViewNativeActivity.class);
                    intent.putExtra("url", Hawk.get("root_url")+"/static/agreement/privacy/privacyPolicy.html");
                    startActivity(intent);
                }
            }, indexPrivacy, indexPrivacy + markerLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            indexPrivacy += markerLength;
        }
        return sp;
    }

    /**
     * This and the following lifecycle overrides only add a log line under the welcome tag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("welcome", "onPause: " );
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("welcome", "onresume: " );
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("welcome", "onStart: " );
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("welcome", "onStop: " );
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("welcome", "onRestart: " );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("welcome", "onDestroy: " );
    }
}
