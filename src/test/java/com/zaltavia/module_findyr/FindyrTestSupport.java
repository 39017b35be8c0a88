package com.zaltavia.module_findyr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.api.LoginApi;
import com.zaltavia.module_login.data.LoginData;
import com.zaltavia.module_login.req.LoginReq;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.coder.MD5Coder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import localserver.LocalBackend;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.robolectric.RuntimeEnvironment;

/** Signs a fresh device in against the local backend (both tokens) and waits for the main thread's work. */
final class FindyrTestSupport {
  private FindyrTestSupport() {
  }

  static void signIn(String device) throws Exception {
    LocalBackend.start();
    Utils.init(RuntimeEnvironment.getApplication());
    String params = RetrofitManager.getInstance().getParams(new LoginReq(device, "robolectric", "", "测试", "", 1));
    RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
    RespDTO<LoginData> user = RetrofitManager.getInstance().getmRetrofit().create(LoginApi.class)
        .login(MD5Coder.encode(params + params.length()), body).compose(RxAdapter.exceptionTransformer()).blockingFirst();
    TokenManager.saveToken(user.data.getBusData().getToken());
    TokenManager.saveZBToken(user.data.getBusData().getToken());
  }

  /** Runs the main looper (network replies land there) until the condition holds, for at most five seconds. */
  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(20);
    }
    if (!condition.getAsBoolean()) throw new AssertionError("timed out");
  }
}
