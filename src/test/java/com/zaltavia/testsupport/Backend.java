package com.zaltavia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.api.LoginApi;
import com.zaltavia.module_login.req.LoginReq;
import com.zaltavia.utils.coder.MD5Coder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import localserver.LocalBackend;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;

/** The local backend for tests: a fresh user signed in through the app's LoginApi, and waiting for answers. */
public final class Backend {
  private Backend() {}

  /** Starts the local backend (once) and stores the token of a new user of this device id. */
  public static void signIn(String deviceId) throws Exception {
    signIn(deviceId, "测试");
  }

  /** As {@link #signIn(String)}, for a user of this nickname. */
  public static void signIn(String deviceId, String nickname) throws Exception {
    LocalBackend.start();
    // The login call is signed with the MD5 of the JSON params followed by their length. Params of
    // 52 characters give MD5(params + "52").
    String params = RetrofitManager.getInstance().getParams(new LoginReq(deviceId, "robolectric", "", nickname, "", 1));
    // blockingFirst waits on this thread for the login reply, so the token is stored before signIn
    // returns.
    TokenManager.saveToken(RetrofitManager.getInstance().getmRetrofit().create(LoginApi.class)
        .login(MD5Coder.encode(params + params.length()), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params))
        .blockingFirst().data.getBusData().getToken());
  }

  /** Runs the main looper until the condition holds (the calls answer on other threads). */
  public static void waitFor(BooleanSupplier condition) {
    // The deadline is ten seconds from now. The condition is checked after every idle, so one that
    // already holds returns after a single idle.
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      try {
        // Leaves time between idles for the threads that answer the calls.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The local ad server's count of each tracking event (expose, click, …) of the ad. */
  public static JSONObject adReport(String adId) {
    try {
      // The path is appended to the base URL that start() returns, so that URL must end in "/".
      return new JSONObject(new String(new URL(LocalBackend.start() + "ad/report?adid=" + adId).openStream().readAllBytes(), StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
