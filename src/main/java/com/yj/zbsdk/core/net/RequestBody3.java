package com.yj.zbsdk.core.net;

/** A request body that is one string sent as it is (the encrypted body of the CPA endpoints). */
public class RequestBody3 {

    final String content;

    public RequestBody3(String content) {
        this.content = content;
    }
}
