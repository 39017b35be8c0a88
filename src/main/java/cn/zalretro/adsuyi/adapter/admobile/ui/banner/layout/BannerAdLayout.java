/*
 * Builds a banner ad's view tree in code. create wraps the constructor, which lays out every child
 * at once according to the type. setAdContent then fills the title and description and hands the
 * picture to the ADSuyi image loader. Callers attach getContentView, wire clicks on getClickView
 * and the close action on getCloseView. release empties the tree and drops the root, so the
 * content and click getters return null afterwards.
 */
package cn.zalretro.adsuyi.adapter.admobile.ui.banner.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

/**
 * A banner's content: type 1 a picture with the title over it, type 2 picture, title and
 * description beside each other with the action button (when it has text), type 4 the picture
 * alone; a close mark in the corner. The whole banner is the click view.
 */
public class BannerAdLayout {
    private final int type;
    private final ADSuyiImageLoaderCallback imageCallback;
    private FrameLayout contentView;
    private ImageView image;
    private TextView title;
    private TextView desc;
    private TextView closeView;

    /**
     * Everything is built here, before any ad data arrives. Title and desc exist for every type
     * but are attached only where the type uses them, so setAdContent can set them without
     * checking the type.
     */
    private BannerAdLayout(Context context, int type, String buttonText, ADSuyiImageLoaderCallback imageCallback) {
        this.type = type;
        this.imageCallback = imageCallback;
        contentView = new FrameLayout(context);
        contentView.setBackgroundColor(Color.WHITE);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        desc = new TextView(context);
        desc.setTextColor(Color.DKGRAY);
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        if (type == 2) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Width 0 with weights 1 and 2 splits the space the button leaves: a 900 px row with a
            // 200 px button gives the picture about 233 px and the texts about 466 px.
            row.addView(image, new LinearLayout.LayoutParams(0, -1, 1));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(16, 8, 16, 8);
            texts.addView(title);
            texts.addView(desc);
            row.addView(texts, new LinearLayout.LayoutParams(0, -2, 2));
            // TextUtils.isEmpty treats null and empty text alike, and either leaves the row with
            // only the picture and the texts.
            if (!TextUtils.isEmpty(buttonText)) {
                TextView button = new TextView(context);
                button.setText(buttonText);
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.rgb(0x21, 0x6f, 0xd8));
                button.setPadding(16, 8, 16, 8);
                row.addView(button);
            }
            contentView.addView(row, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Any type other than 2, not only 1 and 4, ends up here with a full-size picture; only
            // type 1 also gets the overlay title.
            contentView.addView(image, new FrameLayout.LayoutParams(-1, -1));
            if (type == 1) {
                // ARGB colour with alpha 0x99, about 60% opaque black, so the picture stays
                // visible under the white title.
                title.setBackgroundColor(0x99000000);
                title.setTextColor(Color.WHITE);
                title.setPadding(12, 4, 12, 4);
                contentView.addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            }
        }
        // Added last so it draws above the picture and the title in the FrameLayout.
        closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.GRAY);
        closeView.setPadding(12, 4, 12, 4);
        contentView.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public static BannerAdLayout create(ViewGroup parent, int type, String buttonText, ADSuyiImageLoaderCallback imageCallback) {
        return new BannerAdLayout(parent.getContext(), type, buttonText, imageCallback);
    }

    public View getContentView() {
        return contentView;
    }

    public View getClickView() {
        return contentView;
    }

    public View getCloseView() {
        return closeView;
    }

    public void setAdContent(String imageUrl, String titleText, String descText) {
        title.setText(titleText);
        desc.setText(descText);
        // The picture goes through the SDK's shared image loader, which reports to imageCallback;
        // the texts are set right away.
        ADSuyiSdk.getInstance().getImageLoader().loadImage(contentView.getContext(), imageUrl, image, imageCallback);
    }

    /**
     * Afterwards only getCloseView still returns a view, now detached; the caller's click listener
     * is cleared along with the children.
     */
    public void release() {
        if (contentView != null) {
            contentView.setOnClickListener(null);
            contentView.removeAllViews();
        }
        contentView = null;
    }
}
