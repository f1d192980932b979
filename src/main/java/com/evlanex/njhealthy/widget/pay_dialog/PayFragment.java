package com.evlanex.njhealthy.widget.pay_dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.R;

/**
 * The bottom sheet of a bank-card payment: the amount (argument "extra_content") and a PayPwdView for the SMS code
 * the bank sent. The finished code goes to the callback the paying screen set.
 */
public class PayFragment extends DialogFragment {
    private PayPwdView.InputCallBack callBack;
    private PayPwdView payPwdView;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        this.callBack = callBack;
        if (payPwdView != null) {
            payPwdView.setInputCallBack(callBack);
        }
    }

    /** Empties the code for a new try (after the bank refused it). */
    public void clearResult() {
        if (payPwdView != null) {
            payPwdView.clearResult();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = getLayoutInflater().inflate(R.layout.fragment_pay, null);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvContent = content.findViewById(R.id.tv_content);
        if (getArguments() != null) {
            tvContent.setText(getArguments().getString("extra_content"));
        }
        content.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        payPwdView = content.findViewById(R.id.pay_pwd_view);
        payPwdView.setInputCallBack(callBack);
        payPwdView.requestFocus();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }
}
