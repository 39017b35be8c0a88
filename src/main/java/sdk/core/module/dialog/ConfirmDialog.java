package sdk.core.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message dialog with a title, a message and up to two buttons (an empty label reads OK / Cancel). */
public class ConfirmDialog extends Dialog {
    public TextView titleView;
    public TextView messageView;
    private final TextView positive;
    private final TextView negative;

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(48, 40, 48, 24);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, 16, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        negative = button(context);
        positive = button(context);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context) {
        TextView button = new TextView(context);
        button.setTextColor(Color.rgb(0x21, 0x6f, 0xd8));
        button.setPadding(16, 16, 16, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(TextUtils.isEmpty(text) ? getContext().getString(android.R.string.ok) : text);
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(TextUtils.isEmpty(text) ? getContext().getString(android.R.string.cancel) : text);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
        return this;
    }
}
