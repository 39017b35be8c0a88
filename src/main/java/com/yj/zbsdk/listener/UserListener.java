package com.yj.zbsdk.listener;

/** Host hook about the SDK user (ZbSdk.userApi); the SDK calls none of its members. */
public interface UserListener {

}
