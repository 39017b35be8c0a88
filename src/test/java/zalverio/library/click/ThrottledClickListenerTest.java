/*
 * Checks that ThrottledClickListener drops a second click on the same view within 500 ms but not a
 * click on another view, using Robolectric's shadow clock, which the instrumented package reads as
 * System.currentTimeMillis.
 */
package zalverio.library.click;

import static org.junit.Assert.assertEquals;

import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "zalverio.library.click") // so that System.currentTimeMillis follows the test clock
public class ThrottledClickListenerTest {
  private final List<Integer> clicks = new ArrayList<>();
  private final ThrottledClickListener listener = new ThrottledClickListener() {
    @Override public void onThrottledClick(View view) { clicks.add(view.getId()); }
  };

  private View view(int id) {
    View v = new View(RuntimeEnvironment.getApplication());
    v.setId(id);
    v.setOnClickListener(listener);
    return v;
  }

  @Test public void repeatClickOnOneViewWithin500msIsDroppedButAnotherViewPasses() {
    View a = view(1), b = view(2);
    ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    a.performClick();
    ShadowSystemClock.advanceBy(Duration.ofMillis(500));
    a.performClick();
    b.performClick();
    ShadowSystemClock.advanceBy(Duration.ofMillis(501));
    b.performClick();
    // At 10 000 ms a passes; at 10 500 ms a is dropped because exactly 500 ms is still inside the
    // window, while b passes as its first click; at 11 001 ms b passes again, 501 ms after its
    // last accepted click.
    assertEquals(List.of(1, 2, 2), clicks);
  }
}
