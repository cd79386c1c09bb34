/*
 * Points the storage paths at the current external storage at each start, then hands the
 * application to the passcode lock.
 */
package com.belrelio.pdfmaker;

import android.app.Application;

import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.belrelio.pdfmaker.core.LockManager;

public class PdfMakerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HelpUrl.init();
        LockManager.getInstance().enableAppLock(this);
    }
}
