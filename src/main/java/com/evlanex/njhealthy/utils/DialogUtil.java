/*
 * Shows prompt dialogs on a MyActivity: a real-name verification DialogFragment and several
 * CustomDialog variants. Each CustomDialog helper sets the title, content and button text,
 * registers click handlers on the layout's R.id.yes and R.id.no views, then builds and shows the
 * dialog. The handlers call dismiss on the same builder, so the builder acts as the dialog's
 * controller after build. In the listener variant, the confirm button does not dismiss the dialog
 * itself; dismissing is left to the listener.
 */
package com.evlanex.njhealthy.utils;

import android.view.View;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.activity.AddBankCardActivity;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.mvp.view.widget.dialog.RealNameAuthcationDialog;

/**
 * 弹出窗口，包含实名认证弹框、绑定银行卡弹框，普通弹框
 */
public class DialogUtil {
    /**
     * 跳转到实名认证Dialog
     */
    public static void show2RealNameDialog(MyActivity activity){

        // The second argument is the tag passed to DialogFragment.show; here it carries the prompt
        // text.
        new RealNameAuthcationDialog().show(activity.getSupportFragmentManager(),"您还没有进行实名认证，是否立即认证?");
    }

    /**
     * 跳转到去绑卡的Dialog
     */
    public static void show2BindBankCardDialog(MyActivity myActivity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(myActivity);
        builder.setContent("提示", "您还未绑卡,是否立即绑定？", "去绑卡");
        builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyActivity's class-based startActivity opens the bank card screen, and then the
                // dialog is closed.
                myActivity.startActivity(AddBankCardActivity.class);
                builder.dismiss();
            }
        });
        builder.addViewOnclick(R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * 显示普通的弹框
     */
    public static void showNormalDialog(MyActivity myActivity,String title,String content,String confirmText){
        CustomDialog.Builder builder = new CustomDialog.Builder(myActivity);
        builder.setContent(title, content, confirmText);
        builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons only dismiss the dialog, so the caller receives no result.
                builder.dismiss();
            }
        });
        builder.addViewOnclick(R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * Confirm leaves the dialog open, and the listener gets the builder so it can dismiss it. With
     * a null listener, the confirm button does nothing and only R.id.no closes the dialog.
     */
    public static void showNormaDialog(MyActivity myActivity,String title,String content,String confirmText,final onConfirmBtnClickListener confirmListener){
        CustomDialog.Builder builder = new CustomDialog.Builder(myActivity);
        builder.setContent(title, content, confirmText);
        builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null){
                    confirmListener.onConfirmBtnClicked(builder);
                }
            }
        });
        builder.addViewOnclick(R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.build().show();
    }


    /**
     * Receives the dialog's builder so the handler can dismiss the dialog when its own work is
     * done.
     */
    public interface onConfirmBtnClickListener {
        void onConfirmBtnClicked(CustomDialog.Builder builder);
    }
}
