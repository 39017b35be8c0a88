/*
 * Declares loading a URL's image into an ImageView, with an overload that also takes an
 * AdSimpleCallback.
 */
package zalverio.library.contract;

import zalverio.library.contract.callback.AdSimpleCallback;

import android.content.Context;
import android.widget.ImageView;

public interface AdImageLoader {

    void loadImage(Context context, String imageUrl, ImageView imageView);

    void loadImage(Context context, String imageUrl, ImageView imageView, AdSimpleCallback callback);
}
