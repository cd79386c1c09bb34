package com.belrelio.pdfmaker.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.belrelio.pdfmaker.Utility.MyAppPreferences;

/**
 * The passcode lock. The passcode lives in the app's preferences; while one is set, every screen
 * that comes to the front sends the user to the lock screen until the passcode has been entered,
 * and again after the app's last screen has left the front.
 */
public class AppLock implements Application.ActivityLifecycleCallbacks {
    private static final String PASSCODE = "app_passcode";
    private final Application mApplication;
    private boolean mUnlocked;
    /**
     * This is the number of started screens; 0 means none is in front.
     */
    private int mStarted;

    AppLock(Application application) {
        mApplication = application;
        // Registering with the application makes the lock watch every screen.
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isPasscodeSet() {
        return !MyAppPreferences.getValue(PASSCODE, mApplication).isEmpty();
    }

    /** Stores a new passcode, or removes it for "". Whoever sets it is let in. */
    public void setPasscode(String passcode) {
        MyAppPreferences.setSession(PASSCODE, passcode, mApplication);
        // Unlocking here stops the lock screen from appearing right after the passcode is set.
        mUnlocked = true;
    }

    /** Tells whether passcode is the stored one; a right one unlocks the app. */
    public boolean checkPasscode(String passcode) {
        // With no stored passcode nothing matches, so "" never unlocks.
        boolean right = isPasscodeSet() && MyAppPreferences.getValue(PASSCODE, mApplication).equals(passcode);
        // A wrong entry does not relock an unlocked app.
        mUnlocked |= right;
        return right;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The lock screen is skipped, or it would launch itself over and over.
        if (!mUnlocked && !(activity instanceof AppLockActivity) && isPasscodeSet()) {
            activity.startActivity(new Intent(activity, AppLockActivity.class).putExtra("type", AppLockActivity.UNLOCK));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A rotation stops and restarts screens, so it must not relock. A count of 0 means the app
        // left the front.
        if (--mStarted == 0 && !activity.isChangingConfigurations()) {
            mUnlocked = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
