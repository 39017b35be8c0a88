// Stand-in for the ADSuyi ad aggregator core (not served): plain, no real ads, no reward; only the members the app and its admobile adapter call.
package cn.zalretro.adsuyi.ad.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNoticeListener;
import cn.zalretro.adsuyi.ad.widget.notice.ADSuyiNoticeAdContainer;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

/**
 * An in-app notice at the top of the screen: icon, title and text in a card. A tap on the card is
 * a click; the close mark dismisses it (manually); after 5 s it dismisses itself.
 */
public class ADSuyiInnerNoticeAdDialog extends Dialog {
    private final ADSuyiNoticeAdContainer container;
    private final ImageView icon;
    private final TextView title;
    private final TextView desc;
    private ADSuyiNoticeListener listener;
    private boolean manual;
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public ADSuyiInnerNoticeAdDialog(Activity activity, int style) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new ADSuyiNoticeAdContainer(activity);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        row.setPadding(24, 24, 24, 24);
        icon = new ImageView(activity);
        row.addView(icon, new LinearLayout.LayoutParams(96, 96));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        desc = new TextView(activity);
        desc.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(desc);
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.DKGRAY);
        close.setPadding(16, 0, 0, 0);
        row.addView(close);
        container.addView(row);
        setContentView(container);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(false);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manual = true;
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                container.removeCallbacks(autoDismiss);
                if (listener != null) {
                    if (manual) {
                        listener.onManuallyDismiss();
                    } else {
                        listener.onAutoDismiss();
                    }
                }
            }
        });
    }

    public ADSuyiNoticeAdContainer getNoticeAdContainer() {
        return container;
    }

    public void setNotificationListener(ADSuyiNoticeListener listener) {
        this.listener = listener;
    }

    public void render(String imageUrl, String titleText, String descText, String iconUrl, ADSuyiImageLoaderCallback callback) {
        title.setText(titleText);
        desc.setText(descText);
        ADSuyiSdk.getInstance().getImageLoader().loadImage(getContext(),
                iconUrl != null ? iconUrl : imageUrl, icon, callback);
    }

    @Override
    public void show() {
        super.show();
        container.postDelayed(autoDismiss, 5000);
    }

    public void release() {
        listener = null;
        container.removeCallbacks(autoDismiss);
        if (isShowing()) {
            dismiss();
        }
    }
}
