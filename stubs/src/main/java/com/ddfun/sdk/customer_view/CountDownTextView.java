// Stand-in for the ddfun task-wall SDK (com.ddfun.sdk, not served): plain beans and one view, only the members the app calls; its R ids come from the layouts in src/main/res.
package com.ddfun.sdk.customer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view a task card shows its remaining time in. */
public class CountDownTextView extends TextView {
    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
