/*
 * The host activity forwards its callbacks here, and two listener sets are kept: keyed listeners
 * stored per DataKey, and catch-all listeners. onActivityResult wraps its arguments in an
 * ActivityResultEvent and hands it to both sets, keyed ones first. onRequestPermissionsResult
 * passes straight to PermissionManager, and onDestroy empties both sets.
 */
package com.yj.zbsdk.core.lifecycle.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;

import com.yj.zbsdk.core.event.model.ActivityResultEvent;
import com.yj.zbsdk.core.lifecycle.DataKey;
import com.yj.zbsdk.core.lifecycle.DataListener;
import com.yj.zbsdk.core.lifecycle.LifecycleDelegate;
import com.yj.zbsdk.core.permission.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle delegate of BaseActivity: the activity forwards each callback here; activity
 * results go to the listeners of DataKey.ACTIVITY_RESULT and to the listeners of every key.
 * Permission answers go to PermissionManager. Listeners are dropped when the activity is
 * destroyed. The other callbacks need nothing here.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DefaultLifecycleDelegate implements LifecycleDelegate {

    // DataKey does not override equals, so entries match by key instance; since its constructor is
    // private, keys are the class's own static constants.
    private final Map<DataKey, List<DataListener>> listeners = new HashMap<>();
    // Catch-all listeners; removeListeners never touches this list, and only onDestroy clears it.
    private final List<DataListener> allListeners = new ArrayList<>();

    public static DefaultLifecycleDelegate create() {
        return new DefaultLifecycleDelegate();
    }

    @Override
    public <T> void addListener(@NonNull DataKey<T> key, @NonNull DataListener<T> listener) {
        // The list for a key is created on the first add; adding the same listener twice stores it
        // twice, so it is called twice per event.
        List<DataListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    @Override
    public <T> void addListener(@NonNull DataListener<T> listener) {
        allListeners.add(listener);
    }

    @Override
    public boolean removeListeners(DataKey... keys) {
        boolean removed = false;
        for (DataKey key : keys) {
            // True if at least one key had listeners, e.g. removing ACTIVITY_RESULT after one add
            // returns true, and a second call returns false.
            removed |= listeners.remove(key) != null;
        }
        return removed;
    }

    private void dispatch(DataKey key, Object data) {
        List<DataListener> list = listeners.get(key);
        if (list != null) {
            // Iterates over a copy, so a listener may add or remove listeners during the call
            // without a ConcurrentModificationException; such changes take effect from the next
            // dispatch.
            for (DataListener listener : new ArrayList<>(list)) listener.call(data);
        }
        for (DataListener listener : new ArrayList<>(allListeners)) listener.call(data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fresh event is built per result, and the same instance goes to every listener.
        dispatch(DataKey.ACTIVITY_RESULT, new ActivityResultEvent(requestCode, resultCode, data));
    }

    public void onDestroy() {
        // After this, results reaching this delegate go to no listener until new ones are added.
        listeners.clear();
        allListeners.clear();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public void onStart() {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passed on unchanged; permission answers take no part in the DataKey listener dispatch.
        PermissionManager.getInstance().onRequestResult(requestCode, permissions, grantResults);
    }
}
