/*
 * Checks RxAdapter.exceptionTransformer: thrown timeout, connection and JSON parse errors become
 * ResponseThrowable with ExceptionHandler's codes, a reply with code 1 fails carrying the server's
 * message, a FORBIDDEN reply fails with a fixed banned-account message instead of the server's,
 * and a reply with code 200 passes through as one value.
 */
package com.zaltavia.frame.api.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;
import com.zaltavia.frame.api.dto.RespDTO;
import io.reactivex.Observable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import org.junit.Test;

public class RxAdapterTest {
  private static ResponseThrowable failure(Observable<Object> source) {
    // Subscribes synchronously with test() and casts the first error, so a source that emits a
    // value and no error makes get(0) throw.
    return (ResponseThrowable) source.compose(RxAdapter.exceptionTransformer()).test().errors().get(0);
  }

  private static RespDTO<Object> reply(int code, String msg) {
    RespDTO<Object> r = new RespDTO<>();
    r.code = code;
    r.msg = msg;
    return r;
  }

  @Test public void transportErrorsBecomeTheCodesTheScreensShow() {
    ResponseThrowable timeout = failure(Observable.error(new SocketTimeoutException("slow")));
    assertEquals(ExceptionHandler.SYSTEM_ERROR.TIMEOUT_ERROR, timeout.code);
    assertEquals("连接超时", timeout.message);
    assertEquals(ExceptionHandler.SYSTEM_ERROR.NETWORD_ERROR, failure(Observable.error(new ConnectException())).code);
    assertEquals(ExceptionHandler.SYSTEM_ERROR.PARSE_ERROR, failure(Observable.error(new JsonParseException("x"))).code);
  }

  @Test public void aReplyWithAnErrorCodeFailsWithTheServersCodeAndABannedAccountIsToldSo() {
    assertEquals("余额不足", failure(Observable.just(reply(1, "余额不足"))).message);
    ResponseThrowable banned = failure(Observable.just(reply(ExceptionHandler.SYSTEM_ERROR.FORBIDDEN, "x")));
    assertEquals(ExceptionHandler.SYSTEM_ERROR.FORBIDDEN, banned.code);
    assertEquals("您账号已被封，请联系客服处理", banned.message);
    Observable.just((Object) reply(200, "ok")).compose(RxAdapter.exceptionTransformer()).test().assertValueCount(1);
  }
}
