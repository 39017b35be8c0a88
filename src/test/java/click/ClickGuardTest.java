/*
 * Checks that ClickGuard passes a click to its wrapped listener only when its interceptor answers
 * false.
 */
package click;

import static org.junit.Assert.assertEquals;

import android.view.View;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {
  @Test public void interceptorThatAnswersTrueStopsTheClick() {
    AtomicInteger delegated = new AtomicInteger();
    boolean[] block = {true};
    ClickGuard guard = new ClickGuard(v -> delegated.incrementAndGet());
    guard.interceptor = () -> block[0];
    View view = new View(RuntimeEnvironment.getApplication());
    view.setOnClickListener(guard);
    view.performClick();
    // The array lets the lambda see the flip. The first click was blocked and this one must reach
    // the delegate, so the count ends at 1.
    block[0] = false;
    view.performClick();
    assertEquals(1, delegated.get());
  }
}
