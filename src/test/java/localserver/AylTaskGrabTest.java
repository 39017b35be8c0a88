package localserver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavia.frame.api.bean.AylListData;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.enum_.SystemEnum;
import com.zaltavia.frame.common.event.EventMessage;
import com.zaltavia.frame.common.manager.ActivityManager2;
import com.zaltavia.module_common.init.AylTaskManager;
import com.zaltavia.testsupport.Backend;
import com.zaltavia.testsupport.ShadowClassUtils;
import com.zaltavia.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * AylTaskManager against the local stand-in of the Aiyingli API: after init has exchanged a token,
 * a grab succeeds; a second grab while that order runs gets code 102, so the running task is given
 * up and the clicked one grabbed again, as the code is written.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a second instrumented package), where AylTaskManager is first used.
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.alibaba.android.arouter.launcher"})
// The grab runs first: AylTaskManager reads its host on first use.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AylTaskGrabTest {

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(EventMessage<Object> message) {
            codes.add(message.getCode());
        }
    }

    /** "code orderId" of each grab reply, as AylTaskManager logs them. */
    private static List<String> grabs() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.msg.startsWith("rob task = ")) continue;
            JsonObject reply = JsonParser.parseString(item.msg.substring("rob task = ".length())).getAsJsonObject();
            out.add(reply.get("code").getAsInt() + " " + reply.getAsJsonObject("data").get("orderId").getAsString());
        }
        return out;
    }

    @Test
    public void aGrabWhileAnotherOrderRunsGivesThatOneUpAndGrabsAgain() throws Exception {
        // A backend of its own; AylTaskManager first reads its host here.
        String shared = System.getProperty(CommonEndpoints.AYL_PROPERTY);
        System.setProperty(CommonEndpoints.AYL_PROPERTY, new LocalBackend().url());
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager2.getInstance().init(app);
        Events events = new Events();
        EventBus.getDefault().register(events);

        AylTaskManager.INSTANCE.init();
        Backend.waitFor(() -> !SPUtils.getInstance().get("ayl_token", "").isEmpty());

        // Each order that ends up grabbed opens its detail page, which first posts event 6013.
        AylTaskManager.INSTANCE.robTask(new AylListData.BusData("A7101", 1));
        Backend.waitFor(() -> events.codes.size() == 1);
        AylTaskManager.INSTANCE.robTask(new AylListData.BusData("A7102", 1));
        Backend.waitFor(() -> events.codes.size() == 2);

        assertEquals(List.of("200 A7101", "102 A7101", "200 A7102"), grabs());
        assertEquals(List.of(6013, 6013), events.codes);
        EventBus.getDefault().unregister(events);
        if (shared == null) System.clearProperty(CommonEndpoints.AYL_PROPERTY); else System.setProperty(CommonEndpoints.AYL_PROPERTY, shared);
    }

    @Test
    public void eachAppSendsTheKeyThatGoesWithItsSecret() {
        String appId = ConfigManager.appId;
        for (SystemEnum app : SystemEnum.values()) {
            ConfigManager.appId = app.id;
            // The resources name each pair "<app>-ayl-key" and "<app>-ayl-secret".
            assertEquals(app.name(), AylTaskManager.INSTANCE.getAppSecret().replace("-ayl-secret", ""),
                    AylTaskManager.INSTANCE.getAppKey().replace("-ayl-key", ""));
        }
        ConfigManager.appId = appId;
    }
}
