package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zaltavia.frame.common.event.SingleLiveEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * View model of a screen, holding its model (the API or repository it loads from). It is also the
 * Consumer passed to doOnSubscribe, so every request it starts is disposed when it is cleared.
 */
public class BaseViewModel<M> extends AndroidViewModel implements Consumer<Disposable> {

    /**
     * The model passed in at construction; subclasses use it directly to start their requests.
     */
    protected M mModel;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SingleLiveEvent<Boolean> loadingEvent;

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.mModel = model;
    }

    public M getModel() {
        return mModel;
    }

    @Override
    public void accept(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /** The given event, or a new one when it is not made yet. */
    protected <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> liveData) {
        if (liveData == null) {
            liveData = new SingleLiveEvent<>();
        }
        return liveData;
    }

    /** true: the screen shows its loading dialog; false: it hides it. */
    public SingleLiveEvent<Boolean> getLoadingEvent() {
        // Made on first call and kept, so every observer of the loading state shares one event.
        return loadingEvent = createLiveData(loadingEvent);
    }

    public void showLoading(boolean show) {
        // postValue, so this can be called from a background thread; observers get the value on
        // the main thread.
        getLoadingEvent().postValue(show);
    }

    /** Stops the requests still running. */
    public void onDestroy() {
        // clear rather than dispose keeps the composite usable, so requests started later are
        // still tracked.
        compositeDisposable.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the view model is what stops its requests; a subclass overriding onDestroy must
        // call super to keep that.
        onDestroy();
    }
}
