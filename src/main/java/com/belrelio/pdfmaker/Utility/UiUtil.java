package com.belrelio.pdfmaker.Utility;

import android.graphics.Bitmap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelio.pdfmaker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UiUtil {
    /**
     * This counts up for the life of the process, keeping names distinct within one second.
     */
    private static int titleCount;

    /** Bytes of a file, or of every file below a folder. */
    public static long folderSize(File directory) {
        if (directory.isFile()) {
            return directory.length();
        }
        long length = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                length += folderSize(file);
            }
        }
        return length;
    }

    /** The file's last change, as shown on a list row. */
    public static String fileCreatedDate(File file) {
        // "hh" with "a" gives 12-hour time. Month names follow the device locale.
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date(file.lastModified()));
    }

    /**
     * Sets the list's height to that of all its rows, so that it shows every row inside a scrolling
     * parent. Returns false when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no recycled view makes each row inflate anew, so every row is measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between rows: 5 rows of 100 with 2-pixel dividers give 508. max keeps an
        // empty list at 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        return true;
    }

    /** A new file name on every call, from the time and a running count. */
    public static String getTitleName() {
        // Locale.US keeps the digits Western whatever the device language.
        return "PDF_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + (++titleCount);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // true smooths the scaled pixels.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Makes the toolbar the action bar and puts the back bar into it, titled title, with its back
     * button leaving the screen; its save button runs onSave, or is hidden when that is null.
     */
    public static void bindBackActionBar(final AppCompatActivity activity, String title, View.OnClickListener onSave) {
        // The layout must hold R.id.toolbar, or the action bar below is missing.
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
        View bar = LayoutInflater.from(activity).inflate(R.layout.layout_back_custome_actionbar, null);
        ((TextView) bar.findViewById(R.id.tvHeader)).setText(title);
        bar.findViewById(R.id.ibtnSave).setOnClickListener(onSave);
        // The save button hides with its word.
        ((View) bar.findViewById(R.id.ibtnSave).getParent()).setVisibility(onSave == null ? View.GONE : View.VISIBLE);
        bar.findViewById(R.id.ibtnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setCustomView(bar);
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
