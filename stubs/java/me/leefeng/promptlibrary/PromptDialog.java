// Stands in for promptlibrary (me.leefeng.promptlibrary): no registry serves it.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows a sheet of buttons at the bottom of an activity; a button's listener runs on its click. */
public class PromptDialog {
    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** The first button is the sheet's last row (its cancel); the others are listed above it in order. */
    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        dismiss();
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        if (title != null) sheet.addView(row(title, Color.GRAY));
        for (int i = 1; i <= buttons.length; i++) {
            PromptButton button = buttons[i % buttons.length];
            TextView row = row(button.text, button.textColor);
            row.setOnClickListener(v -> {
                if (button.listener != null) button.listener.onClick(button);
            });
            sheet.addView(row);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
