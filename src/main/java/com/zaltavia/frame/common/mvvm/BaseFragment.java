/*
 * Base page that inflates its layout into the container without attaching it, optionally under the
 * host activity's title bar. It calls initView and then initData once the view exists. Unlike
 * BaseActivity, the title bar is off by default.
 */
package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page: shows the layout {@link #onBindLayout()} names (under a title bar when
 * {@link #enableToolbar()}), then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(onBindLayout(), container, false);
        // requireActivity() throws when the fragment is not attached; the bar shows the activity's
        // title, and its back arrow finishes the whole activity.
        return enableToolbar() ? ToolbarWrapper.wrap(requireActivity(), content) : content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract int onBindLayout();

    protected boolean enableToolbar() {
        return false;
    }

    protected abstract void initView();

    protected abstract void initData();
}
