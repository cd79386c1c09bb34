package com.belrelio.pdfmaker.core;

import android.app.Application;

/** Holds the app lock, which the application creates at its start. */
public class LockManager {
    private static final LockManager INSTANCE = new LockManager();
    private AppLock mAppLock;

    public static LockManager getInstance() {
        return INSTANCE;
    }

    public void enableAppLock(Application application) {
        mAppLock = new AppLock(application);
    }

    /**
     * Null until enableAppLock runs; each later enableAppLock call replaces the lock.
     */
    public AppLock getAppLock() {
        return mAppLock;
    }
}
