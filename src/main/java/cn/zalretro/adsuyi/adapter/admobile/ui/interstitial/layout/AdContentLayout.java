/*
 * Builds an interstitial's card in code, in a fixed order: create, then setStyle, then initView.
 * initView reads the countdown and lays out the media, the texts and the close mark. setScreenSize
 * sizes the card once it exists. The getters hand the card, its click list and the close mark to
 * the caller for exposure, click and close tracking. release clears the list and drops every view,
 * which also disarms the close mark's pending reveal.
 */
package cn.zalretro.adsuyi.adapter.admobile.ui.interstitial.layout;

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

import java.util.ArrayList;
import java.util.List;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.listener.ADSuyiImageLoaderCallback;
import zalverio.library.contract.data.AdData;
import zalverio.library.contract.data.NativeVideoAdData;

/**
 * An interstitial's card: type 1 the picture alone, type 2 picture with title and description,
 * type 4 the video with title; a close mark above the card, hidden for the style's number of
 * seconds when it is positive. The card is the expose container and the click view.
 */
public class AdContentLayout {
    private final Context context;
    private final int type;
    private final AdData adData;
    private final ADSuyiImageLoaderCallback imageCallback;
    /**
     * Seconds the close mark stays hidden; zero or less shows it at once. Only initView reads it,
     * so set it before that call.
     */
    private int countdown;
    private FrameLayout contentView;
    private LinearLayout card;
    private ImageView closeView;
    /**
     * Filled by initView with the card alone; getClickViews returns this same list.
     */
    private final List<View> clickViews = new ArrayList<>();

    private AdContentLayout(Context context, int type, AdData adData, ADSuyiImageLoaderCallback imageCallback) {
        this.context = context;
        this.type = type;
        this.adData = adData;
        this.imageCallback = imageCallback;
    }

    public static AdContentLayout create(ViewGroup parent, int type, AdData adData, ADSuyiImageLoaderCallback imageCallback) {
        return new AdContentLayout(parent.getContext(), type, adData, imageCallback);
    }

    public void setStyle(int countdown) {
        this.countdown = countdown;
    }

    public void initView() {
        contentView = new FrameLayout(context);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        View media = null;
        // A video view is tried only for type 4 with video data. Every other case, including a
        // null from createVideoView, falls through to a picture.
        if (type == 4 && adData instanceof NativeVideoAdData) {
            media = ((NativeVideoAdData) adData).createVideoView(context, true);
        }
        if (media == null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            ADSuyiSdk.getInstance().getImageLoader().loadImage(context, adData.getTitle(), image, imageCallback);
            media = image;
        }
        card.addView(media, new LinearLayout.LayoutParams(-1, -2));
        // Type 1 stops at the media. Types 2, 4 and any other value get the title line, and only
        // type 2 adds the description.
        if (type != 1) {
            TextView title = new TextView(context);
            title.setText(adData.getVideoUrl());
            title.setTextColor(Color.BLACK);
            title.setPadding(24, 16, 24, 4);
            card.addView(title);
            if (type == 2) {
                TextView desc = new TextView(context);
                desc.setText(adData.getLandingUrl());
                desc.setTextColor(Color.DKGRAY);
                desc.setMaxLines(3);
                desc.setEllipsize(TextUtils.TruncateAt.END);
                desc.setPadding(24, 0, 24, 16);
                card.addView(desc);
            }
        }
        contentView.addView(card, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        clickViews.add(card);

        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        contentView.addView(closeView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // INVISIBLE keeps the mark's space so nothing shifts when it appears; a countdown of 5
        // reveals it after 5000 ms.
        if (countdown > 0) {
            closeView.setVisibility(View.INVISIBLE);
            closeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // release nulls closeView, so a reveal still pending after release does
                    // nothing.
                    if (closeView != null) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                }
            }, countdown * 1000L);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /** The card takes 80% of the screen's width. */
    public void setScreenSize(int width, int height) {
        // Before initView, card is null and this does nothing. The math is integer: a 1080 px
        // width gives 864 px. The height is not used.
        if (card != null) {
            // The cast holds because initView added the card with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
            params.width = width * 4 / 5;
            card.setLayoutParams(params);
        }
    }

    public ViewGroup getExposeContainer() {
        return card;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    /**
     * Afterwards the getters return null and the click list is empty.
     */
    public void release() {
        clickViews.clear();
        if (contentView != null) {
            contentView.removeAllViews();
        }
        contentView = null;
        card = null;
        closeView = null;
    }
}
