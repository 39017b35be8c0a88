/*
 * Builds three-step chains with RequestCanceller and checks how a StoragePermissionTask guard in
 * the middle either stops the chain or lets it go on. Step tasks append name:input to log, and a
 * recording TaskChainListener appends finished and stopped events by depth. The chain completes
 * asynchronously, so both lists are synchronized and each test polls with waitFor before
 * asserting. In the denied case only the depths before the guard finish and the guard's depth
 * reports stopped. In the granted case every depth finishes, and the reporter sees the first
 * step's output and the last step's result.
 */
package com.yj.zbsdk.core.flow;

import static com.zaltavia.testsupport.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.yj.zbsdk.core.storage.PrefsStore;
import com.yj.zbsdk.core.utils.AppContext;
import com.yj.zbsdk.task.StoragePermissionTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's flow engine: a guard chain built by RequestCanceller and run by its TaskRunner. */
@RunWith(RobolectricTestRunner.class)
public class TaskFlowTest {

    private Application app;
    /**
     * Filled from the chain's callbacks while the test thread polls it with waitFor, so it is
     * synchronized like log.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both are initialised with the Robolectric application before each test builds a chain.
        PrefsStore.init(app);
        AppContext.init(app);
    }

    /** Records its input and returns a fixed value. */
    private class Step extends BaseTask<Object, Object> {
        private final String name;
        private final Object out;

        Step(String name, Object out) {
            this.name = name;
            this.out = out;
        }

        @Override
        protected Object execute(Object in, Object last, TaskRunner runner, ProgressReporter<Object, Object> reporter) {
            // The logged input shows what reached this step: in the granted chain after logs true,
            // the value first returned, so the guard passes its input through.
            log.add(name + ":" + in);
            return out;
        }
    }

    private TaskChainListener recorder() {
        return new TaskChainListener() {
            @Override
            public void onStepStopped(TaskRunner runner, ProgressInfo state, int step, int totalStep, boolean cancelled) {
                events.add("stopped:" + step);
            }

            @Override
            public void onStepFinished(TaskRunner runner, ProgressInfo state, int step, int totalStep, boolean skipped, boolean cancelled) {
                // Recorded as depth/total; with three bound tasks the total is 3 and depths run
                // from -1 for the flow root up to 3.
                events.add("finished:" + step + "/" + totalStep);
            }
        };
    }

    @Test
    public void chainStopsAtTheDeniedPermissionStep() throws Exception {
        // Depths: flow root -1, its value step 0, then first 1, the guard 2, after 3.
        RequestCanceller.create("test-denied")
                .bindTask(new Step("first", true))
                .bindTask(new StoragePermissionTask())
                .bindTask(new Step("after", "done"))
                .build()
                .addListener(recorder())
                .schedule();

        // Waits on the stop event rather than a fixed delay; WRITE_EXTERNAL_STORAGE is never
        // granted in this test, so the guard denies.
        waitFor(() -> events.contains("stopped:2"));
        assertEquals(Arrays.asList("first:true"), log);
        // There is no after:true and no finished:2, so a denied guard ends the chain without any
        // later step or finish callback.
        assertEquals(Arrays.asList("finished:-1/3", "finished:0/3", "finished:1/3", "stopped:2"), events);
    }

    @Test
    public void grantedChainRunsEveryStepInOrderAndReportsTheLastResult() throws Exception {
        // Granting this permission is the only difference from the denied test, and it lets the
        // guard pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestCanceller.create("test-granted")
                .bindTask(new Step("first", true))
                .bindTask(new StoragePermissionTask())
                .bindTask(new Step("after", "done"))
                .setReporter(new ProgressReporter<Object, Object>() {
                    @Override
                    public void run(TaskRunner runner, Object input, Object output, ProgressInfo info, boolean cancelled, boolean success) {
                        events.add("reported:" + input + "->" + output);
                    }
                })
                .getTaskStore()
                .addListener(recorder())
                .schedule();

        // Waits for the reporter, which gets input true and output done: the value first returned
        // and the value after returned.
        waitFor(() -> events.contains("reported:true->done"));
        assertEquals(Arrays.asList("first:true", "after:true"), log);
        // The reporter event arrives last, after finished:3/3 for the final step.
        assertEquals(Arrays.asList("finished:-1/3", "finished:0/3", "finished:1/3", "finished:2/3",
                "finished:3/3", "reported:true->done"), events);
    }
}
