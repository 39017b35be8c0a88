/*
 * Feeds a ViewPager with one full-page ImageView per image string, loading each image through
 * ImageLoader. A tap closes the hosting Activity and a long press saves that image. The page
 * object returned by instantiateItem is the view itself, which is why isViewFromObject compares by
 * identity and destroyItem casts the object back to View.
 */
package com.yj.zbsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.core.imageloader.core.ImageLoader;
import com.yj.zbsdk.image.ImageSaver;

import java.util.List;

public class ZB_ImageViewerAdapter extends PagerAdapter {
    private Context                 context;//上下文
    private List<String>            images; //图片链接

    public ZB_ImageViewerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        String imageUrl;
        // Any string containing "http" anywhere is used as a full URL; others are treated as paths
        // and prefixed, e.g. "a/b.png" becomes the resource base URL followed by "a/b.png".
        if (images.get(position).contains("http")) {
            imageUrl = images.get(position);
        } else {
            imageUrl = ApiUrls.getResourceBaseUrl() + images.get(position);
        }
        imageView.setOnLongClickListener(v -> onImageLongClick(imageUrl, v));
        imageView.setOnClickListener(ZB_ImageViewerAdapter::finishActivity);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        container.addView(imageView);
        return imageView;
    }

    private boolean onImageLongClick(String imageUrl, View view) {
        ImageSaver.INSTANCE.saveImage(context, imageUrl);
        // Returning true consumes the long press, so the click listener does not also fire and
        // finish the Activity.
        return true;
    }

    private static void finishActivity(View view) {
        ((Activity) view.getContext()).finish();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
