package localserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zaltavia.frame.api.bean.AylListData;
import com.zaltavia.frame.common.event.EventMessage;
import com.zaltavia.frame.common.manager.ActivityManager2;
import com.zaltavia.module_common.init.AylTaskManager;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * AylTaskManager against the local stand-in of the Aiyingli API: after init has exchanged a token,
 * a grab succeeds; a second grab while that order runs gets code 102, so the running task is given
 * up and the clicked one grabbed again, as the code is written.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a second instrumented package), where AylTaskManager is first used.
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.alibaba.android.arouter.launcher"})
public class AylTaskGrabTest {

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage<Object> message) {
            codes.add(message.getCode());
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
    }

    @Test
    public void aGrabWhileAnotherOrderRunsGivesThatOneUpAndGrabsAgain() throws Exception {
        // A backend of its own, whose calls it reads; AylTaskManager first reads its host here.
        String shared = System.getProperty(CommonEndpoints.AYL_PROPERTY);
        System.setProperty(CommonEndpoints.AYL_PROPERTY, new LocalBackend().url());
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ActivityManager2.getInstance().init(app);
        Events events = new Events();
        EventBus.getDefault().register(events);

        AylTaskManager.INSTANCE.init();
        await(() -> !SPUtils.getInstance().get("ayl_token", "").isEmpty());
        List<String> log = CommonEndpoints.running.aylLog;
        log.clear();

        AylTaskManager.INSTANCE.robTask(new AylListData.BusData("A7101", 1));
        await(() -> log.size() == 1);
        AylTaskManager.INSTANCE.robTask(new AylListData.BusData("A7102", 1));
        await(() -> log.size() == 4);
        for (int i = 0; i < 100 && events.codes.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("rob A7101 200", "rob A7102 102", "giveUp 7101 200", "rob A7102 200"), new ArrayList<>(log));
        // Each order that ends up grabbed opens its detail page, which first posts event 6013.
        assertEquals(List.of(6013, 6013), events.codes);
        EventBus.getDefault().unregister(events);
        if (shared == null) System.clearProperty(CommonEndpoints.AYL_PROPERTY); else System.setProperty(CommonEndpoints.AYL_PROPERTY, shared);
    }
}
