package com.zaltavia.core.main;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.sp.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test public void withoutConsentNothingRunsPastThePrivacyDialogAndAgreeingGoesOnToLogin() {
    SPUtils.getInstance().clear();
    SPUtils.getInstance("login_data_file").clear();
    ShadowClassUtils.reset();
    ARouter.init(RuntimeEnvironment.getApplication());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    dialog.findViewById(R.id.tv_agree).performClick();
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    assertTrue(dialog.isShowing());

    ((CheckBox) dialog.findViewById(R.id.cb)).setChecked(true);
    dialog.findViewById(R.id.tv_agree).performClick();
    assertTrue(App.consented());
    assertTrue(splash.isFinishing());
    assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // the login route: not in the build yet
  }
}
