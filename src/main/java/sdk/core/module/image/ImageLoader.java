package sdk.core.module.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads task icons with Glide. */
public class ImageLoader {
    /** Icon size in pixels. */
    public static int defaultSize = 120;
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** The icon as given (the server's thumbnails are already small). */
    public static String buildThumbUrl(String url) {
        return url;
    }

    public void load(String url, ImageView view, int width, int height, boolean circle) {
        RequestOptions options = new RequestOptions().override(width, height);
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(view).load(url).apply(options).into(view);
    }
}
