package com.yj.zbsdk.listener;

/** Host hook about task services (ZbSdk.taskService); the SDK calls none of its members. */
public interface TaskServiceListener {

}
