package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.widget.Toast;

import com.zaltavia.frame.api.http.ExceptionHandler;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.common.manager.ActivityManager2;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one API call's result. Subclasses handle the result in {@link #onNext}. A failure is
 * turned into an ExceptionHandler code and message and handed to {@link #onCodeError}, which by
 * default shows the message.
 * <p>
 * With a view model, the request is disposed with it; with showLoading, the view model's screen
 * shows its loading dialog until the call ends; a refresh view model ends its refresh when the call
 * ends.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private final BaseViewModel<?> viewModel;
    private final boolean showLoading;

    public BaseObserver() {
        this(null, false);
    }

    public BaseObserver(BaseViewModel<?> viewModel) {
        this(viewModel, false);
    }

    public BaseObserver(BaseViewModel<?> viewModel, boolean showLoading) {
        this.viewModel = viewModel;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (viewModel != null) {
            // The view model takes the disposable, so the request goes with the view model.
            viewModel.accept(d);
            if (showLoading) {
                viewModel.showLoading(true);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Loading and refresh end before the error reaches onCodeError.
        finish();
        ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
        onCodeError(responseThrowable.code, responseThrowable.message);
    }

    @Override
    public void onComplete() {
        // onNext does not end loading; only completion or an error does.
        finish();
    }

    /** A failed call, as ExceptionHandler names it: shows the message. */
    public void onCodeError(int code, String message) {
        // Without a view model the app context is used. Before ActivityManager2.init that is null,
        // and no message is shown.
        Context context = viewModel != null ? viewModel.getApplication() : ActivityManager2.getInstance().getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void finish() {
        if (viewModel == null) {
            return;
        }
        if (showLoading) {
            viewModel.showLoading(false);
        }
        // stopRefresh posts its event, so this works from any thread.
        if (viewModel instanceof BaseRefreshViewModel) {
            ((BaseRefreshViewModel<?, ?>) viewModel).stopRefresh();
        }
    }
}
