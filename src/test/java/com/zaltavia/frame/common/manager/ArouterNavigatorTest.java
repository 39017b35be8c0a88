package com.zaltavia.frame.common.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.testsupport.ShadowClassUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ArouterNavigatorTest {

    /** A registered path opens its screen, with the value handed over under the navigator's key. */
    @Test
    public void navigateOpensRegisteredRouteWithItsValue() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowClassUtils.reset();
        ARouter.init(app);

        ArouterNavigator.navigate("/frametest/target", "http://tasks.example/publish?a=1");

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RouteTargetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://tasks.example/publish?a=1", next.getStringExtra(ArouterNavigator.KEY_PARAM));
    }
}
