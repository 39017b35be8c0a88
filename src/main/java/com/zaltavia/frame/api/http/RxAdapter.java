package com.zaltavia.frame.api.http;

import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers that every call composes: schedulers first, then error mapping.
 */
public class RxAdapter {

    /** Work on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // subscribeOn puts the request on the io scheduler, and observeOn delivers results on the
        // main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A reply whose code is not a success code becomes a ResponseThrowable with that code and
     * message; every error reaches the observer as ExceptionHandler maps it.
     */
    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream
                .map(t -> {
                    // Values that are not RespDTO pass through unchecked.
                    if (t instanceof RespDTO) {
                        RespDTO<?> resp = (RespDTO<?>) t;
                        if (resp.code != ExceptionHandler.APP_ERROR.SUCC && resp.code != ExceptionHandler.APP_ERROR.E_C_SUCC) {
                            throw new ResponseThrowable(resp.code, resp.msg);
                        }
                    }
                    return t;
                })
                .onErrorResumeNext((Throwable e) -> Observable.error(ExceptionHandler.handleException(e)));
    }
}
