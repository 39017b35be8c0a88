package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.view.dialog.LoadingDialog;

/**
 * A page with a view model. Once its layout ({@link #getLayoutId()}) is made, it gets its view
 * model (class {@link #getViewModelClass()}, made by {@link #getViewModelFactory()}) and runs
 * initView, observeViewModel, initData, initListener and showPublishFloatWindow in that order.
 * Each time it comes into sight (resumed and not hidden) {@link #onVisibleChanged} runs, told
 * whether it is the first time; each time it goes out of sight {@link #onInvisible()} runs.
 *
 * @param <V> the layout's binding type (data binding is not used: the layout is inflated as is)
 */
public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends ViewModel> extends Fragment {

    protected VM mViewModel;
    /**
     * Package-private so that BaseMvvmRefreshFragment can read it. It stays true until the first
     * dispatchVisible.
     */
    boolean firstVisible = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        return enableToolbar() ? ToolbarWrapper.wrap(requireActivity(), content) : content;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so a re-created view gets the same view model. It is fetched
        // before initView so the hooks can use it.
        mViewModel = new ViewModelProvider(this, getViewModelFactory()).get(getViewModelClass());
        if (mViewModel instanceof BaseViewModel) {
            ((BaseViewModel<?>) mViewModel).getLoadingEvent().observe(getViewLifecycleOwner(), show -> {
                if (Boolean.TRUE.equals(show)) {
                    showLoading();
                } else {
                    hideLoading();
                }
            });
        }
        initView();
        observeViewModel();
        initData();
        initListener();
        showPublishFloatWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page hidden by a hide transaction is still resumed; only a shown page counts as
        // visible.
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            // A hidden page was already reported invisible when it was hidden.
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page that is not resumed reports nothing here; onResume reports it when it comes back.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onInvisible();
        } else {
            dispatchVisible();
        }
    }

    void dispatchVisible() {
        // Cleared before the callback, so firstVisible is already false inside onVisibleChanged.
        boolean first = firstVisible;
        firstVisible = false;
        onVisibleChanged(first);
    }

    public VM getViewModel() {
        return mViewModel;
    }

    protected abstract int getLayoutId();

    protected abstract Class<VM> getViewModelClass();

    protected abstract ViewModelProvider.Factory getViewModelFactory();

    /** The binding variable of the view model (unused while data binding is not served). */
    protected int getVariableId() {
        return 0;
    }

    protected boolean enableToolbar() {
        return false;
    }

    protected void initView() {
    }

    protected void observeViewModel() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    /** Lays the page's publish-task float over it where the settings stored at login ask for one. */
    protected void showPublishFloatWindow() {
    }

    /** The page came into sight; isFirstVisible is true the first time only. */
    protected void onVisibleChanged(Boolean isFirstVisible) {
    }

    /** The page went out of sight. */
    protected void onInvisible() {
    }

    public void showLoading() {
        LoadingDialog.show(requireContext());
    }

    public void hideLoading() {
        LoadingDialog.cancel();
    }

    public void finishActivity() {
        requireActivity().finish();
    }
}
