/*
 * An AppCompatImageView with only the code and XML constructors, adding no behaviour of its own.
 */
package com.yj.zbsdk.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The SDK's image view (back buttons). */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
