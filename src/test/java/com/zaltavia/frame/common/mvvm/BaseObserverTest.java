/*
 * Feeds an error Observable into a BaseObserver bound to a BaseViewModel with loading enabled and
 * checks both of its side effects: onCodeError receives ExceptionHandler's re-login code and
 * message, not the thrown ones, and the view model's loading event ends on false.
 */
package com.zaltavia.frame.common.mvvm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zaltavia.frame.api.http.ExceptionHandler;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /** A server's 401 reaches the error hook as ExceptionHandler's re-login code and message; the loading dialog shown for the call is hidden again. */
    @Test
    public void serverErrorReachesErrorHookAndEndsLoading() {
        Application app = RuntimeEnvironment.getApplication();
        BaseViewModel<Object> viewModel = new BaseViewModel<>(app, null);
        List<Boolean> loading = new ArrayList<>();
        // observeForever needs no lifecycle owner; every loading value is appended, and only the
        // last one is checked.
        viewModel.getLoadingEvent().observeForever(loading::add);
        List<String> errors = new ArrayList<>();

        Observable.<String>error(new ResponseThrowable(ExceptionHandler.SYSTEM_ERROR.TOKENERROR, "token expired"))
                .subscribe(new BaseObserver<String>(viewModel, true) {
                    @Override
                    public void onNext(String s) {
                        errors.add("onNext " + s);
                    }

                    @Override
                    public void onCodeError(int code, String message) {
                        errors.add(code + " " + message);
                    }
                });
        // Runs main-thread work queued during the subscription, so loading updates are delivered
        // before asserting.
        ShadowLooper.idleMainLooper();

        assertEquals(1, errors.size());
        // The thrown text token expired does not arrive: the hook gets 401 with ExceptionHandler's
        // own message, and onNext never runs.
        assertEquals("401 请重新登录", errors.get(0));
        assertEquals(Boolean.FALSE, loading.get(loading.size() - 1));
    }
}
