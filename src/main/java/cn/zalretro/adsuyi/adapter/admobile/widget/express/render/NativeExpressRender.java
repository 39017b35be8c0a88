/*
 * Builds a template ad's whole view tree in the constructor from a NativeExpressAd, a mode and a
 * ViewConfig, and exposes only the root through getNativeView. The container supplies the Context
 * and the parent for the ad's video view; the root is not added to it here. The picture goes
 * through the ADSuyi image loader with the caller's callback. Taps on the root and on the close
 * mark are forwarded to the ad.
 */
package cn.zalretro.adsuyi.adapter.admobile.widget.express.render;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.adapter.admobile.ad.NativeExpressAd;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.config.ViewConfig;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.Margin;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;

/**
 * Builds a template ad's view: title, description and picture (or the video) arranged by mode
 * (0 picture with a one-line title, 1 title over picture, 2 picture left, 3 picture right,
 * 4 text over a bottom picture), with a close mark. A tap on the view is the ad's container click,
 * the close mark its close.
 */
public class NativeExpressRender {
    private final FrameLayout root;

    private NativeExpressRender(ViewGroup container, int mode, ViewConfig config, final NativeExpressAd ad,
                                ADSuyiImageLoaderCallback imageCallback) {
        Context context = container.getContext();
        root = new FrameLayout(context);
        // Non-positive sizes fall back: width 0 becomes -1 (match parent) and height 0 becomes -2
        // (wrap content). A width of 600 stays 600 px.
        root.setLayoutParams(new ViewGroup.LayoutParams(config.width > 0 ? config.width : -1,
                config.height > 0 ? config.height : -2));
        if (config.padding != null) {
            root.setPadding(config.padding.left, config.padding.top, config.padding.right, config.padding.bottom);
        }

        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        // Limits below 1 become 1, so an unset maxLine of 0 gives a one-line title.
        title.setMaxLines(Math.max(1, config.maxLine));
        title.setEllipsize(TextUtils.TruncateAt.END);
        // The style's size counts only when positive and is read as sp; otherwise the TextView
        // keeps its default size.
        if (config.titleStyle != null && config.titleStyle.getTextSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleStyle.getTextSize());
        }
        TextView desc = new TextView(context);
        desc.setText(ad.getDescription());
        desc.setTextColor(Color.DKGRAY);
        desc.setMaxLines(Math.max(1, config.descMaxLine));
        desc.setEllipsize(TextUtils.TruncateAt.END);
        if (config.descStyle != null && config.descStyle.getTextSize() > 0) {
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.descStyle.getTextSize());
        }

        // Only a video ad is asked for a video view, and a null answer falls back to the picture,
        // so media is never null below.
        View media = ad.isVideo() ? ad.getVideoView(container) : null;
        if (media == null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            ADSuyiSdk.getInstance().getImageLoader().loadImage(context, ad.getImageUrl(), image, imageCallback);
            media = image;
        }

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        text.addView(title);
        // In mode 0 desc is built but never attached, so no description shows.
        if (mode != 0) {
            text.addView(desc);
        }
        LinearLayout body = new LinearLayout(context);
        if (mode == 2 || mode == 3) {
            body.setOrientation(LinearLayout.HORIZONTAL);
            // leftMargin always goes to the media and rightMargin to the text, whichever side each
            // lands on. Weights 1:2 split the free width: 900 px gives 300 to the media and 600 to
            // the text.
            LinearLayout.LayoutParams mediaParams = margins(new LinearLayout.LayoutParams(0, -2, 1), config.leftMargin);
            LinearLayout.LayoutParams textParams = margins(new LinearLayout.LayoutParams(0, -2, 2), config.rightMargin);
            if (mode == 2) {
                body.addView(media, mediaParams);
                body.addView(text, textParams);
            } else {
                body.addView(text, textParams);
                body.addView(media, mediaParams);
            }
        } else {
            body.setOrientation(LinearLayout.VERTICAL);
            // In the stacked modes, topMargin applies to the media and rightMargin again to the
            // text.
            LinearLayout.LayoutParams mediaParams = margins(new LinearLayout.LayoutParams(-1, -2), config.topMargin);
            LinearLayout.LayoutParams textParams = margins(new LinearLayout.LayoutParams(-1, -2), config.rightMargin);
            // Modes 1 and 4 put the text first; 0 and any value outside 1 to 4 put the media
            // first.
            if (mode == 4 || mode == 1) {
                body.addView(text, textParams);
                body.addView(media, mediaParams);
            } else {
                body.addView(media, mediaParams);
                body.addView(text, textParams);
            }
        }
        root.addView(body, new FrameLayout.LayoutParams(-1, -2));

        TextView close = new TextView(context);
        close.setText("\u2715");
        close.setTextColor(Color.GRAY);
        close.setPadding(12, 4, 12, 4);
        // Added after the body so it lies on top. Because it has its own listener, taps on it go
        // to onCloseClick and not to the root's handler.
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onAdContainerClick(v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onCloseClick(v);
            }
        });
    }

    /**
     * Changes and returns the same params object; a null Margin leaves it unchanged.
     */
    private static LinearLayout.LayoutParams margins(LinearLayout.LayoutParams params, Margin margin) {
        if (margin != null) {
            params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        }
        return params;
    }

    public static NativeExpressRender create(ViewGroup container, int mode, ViewConfig config, NativeExpressAd ad,
                                             ADSuyiImageLoaderCallback imageCallback) {
        return new NativeExpressRender(container, mode, config, ad, imageCallback);
    }

    public View getNativeView() {
        return root;
    }
}
