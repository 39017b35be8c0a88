/*
 * Converts any Throwable from a request into a ResponseThrowable carrying a numeric code from
 * SYSTEM_ERROR and a Chinese message meant for display. An incoming ResponseThrowable is updated
 * and returned as the same object. Every other type gets a new one whose code is chosen by the
 * first matching instanceof branch, with the message set after construction so the display text
 * replaces the one passed in.
 */
package com.zaltavia.frame.api.http;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ExceptionHandler {

    public interface APP_ERROR {
        int SUCC = 200; //成功标识
        int E_C_SUCC = 0;
    }

    public static ResponseThrowable handleException(Throwable throwable) {
        if (throwable instanceof ResponseThrowable) {
            ResponseThrowable ex = (ResponseThrowable) throwable;
            // The message is reset from getMessage() before the switch, so codes other than 401
            // and 402 keep that text; for example, code 500 falls to default and is returned with
            // its original message.
            ex.message = throwable.getMessage();
            switch (ex.code) {
                case SYSTEM_ERROR.TOKENERROR:
                    ex.message = "请重新登录";
                    ex.code = SYSTEM_ERROR.TOKENERROR;
                    break;
                case SYSTEM_ERROR.FORBIDDEN:
                    ex.message = "您账号已被封，请联系客服处理";
                    break;
                default:
                    break;
            }
            return ex;
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException
                || throwable instanceof MalformedJsonException) {
            // Gson and org.json parse failures, plus android.net.ParseException, all map to
            // PARSE_ERROR 1001 with one shared message.
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.PARSE_ERROR, throwable.getMessage());
            ex.message = "解析错误";
            return ex;
        } else if (throwable instanceof ConnectException) {
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.NETWORD_ERROR, throwable.getMessage());
            ex.message = "连接失败";
            return ex;
        } else if (throwable instanceof SSLException) {
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.SSL_ERROR, throwable.getMessage());
            ex.message = "证书验证失败";
            return ex;
        } else if (throwable instanceof ConnectTimeoutException) {
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.TIMEOUT_ERROR, throwable.getMessage());
            ex.message = "连接超时";
            return ex;
        } else if (throwable instanceof SocketTimeoutException) {
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.TIMEOUT_ERROR, throwable.getMessage());
            ex.message = "连接超时";
            return ex;
        } else if (throwable instanceof UnknownHostException) {
            // An unknown host reuses TIMEOUT_ERROR 1006, so only the message distinguishes it from
            // the two timeout branches above.
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.TIMEOUT_ERROR, throwable.getMessage());
            ex.message = "主机地址未知";
            return ex;
        } else {
            // Fallback for any other type: code UNKNOWN 1000, with the message copied unchanged
            // from the throwable, which may be null.
            ResponseThrowable ex = new ResponseThrowable(
                    SYSTEM_ERROR.UNKNOWN, throwable.getMessage());
            ex.message = throwable.getMessage();
            return ex;
        }
    }

    /**
     * An inner class, but since it holds only static final int constants, they are read as
     * ExceptionHandler.SYSTEM_ERROR.X without an instance and can serve as the switch case labels
     * above. Values below 1000 match HTTP status numbers, while the 1000 range labels failures
     * detected on the client.
     */
    public class SYSTEM_ERROR {

        public static final int TOKENERROR = 401;//token 无效
        public static final int FORBIDDEN = 402;//账号已被封

        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;

        /**
         * 服务器开小差
         */
        public static final int SERVICE_UNAVAILABLE = 503;
        /**
         * 服务器内部错误
         */
        public static final int INTERNAL_SERVER_ERROR = 500;
        /**
         * 请求超时
         */
        public static final int REQUEST_TIMEOUT = 408;
        /**
         * 未找到
         */
        public static final int NOT_FOUND = 404;
    }
}
