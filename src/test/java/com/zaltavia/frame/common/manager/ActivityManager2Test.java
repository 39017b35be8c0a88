package com.zaltavia.frame.common.manager;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityManager2Test {

    /** The top activity follows the lifecycle callbacks: the newest open one, the one below once it closes; exitApp finishes the rest. */
    @Test
    public void tracksTopActivityAndExits() {
        ActivityManager2 manager = ActivityManager2.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), manager.currentActivity());

        second.pause().stop().destroy();
        assertSame(first, manager.currentActivity());

        manager.exitApp();
        assertTrue(first.isFinishing());
    }
}
