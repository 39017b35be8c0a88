package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.view.dialog.LoadingDialog;

/**
 * A screen with a view model: the view model (class {@link #onBindViewModel()}, made by
 * {@link #onBindViewModelFactory()}) exists before the init hooks run; after them
 * {@link #initViewObservable()} subscribes to it. A BaseViewModel's loading event shows and hides
 * the loading dialog.
 *
 * @param <V> the layout's binding type (data binding is not used: the layout is inflated as is)
 */
public abstract class BaseMvvmActivity<V extends ViewDataBinding, VM extends ViewModel> extends BaseActivity {

    protected VM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Made before super.onCreate, because that runs initView and initData, which may use
        // viewModel.
        viewModel = new ViewModelProvider(this, onBindViewModelFactory()).get(onBindViewModel());
        super.onCreate(savedInstanceState);
        if (viewModel instanceof BaseViewModel) {
            ((BaseViewModel<?>) viewModel).getLoadingEvent().observe(this, show -> {
                // Anything but TRUE, null included, hides the dialog.
                if (Boolean.TRUE.equals(show)) {
                    showLoading();
                } else {
                    hideLoading();
                }
            });
        }
        // Runs last, after all init hooks and the loading observer.
        initViewObservable();
    }

    protected abstract Class<VM> onBindViewModel();

    protected abstract ViewModelProvider.Factory onBindViewModelFactory();

    /** The binding variable of the view model (unused while data binding is not served). */
    protected int onBindVariableId() {
        return 0;
    }

    protected void initViewObservable() {
    }

    public void showLoading() {
        LoadingDialog.show(this);
    }

    public void hideLoading() {
        LoadingDialog.cancel();
    }
}
