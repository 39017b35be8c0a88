package com.zaltavia.frame.common.mvvm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseMvvmFragmentTest {

    public static class Page extends BaseMvvmFragment<ViewDataBinding, BaseViewModel<Object>> {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Class<BaseViewModel<Object>> getViewModelClass() {
            return (Class<BaseViewModel<Object>>) (Class<?>) BaseViewModel.class;
        }

        @Override
        protected ViewModelProvider.Factory getViewModelFactory() {
            final Application app = requireActivity().getApplication();
            return new ViewModelProvider.Factory() {
                @SuppressWarnings("unchecked")
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new BaseViewModel<Object>(app, null);
                }
            };
        }

        @Override
        protected void initView() {
            calls.add("initView " + (getViewModel() != null));
        }

        @Override
        protected void observeViewModel() {
            calls.add("observeViewModel");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        @Override
        protected void onVisibleChanged(Boolean isFirstVisible) {
            calls.add("visible " + isFirstVisible);
        }

        @Override
        protected void onInvisible() {
            calls.add("invisible");
        }
    }

    /** Started in a screen, the page gets its view model, runs its hooks in order and reports coming in and out of sight. */
    @Test
    public void hooksRunInOrderAndVisibilityIsReported() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Page page = new Page();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        controller.pause().resume();
        controller.get().getSupportFragmentManager().beginTransaction().hide(page).commitNow();

        assertEquals(Arrays.asList("initView true", "observeViewModel", "initData", "initListener",
                "visible true", "invisible", "visible false", "invisible"), page.calls);
    }
}
