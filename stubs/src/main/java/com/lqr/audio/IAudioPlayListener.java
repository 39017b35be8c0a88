// A stand-in for the LQR audio library's IAudioPlayListener: a player's start, stop and completion.
package com.lqr.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
