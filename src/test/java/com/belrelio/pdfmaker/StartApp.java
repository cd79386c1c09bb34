package com.belrelio.pdfmaker;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app under Robolectric, its host here, as a device starts it, and prints what the main
 * screen lists. Not part of the test run: `mvn -B test -Dtest=StartApp` (see README).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.lvDataList);
        System.out.println("PdfMaker folder (" + list.getAdapter().getCount() + " entries):");
        // Only the rows the adapter reports are printed, so an empty folder prints just the header
        // with 0 entries.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + ((TextView) row(list, i).findViewById(R.id.tvTitle)).getText());
        }
    }
}
