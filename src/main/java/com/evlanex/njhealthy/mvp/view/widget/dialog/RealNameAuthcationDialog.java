package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;

/**
 * "Not verified yet, verify now?" Its caller passes the prompt as the fragment's tag, so the tag is the message.
 * Confirm opens the real-name certification screen.
 */
public class RealNameAuthcationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CustomDialog.Builder builder = new CustomDialog.Builder(requireContext());
        builder.setContent("提示", getTag(), "去认证");
        builder.addViewOnclick(R.id.yes, v -> {
            startActivity(new Intent(requireContext(), CertificationActivity.class));
            dismiss();
        });
        builder.addViewOnclick(R.id.no, v -> dismiss());
        return builder.build();
    }
}
