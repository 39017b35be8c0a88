/*
 * Builds a transparent-styled alert dialog that shows a title, an HTML-formatted description, an
 * optional banner and a confirm button that dismisses it. The view is inflated and its children
 * are looked up once in the constructor. Each setter returns the dialog, so calls can be chained
 * after create and before show. A dismiss callback fires whether the dialog closes through the
 * confirm button or through a tap outside.
 */
package com.yj.zbsdk.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.ZbSdk;
import com.yj.zbsdk.core.annotation.KeepMembers;
import com.yj.zbsdk.core.utils.HardwareInfo;

/**
 * 任务状态弹窗
 */
public class TaskStateDialog extends AlertDialog {

    public enum BannerAction {
        APPLY,
        SUBMIT
    }

    private TextView titleView;
    private TextView descView;
    private TextView confirmView;
    private FrameLayout bannerContainer;
    private FrameLayout spareFrame1;
    private FrameLayout spareFrame2;
    private FrameLayout spareFrame3;
    private FrameLayout spareFrame4;

    @KeepMembers
    public static TaskStateDialog create(Context context) {
        return new TaskStateDialog(context);
    }

    public TaskStateDialog(Context context) {
        super(context, R.style.transparent_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_apply_success, null);
        // Tapping outside cancels the dialog, which also dismisses it, so a dismiss callback runs
        // in that case too.
        setCanceledOnTouchOutside(true);
        setView(view);
        titleView = view.findViewById(R.id.dialog_title);
        descView = view.findViewById(R.id.dialog_desc);
        confirmView = view.findViewById(R.id.tv_confirm);
        bannerContainer = view.findViewById(R.id.fl_banner);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The size is set after super.show() so it applies to the window that is now showing; 300
        // dp is converted to pixels and truncated to int.
        getWindow().setLayout((int) HardwareInfo.dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TaskStateDialog setBannerAction(BannerAction action) {

        // Any exception from the banner calls is swallowed, so a banner failure leaves the dialog
        // usable without it.
        try {
            // Only APPLY selects the apply banner; SUBMIT, and also a null action, take the submit
            // branch.
            if (action == BannerAction.APPLY) {
                if (bannerContainer != null) {
                    ZbSdk.getInstance().cpaApi.showApplyBanner(bannerContainer);
                }
            } else {
                if (bannerContainer != null) {
                    ZbSdk.getInstance().cpaApi.showSubmitBanner(bannerContainer);
                }
            }
        } catch (Exception ignored) {
        }
        return this;
    }

    public TaskStateDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public TaskStateDialog setDescription(String desc) {
        descView.setText(Html.fromHtml(desc));
        return this;
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public TaskStateDialog setDismissCallback(DismissCallback callback) {
        if (callback != null) {
            // A non-null callback replaces any dismiss listener set earlier; null leaves the
            // current one in place.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismissed();
                }
            });
        }
        return this;
    }
}
