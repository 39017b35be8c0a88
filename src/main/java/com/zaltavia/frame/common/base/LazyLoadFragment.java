package com.zaltavia.frame.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page that loads its data only when first shown: after its layout ({@link #getLayoutId()}) and
 * initView, {@link #lazyLoad()} runs on the first resume of each view; {@link #onLazyPause()} runs
 * on every pause.
 */
public abstract class LazyLoadFragment extends Fragment {

    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for every new view, so a view rebuilt after being destroyed loads again on its
        // next resume.
        loaded = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume of this view loads. Coming back from another screen does not
        // reload.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, not just the first.
        onLazyPause();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void lazyLoad() {
    }

    protected void onLazyPause() {
    }
}
