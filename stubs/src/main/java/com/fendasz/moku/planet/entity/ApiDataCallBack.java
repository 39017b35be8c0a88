// A stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the task list's answer callback.
package com.fendasz.moku.planet.entity;

public interface ApiDataCallBack<T> {
    void success(int code, T data);

    void error(int code, String message);
}
