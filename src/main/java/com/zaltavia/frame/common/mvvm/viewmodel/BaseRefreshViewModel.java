package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.frame.common.event.SingleLiveEvent;

/**
 * View model of a paged list with pull-to-refresh and load-more. {@link #refreshData()} loads page
 * {@code mPage}; refresh reloads the page the screen set, load-more asks for the next one.
 *
 * @param <T> the type of the list's items
 * @param <M> the model the pages come from
 */
public class BaseRefreshViewModel<T, M> extends BaseViewModel<M> {

    protected int mPage = 1;
    private int mStartPage = 1;
    private SingleLiveEvent<Boolean> noDataViewEvent;
    private SingleLiveEvent<Boolean> netWorkErrViewEvent;
    private SingleLiveEvent<Boolean> stopRefreshEvent;

    public BaseRefreshViewModel(@NonNull Application application, M model) {
        super(application, model);
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
        // This page also becomes the refresh start. For example, after setPage(3), onLoadMore
        // loads 4 and onRefresh loads 3 again.
        mStartPage = page;
    }

    /** Loads page mPage. */
    public void refreshData() {
    }

    public void onRefresh() {
        mPage = mStartPage;
        refreshData();
    }

    public void onLoadMore() {
        // The page moves ahead before the load starts, so refreshData sees the new page number.
        mPage++;
        refreshData();
    }

    public boolean enableRefresh() {
        return false;
    }

    public boolean enableLoadMore() {
        return false;
    }

    public void showNoDataView(boolean show) {
        // postValue, so this can be called from any thread.
        getNoDataViewEvent().postValue(show);
    }

    public void showNetWorkErrView(boolean show) {
        getNetWorkErrViewEvent().postValue(show);
    }

    /** Ends the refresh or load-more in progress (a request finished or failed). */
    public void stopRefresh() {
        getStopRefreshEvent().postValue(true);
    }

    public SingleLiveEvent<Boolean> getNoDataViewEvent() {
        // Created on the first call and reused after that.
        return noDataViewEvent = createLiveData(noDataViewEvent);
    }

    public SingleLiveEvent<Boolean> getNetWorkErrViewEvent() {
        return netWorkErrViewEvent = createLiveData(netWorkErrViewEvent);
    }

    public SingleLiveEvent<Boolean> getStopRefreshEvent() {
        return stopRefreshEvent = createLiveData(stopRefreshEvent);
    }
}
