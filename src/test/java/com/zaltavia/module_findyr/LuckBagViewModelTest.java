package com.zaltavia.module_findyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.zaltavia.module_findyr.data.LuckBagUpCompletData;
import com.zaltavia.module_findyr.data.LuckBagUploadData;
import com.zaltavia.module_findyr.mvvm.model.GameTaskModel;
import com.zaltavia.module_findyr.mvvm.viewmodel.LuckBagViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.testsupport.Backend;

/** The lucky bag through its view model against the local backend, and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class LuckBagViewModelTest {

  /**
   * Opening a bag whose steps are not all handed in is refused with the server's message and no
   * dialog, and so is a step with a wrong code; once they are, the success dialog shows the price, and closing it opens the next bag's
   * dialog, which "go and do it" closes.
   */
  @Test
  public void aFullBagOpensTheSuccessDialogWithItsPriceThenTheNextBag() throws Exception {
    Backend.signIn("luckbag-test-device");
    TokenManager.saveZBToken(TokenManager.getToken());
    Application app = RuntimeEnvironment.getApplication();
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    LuckBagViewModel viewModel = new LuckBagViewModel(app, new GameTaskModel(app));

    // None of the bag's steps have been handed in yet, so this open is refused.
    viewModel.receiveLuckBag(activity, new LuckBagUpCompletData("0.50"), "0.50");
    Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("福袋任务未完成", ShadowToast.getTextOfLatestToast());
    assertNull(ShadowDialog.getLatestDialog());

    // A wrong code for rule 21 is rejected with its own message.
    viewModel.submit(new LuckBagUploadData(21, "000000"));
    Backend.waitFor(() -> "福袋码不正确".equals(ShadowToast.getTextOfLatestToast()));
    // Rules 21, 22 and 23 are handed in one by one; rule 23 gets an empty code, and the wait below
    // shows the bag complete after all three.
    String[] codes = {"FD2026", "HB2026", ""};
    for (int i = 0; i < 3; i++) {
      viewModel.submit(new LuckBagUploadData(21 + i, codes[i]));
    }
    // The value is null until the first answer arrives; complete_all of 1 means every step is
    // done.
    Backend.waitFor(() -> viewModel.getLuckBagData().getValue() != null
        && viewModel.getLuckBagData().getValue().getComplete_all() == 1);

    viewModel.receiveLuckBag(activity, new LuckBagUpCompletData("0.50"), "0.50");
    Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
    Dialog success = ShadowDialog.getLatestDialog();
    // The success dialog shows the price string passed in, unchanged.
    assertEquals("0.50", ((TextView) success.findViewById(R.id.tv_sum)).getText().toString());

    success.findViewById(R.id.btnDismiss).performClick();
    assertFalse(success.isShowing());
    // After the success dialog closes, the latest dialog is the next bag's.
    Dialog next = ShadowDialog.getLatestDialog();
    assertNotNull(next.findViewById(R.id.btn_up));
    assertEquals(true, next.isShowing());
    next.findViewById(R.id.btn_up).performClick();
    assertFalse(next.isShowing());
  }
}
