package zalverio.library.contract.data;

import android.view.View;

import java.util.List;

/**
 * Common ad material and view-binding calls shared by all ad formats.
 */
public interface AdData {

    int getAdType();

    boolean isDownloadApp();

    String getDesc();

    String getIconUrl();

    String getTitle();

    String getImageUrl();

    List<String> getImageUrls();

    String getVideoUrl();

    String getLandingUrl();

    String getSdkSign();

    int getVideoDuration();

    String getButtonText();

    /**
     * Down and up coordinates of the touch, plus the view and clicked-view positions.
     */
    void setTouchPoints(int downX, int downY, int upX, int upY, int viewX, int viewY, int clickViewX, int clickViewY);

    void registerView(View view);

    void registerViewWithClick(View view, boolean allowVideoClick);

    void setCloseView(View view);

    void unregisterView(View view);

    /**
     * Forward the host's lifecycle so playback and tracking can pause and resume.
     */
    void onResume();

    void onPause();

    /**
     * Frees the ad's views and callbacks; nothing is reported after it.
     */
    void release();

    /**
     * Style of the in-app notice the ad is shown in.
     */
    int getNoticeStyle();

    /**
     * Notice image for the light and the dark theme.
     */
    String getNoticeImageUrl();

    String getNoticeDarkImageUrl();
}
