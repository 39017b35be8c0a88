package com.zaltavia.frame.common.manager;

import android.app.Activity;

/** The screen the test route opens. */
public class RouteTargetActivity extends Activity {
}
