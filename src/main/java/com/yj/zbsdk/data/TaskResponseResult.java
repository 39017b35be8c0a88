package com.yj.zbsdk.data;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every SDK endpoint's answer: a code and a message. Code 200 is success. The
 * CPA endpoints write the keys capitalised (Code, Msg).
 */
public class TaskResponseResult {

    /**
     * A missing code stays 0, which is not success. Gson also reads the capitalised alternate key.
     */
    @SerializedName(value = "code", alternate = {"Code"})
    private int code;
    @SerializedName(value = "msg", alternate = {"Msg", "message"})
    private String msg;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
