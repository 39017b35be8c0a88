package com.zaltavia.frame.common.mvvm;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.view.dialog.LoadingDialogFragment;

import java.util.List;

/**
 * A page holding a paged list in a SmartRefreshLayout ({@link #getRefreshLayout()}), shown by the
 * adapter {@link #createAdapter()} makes (ready before initView). Pulling down reloads from
 * {@link #getStartPage()} through {@link #onRefreshData()}; pulling up asks the view model for the
 * next page. The page hands each loaded page to {@link #setListData}.
 * {@link #getLazyLoadType()} 0 runs onVisibleChanged every time the page comes into sight, 1 only
 * the first time.
 */
public abstract class BaseMvvmRefreshFragment<V extends ViewDataBinding, VM extends BaseRefreshViewModel<?, ?>>
        extends BaseMvvmFragment<V, VM> {

    protected BaseQuickAdapter<?, ?> adapter;
    protected LoadingDialogFragment loadingDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Made before super.onViewCreated, because that runs initView, which may attach the
        // adapter.
        adapter = createAdapter();
        super.onViewCreated(view, savedInstanceState);
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        // mViewModel exists only after super.onViewCreated.
        refreshLayout.setEnableRefresh(mViewModel.enableRefresh());
        refreshLayout.setEnableLoadMore(mViewModel.enableLoadMore());
        refreshLayout.setOnRefreshListener(layout -> onRefreshData());
        refreshLayout.setOnLoadMoreListener(layout -> mViewModel.onLoadMore());
        // Any stop event ends both refresh and load-more, whichever is running.
        mViewModel.getStopRefreshEvent().observe(getViewLifecycleOwner(), stop -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    @Override
    void dispatchVisible() {
        // Type 1 lets only the first visibility through; every later one is dropped.
        if (getLazyLoadType() == 1 && !firstVisible) {
            return;
        }
        super.dispatchVisible();
    }

    protected abstract BaseQuickAdapter<?, ?> createAdapter();

    protected abstract SmartRefreshLayout getRefreshLayout();

    /** The page a pull-down reload starts from. */
    protected int getStartPage() {
        return 1;
    }

    protected int getLazyLoadType() {
        return 0;
    }

    /** The list's first page: the backend counts pages from 1, so a start page below that is page 1. */
    private int firstPage() {
        // For example, start page 0 gives 1 and start page 3 gives 3.
        return Math.max(1, getStartPage());
    }

    /** Pull-down: reload the list from the start page. */
    protected void onRefreshData() {
        // setPage also makes this page the view model's refresh start, so later refreshes return
        // to it.
        mViewModel.setPage(firstPage());
        mViewModel.onRefresh();
    }

    /**
     * Shows a loaded page: the start page replaces the list, later pages are added to it.
     * hasMore tells whether pulling up may load another page.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void setListData(List<?> list, boolean hasMore) {
        // Compared with firstPage, the same value onRefreshData set. A page above it is a
        // load-more page and is appended.
        if (mViewModel.getPage() == firstPage()) {
            ((BaseQuickAdapter) adapter).setList(list);
        } else {
            ((BaseQuickAdapter) adapter).addData(list);
        }
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        refreshLayout.finishRefresh();
        if (hasMore) {
            refreshLayout.finishLoadMore();
        } else {
            // Pull-up is then shown as finished until a refresh resets the layout.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
