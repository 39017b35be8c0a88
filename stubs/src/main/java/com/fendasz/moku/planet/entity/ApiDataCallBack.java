// A stand-in for the Moku task SDK's ApiDataCallBack (com.fendasz.moku.planet), which is not served:
// the answer of one data call, on the main thread.
package com.fendasz.moku.planet.entity;

public interface ApiDataCallBack<T> {
    void success(int code, T data);

    void error(int code, String message);
}
