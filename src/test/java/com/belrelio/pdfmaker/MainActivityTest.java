package com.belrelio.pdfmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startMakesAndListsTheFoldersAndOpensTheDrawer() {
        MainActivity main = startMain();
        assertTrue(root("").isDirectory());
        assertTrue(root("DocScan").isDirectory());
        ListView list = main.findViewById(R.id.lvDataList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("DocScan", ((TextView) row(list, 0).findViewById(R.id.tvTitle)).getText().toString());

        main.findViewById(R.id.ibtnAdd).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) {  // no frames are drawn here, so the slide is stepped by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
