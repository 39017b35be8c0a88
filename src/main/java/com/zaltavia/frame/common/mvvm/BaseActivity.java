/*
 * Base screen that registers itself with ActivityManager from creation until destruction. It
 * builds its content from a layout id, under a title bar unless the subclass turns it off, then
 * calls initView, initData and initListener in that order.
 */
package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltavia.frame.common.manager.ActivityManager;

/**
 * A screen: shows the layout {@link #onBindLayout()} names (under a title bar when
 * {@link #enableToolbar()}), then runs initView, initData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        // Inflated with no parent, so the layout root's own layout params are dropped;
        // ToolbarWrapper or setContentView supplies new ones.
        View content = getLayoutInflater().inflate(onBindLayout(), null);
        setContentView(enableToolbar() ? ToolbarWrapper.wrap(this, content) : content);
        // initView runs first so initData and initListener find the views already set up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    protected abstract int onBindLayout();

    protected boolean enableToolbar() {
        return true;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void initListener() {
    }

    public Context getContext() {
        return this;
    }
}
