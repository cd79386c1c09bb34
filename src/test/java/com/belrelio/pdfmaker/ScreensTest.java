/*
 * Opens each secondary screen through Robolectric after the main screen has started. Each test
 * checks that the screen's window is shown and that one view its code looks up exists. AppCompat
 * screens other than the lock and Dropbox screens must also carry a custom action bar view.
 * Screens that read extras at start are given them, such as driveFileUrl, actTitle, path and type.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrelio.pdfmaker.activity.CloudActivity;
import com.belrelio.pdfmaker.activity.MapSnapActivity;
import com.belrelio.pdfmaker.activity.NoteRichTextEditorActivity;
import com.belrelio.pdfmaker.activity.PDFViewerActivity;
import com.belrelio.pdfmaker.activity.ScanDocumentActivity;
import com.belrelio.pdfmaker.activity.SettingActivity;
import com.belrelio.pdfmaker.activity.WebToPdfActivity;
import com.belrelio.pdfmaker.core.AppLockActivity;
import com.belrelio.pdfmaker.dropboxs.DropBoxMainActivity;
import com.belrelio.pdfmaker.ftp.FtpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Every screen opens with the views and resources that its code needs, and shows its action bar. */
public class ScreensTest extends AppTestBase {

    /**
     * setClass points the given intent at the screen and returns that same intent, so callers pass
     * only the extras. AppLockActivity and DropBoxMainActivity are left out of the custom action
     * bar check.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        startMain();
        T activity = launch(Robolectric.buildActivity(screen, intent.setClass(app, screen)));
        assertTrue(activity.getWindow().getDecorView().isShown());
        if (activity instanceof AppCompatActivity && screen != AppLockActivity.class && screen != DropBoxMainActivity.class) {
            assertNotNull(((AppCompatActivity) activity).getSupportActionBar().getCustomView());
        }
        return activity;
    }

    @Test
    public void settingsOpens() {
        assertEquals(View.VISIBLE, open(SettingActivity.class, new Intent()).findViewById(R.id.llUpgradeDetail).getVisibility());
    }

    @Test
    public void scanOpens() {
        assertNotNull(open(ScanDocumentActivity.class, new Intent()).findViewById(R.id.lvDataList));
    }

    @Test
    public void webToPdfOpens() {
        assertNotNull(open(WebToPdfActivity.class, new Intent()).findViewById(R.id.WbBrowser));
    }

    @Test
    public void cloudOpensWithNoSave() {
        CloudActivity cloud = open(CloudActivity.class, new Intent());
        assertNotNull(cloud.findViewById(R.id.btnFtp));
        // The save button's parent container is hidden, not the button itself.
        assertEquals(View.GONE, ((View) cloud.getSupportActionBar().getCustomView().findViewById(R.id.ibtnSave).getParent()).getVisibility());
    }

    @Test
    public void dropboxOpens() {
        assertNotNull(open(DropBoxMainActivity.class, new Intent()).findViewById(R.id.container_files));
    }

    @Test
    public void ftpOpens() {
        assertNotNull(open(FtpActivity.class, new Intent().putStringArrayListExtra("driveFileUrl", new ArrayList<String>())).findViewById(R.id.edtHostName));
    }

    @Test
    public void noteOpens() {
        assertNotNull(open(NoteRichTextEditorActivity.class, new Intent().putExtra("actTitle", "mainActivity")).findViewById(R.id.editor));
    }

    @Test
    public void pdfViewerOpens() throws Exception {
        // The viewer needs an existing PDF at the path it is given.
        makePdf(root("a.pdf"), 1);
        assertNotNull(open(PDFViewerActivity.class, new Intent().putExtra("path", root("a.pdf").getPath())).findViewById(R.id.llPages));
    }

    @Test
    public void mapSnapOpens() {
        assertNotNull(open(MapSnapActivity.class, new Intent()).findViewById(R.id.wvMap));
    }

    @Test
    public void lockScreenOpens() {
        assertNotNull(open(AppLockActivity.class, new Intent().putExtra("type", 0)).findViewById(R.id.etPasscode));
    }
}
