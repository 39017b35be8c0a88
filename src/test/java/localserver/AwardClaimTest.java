package localserver;

import static org.junit.Assert.assertEquals;

import com.zaltavia.frame.api.CommonService;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.dto.SkinCanAwardReq;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.api.LoginApi;
import com.zaltavia.module_login.data.LoginData;
import com.zaltavia.module_login.req.LoginReq;
import com.zaltavia.utils.Utils;
import com.zaltavia.utils.coder.MD5Coder;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A login, then award claims, through the app's RetrofitManager and CommonService against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class AwardClaimTest {
  interface Call<T> { Observable<T> send(String sign, RequestBody body); }

  @BeforeClass public static void backend() throws Exception {
    LocalBackend.start();
  }

  /** Signs the params as every caller does: MD5 of the body followed by its length. */
  private static <T> T post(Object req, Call<T> call) {
    String params = RetrofitManager.getInstance().getParams(req);
    RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
    return call.send(MD5Coder.encode(params + params.length()), body).compose(RxAdapter.exceptionTransformer()).blockingFirst();
  }

  /** The key the reward screens derive from an award token. */
  private static String key(String token) {
    return MD5Coder.getSHA256StrJava(MD5Coder.getSHA256StrJava(token).substring(10, 40)).substring(10, 50);
  }

  private static int refusedCode(Runnable claim) {
    try {
      claim.run();
      return 0;
    } catch (RuntimeException e) {
      return ((ResponseThrowable) e.getCause()).code;
    }
  }

  @Test public void aRightKeyCreditsCoinsOnceWhileAWrongKeyOrASecondClaimIsRefused() {
    Utils.init(RuntimeEnvironment.getApplication());
    LoginApi login = RetrofitManager.getInstance().getmRetrofit().create(LoginApi.class);
    RespDTO<LoginData> user = post(new LoginReq("award-test-device", "robolectric", "", "测试", "", 1), login::login);
    TokenManager.saveToken(user.data.getBusData().getToken());
    CommonService api = RetrofitManager.getInstance().getCommonService();

    assertEquals(0, post(new SkinCanAwardReq("joke", 7, ""), api::skinCanGetAward).data.getBusData().getCan());
    String token = post(null, api::getToken).data.getBusData().getToken();
    assertEquals("10", post(new SkinCanAwardReq("joke", 7, key(token)), api::skinGetAward).data.getBusData().getCoin());
    assertEquals(2, post(new SkinCanAwardReq("joke", 7, ""), api::skinCanGetAward).data.getBusData().getCan());

    String again = post(null, api::getToken).data.getBusData().getToken();
    assertEquals(400, refusedCode(() -> post(new SkinCanAwardReq("joke", 7, key(again)), api::skinGetAward)));
    String other = post(null, api::getToken).data.getBusData().getToken();
    assertEquals(400, refusedCode(() -> post(new SkinCanAwardReq("joke", 8, key(other) + "0"), api::skinGetAward)));
    assertEquals("10", post(null, api::getUserBaseInfo).data.getBusData().getCoin_balance());
  }

  @Test public void aWrongSignIsRefused() {
    Utils.init(RuntimeEnvironment.getApplication());
    String params = RetrofitManager.getInstance().getParams(null);
    RequestBody body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params);
    assertEquals(403, RetrofitManager.getInstance().getCommonService().getToken(MD5Coder.encode(params), body).blockingFirst().code);
  }
}
