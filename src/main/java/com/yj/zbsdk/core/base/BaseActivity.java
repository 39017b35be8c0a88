/*
 * Base for the SDK's screens: it installs a shared root layout with a toolbar, then places each
 * subclass layout inside that root's content area. Every lifecycle callback is forwarded to a
 * DefaultLifecycleDelegate, and several also record the new state in ActivityMonitor so other code
 * can ask which screen is current and in what state. Subclasses supply getLayoutId and initViews
 * and may override the toolbar, status-bar and title hooks, which onCreate calls in a fixed order.
 * Data listeners added here are stored by the delegate.
 */
package com.yj.zbsdk.core.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.yj.zbsdk.R;
import com.yj.zbsdk.core.lifecycle.DataKey;
import com.yj.zbsdk.core.lifecycle.DataListener;
import com.yj.zbsdk.core.lifecycle.LifecycleDelegate;
import com.yj.zbsdk.core.lifecycle.impl.DefaultLifecycleDelegate;
import com.yj.zbsdk.core.manager.ActivityRegistry;
import com.yj.zbsdk.core.manager.ActivityStack;
import com.yj.zbsdk.core.utils.ActivityMonitor;
import com.yj.zbsdk.core.utils.EventBus;
import com.yj.zbsdk.core.utils.StatusBarHelper;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleDelegate {
    /**
     * Receives every lifecycle call of this Activity and holds the data listeners added through
     * addListener.
     */
    private final DefaultLifecycleDelegate delegate = DefaultLifecycleDelegate.create();
    protected Toolbar   toolbar;
    protected TextView titleView;

    private   ViewGroup      rootView;
    /**
     * Holds the subclass layout; after the first inflateLayout call it carries the
     * android.R.id.content id.
     */
    private   FrameLayout    contentContainer;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the super version directly, because this class overrides setContentView to inflate
        // into the content container instead of replacing the root.
        super.setContentView(R.layout.zb_activity_root);
        // Read before inflateLayout runs, while the framework's own content frame still has
        // android.R.id.content; inflateLayout later moves that id to contentContainer.
        rootView= findViewById(android.R.id.content);
        contentContainer = findViewById(R.id.layout_content);
        delegate.onCreate(savedInstanceState);
        StatusBarHelper.INSTANCE.apply(this, isStatusBarEnabled());
        ActivityRegistry.getInstance().register(this);
        ActivityMonitor.getInstance().addActivity(this);
        ActivityMonitor.getInstance().setActivityState(this, ActivityStack.ActivityState.CREATED);
        // Order matters: the toolbar is bound first, then the subclass layout is inflated, so
        // initData, initListeners and initViews can all find the subclass's views.
        initToolbar();
        setupLayout();
        initData();
        initListeners();
        initViews();
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Calls from subclasses land inside the content container, so the root layout and toolbar
        // stay in place and each call replaces the previous content.
        inflateLayout(layoutResID);
    }
    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected void initToolbar() {
        toolbar = findViewById(R.id.toolbar_root);
        titleView = findViewById(R.id.toolbar_title);

        toolbar.setVisibility(isToolbarVisible()?View.VISIBLE:View.GONE);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Title text is shown in titleView instead, so the action bar's own title is hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        }
    }

    public String getTitleText() {
        // An empty result leaves the framework title in place; see onTitleChanged.
        return "";
    }


    public void setupLayout() {
        inflateLayout(getLayoutId());
    }

    /**
     * Inflates with attachToRoot false so the child gets layout params from contentContainer, then
     * adds it after clearing old children. Moving android.R.id.content from the root frame to the
     * container makes later lookups of that id find the area below the toolbar rather than the
     * whole screen.
     */
    private void inflateLayout(@LayoutRes int layoutResID) {
        View child = LayoutInflater.from(this)
                .inflate(layoutResID, contentContainer, false);
        contentContainer.setId(android.R.id.content);
        rootView.setId(View.NO_ID);
        contentContainer.removeAllViews();
        contentContainer.addView(child);
    }

    private void onNavigationClicked(View view) {
        // The toolbar's navigation icon acts like the system back button, so the delegate's
        // onBackPressed also runs.
        onBackPressed();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The framework title is applied first, then a non-empty getTitleText overrides it; e.g. a
        // subclass returning "Tasks" still shows "Tasks" after setTitle("Other").
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String titleStr = this.getTitleText();
        if (titleView != null && !TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }

    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        delegate.onCreate(savedInstanceState, persistentState);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        delegate.onStart();
        ActivityMonitor.getInstance().setActivityState(this, ActivityStack.ActivityState.STARTED);
    }

    @Override
    @CallSuper
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        delegate.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        delegate.onResume();
        ActivityMonitor.getInstance().setActivityState(this, ActivityStack.ActivityState.RESUMED);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // In the teardown callbacks the delegate runs before super, mirroring the setup callbacks
        // where super runs first.
        delegate.onPause();
        super.onPause();
        ActivityMonitor.getInstance().setActivityState(this, ActivityStack.ActivityState.PAUSED);
    }

    @Override
    @CallSuper
    protected void onStop() {
        delegate.onStop();
        super.onStop();
        ActivityMonitor.getInstance().setActivityState(this, ActivityStack.ActivityState.STOPPED);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        delegate.onDestroy();
        ActivityMonitor.getInstance().clearActivityState(this);
        ActivityMonitor.getInstance().removeActivity(this);
        // Unregistering from EventBus here means subclasses that register themselves do not have
        // to unregister in their own onDestroy.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart();
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
        // SAVE_INSTANCE is recorded after the save completes; a later onStop or onResume
        // overwrites it.
        ActivityMonitor.getInstance().setActivityState(this, ActivityStack.ActivityState.SAVE_INSTANCE);
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        delegate.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        delegate.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(intent);
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        super.onBackPressed();
        delegate.onBackPressed();
    }

    @Override
    @CallSuper
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.onAttachedToWindow();
    }

    @Override
    @CallSuper
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetachedFromWindow();
    }

    @Override
    @CallSuper
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final <T> void addListener(@NonNull DataKey<T> key, @NonNull DataListener<T> listener) {
        delegate.addListener(key, listener);
    }

    @Override
    public final <T> void addListener(@NonNull DataListener<T> listener) {
        delegate.addListener(listener);
    }

    @Override
    public final boolean removeListeners(DataKey... keys) {
        return delegate.removeListeners(keys);
    }

    /**
     * Layout resource that setupLayout places inside the content container during onCreate.
     */
    public abstract int getLayoutId();
    public boolean isToolbarVisible(){
        return true;
    }
    public void initData(){}
    /**
     * Called last in onCreate, after the layout is inflated and initData and initListeners have
     * run.
     */
    protected abstract void initViews();
    public void initListeners(){}
}
