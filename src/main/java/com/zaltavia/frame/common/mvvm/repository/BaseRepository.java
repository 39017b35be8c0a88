package com.zaltavia.frame.common.mvvm.repository;

import android.app.Application;

/** Where a view model's data comes from; holds the application for the requests it builds. */
public class BaseRepository {

    protected Application mApplication;

    public BaseRepository(Application application) {
        // Holds the application rather than a screen.
        this.mApplication = application;
    }
}
