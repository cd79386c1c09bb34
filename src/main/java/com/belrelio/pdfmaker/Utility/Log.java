/*
 * Offers two helpers: one writes a debug line to logcat under the given tag, and the other shows a
 * short toast on the given context.
 */
package com.belrelio.pdfmaker.Utility;

import android.content.Context;
import android.widget.Toast;

public class Log {
    public static void systemLog(Context context, String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void sortToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
