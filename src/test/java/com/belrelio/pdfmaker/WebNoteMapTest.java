/*
 * Drives four screens under Robolectric and checks the files they leave under root. The web test
 * types an address, exports it through two dialogs, and first saves with an empty name to see it
 * refused. The note tests build the editor with an "actTitle" extra that decides where saving
 * leads: "mainActivity" starts MainActivity, while "scanDocumentActivity" only finishes. The map
 * test builds MapSnapActivity from the very intent the scan screen sent, then hands its result
 * back to the scan screen by hand.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrelio.pdfmaker.activity.MapSnapActivity;
import com.belrelio.pdfmaker.activity.NoteRichTextEditorActivity;
import com.belrelio.pdfmaker.activity.ScanDocumentActivity;
import com.belrelio.pdfmaker.activity.WebToPdfActivity;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jp.wasabeef.richeditor.RichEditor;

/** A web page, a rich-text note and a map snap made into documents. */
public class WebNoteMapTest extends AppTestBase {

    /**
     * Returns the class name of the next intent the activity started, or null when it started
     * none.
     */
    private static String nextStartedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void webPageIsSavedAsAPdf() throws Exception {
        startMain();
        WebToPdfActivity web = launch(Robolectric.buildActivity(WebToPdfActivity.class));
        WebView browser = web.findViewById(R.id.WbBrowser);
        EditText address = web.getSupportActionBar().getCustomView().findViewById(R.id.tvHeader);
        address.setText("example.com");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://example.com", shadowOf(browser).getLastLoadedUrl());

        web.findViewById(R.id.ibtnCreatePdf).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExpPDf).performClick();
        idle();
        // An empty name leaves the dialog up with an error on its field, so the next answer goes
        // to that same field.
        answerDialog(R.id.etPdfFileName, "", R.id.btnSave);
        assertEquals("PDF file Name", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPdfFileName)).getError().toString());
        answerDialog(R.id.etPdfFileName, "page", R.id.btnSave);
        assertEquals(1, new PdfReader(root("page.pdf").getPath()).getNumberOfPages());
        // Export leaves no .jpg file behind in the root folder.
        assertEquals(0, root("").list((dir, name) -> name.endsWith(".jpg")).length);
        assertEquals(MainActivity.class.getName(), nextStartedClass(web));
    }

    /**
     * Calls startMain first, then builds the editor with actTitle naming the screen that opened
     * it; the HTML goes straight into the RichEditor.
     */
    private NoteRichTextEditorActivity writeNote(String from, String html) {
        startMain();
        NoteRichTextEditorActivity note = launch(Robolectric.buildActivity(NoteRichTextEditorActivity.class,
                new Intent(app, NoteRichTextEditorActivity.class).putExtra("actTitle", from)));
        ((RichEditor) note.findViewById(R.id.editor)).setHtml(html);
        return note;
    }

    /**
     * Idles after the click so the name dialog is up before answerDialog fills etZipName and
     * presses btnOk.
     */
    private static void save(NoteRichTextEditorActivity note, String name) {
        note.getSupportActionBar().getCustomView().findViewById(R.id.ibtnSave).performClick();
        idle();
        answerDialog(R.id.etZipName, name, R.id.btnOk);
    }

    @Test
    public void noteFromTheDrawerIsSavedAsAPdfAndTheMainScreenShowsIt() throws Exception {
        MainActivity main = startMain();
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ibtnDrNote).performClick();
        assertEquals("mainActivity", shadowOf(main).getNextStartedActivity().getStringExtra("actTitle"));

        NoteRichTextEditorActivity note = writeNote("mainActivity", "Hello <b>note</b>");
        save(note, "");
        assertEquals("Please enter Pdf File Name", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etZipName)).getError().toString());
        save(note, "memo");
        // Page 1 reads "Hello note" without the b tags, so the HTML is rendered as text rather
        // than written out raw.
        assertTrue(new PdfTextExtractor(new PdfReader(root("memo.pdf").getPath())).getTextFromPage(1).contains("Hello note"));
        assertEquals(MainActivity.class.getName(), nextStartedClass(note));
        assertTrue(note.isFinishing());
        // A fresh startMain lists memo.pdf, so the saved file reaches the main screen's list.
        assertTrue(position(startMain().findViewById(R.id.lvDataList), "memo.pdf") >= 0);
    }

    @Test
    public void noteFromTheScanScreenReturnsThere() throws Exception {
        NoteRichTextEditorActivity note = writeNote("scanDocumentActivity", "Scan note");
        save(note, "scan note");
        assertTrue(root("scan note.pdf").exists());
        // With "scanDocumentActivity" the editor starts no screen and only finishes.
        assertNull(nextStartedClass(note));
        assertTrue(note.isFinishing());
    }

    @Test
    public void noteBackLeavesWithoutSaving() {
        NoteRichTextEditorActivity note = writeNote("mainActivity", "Draft");
        note.getSupportActionBar().getCustomView().findViewById(R.id.ibtnBack).performClick();
        assertTrue(note.isFinishing());
        // Back writes nothing, so the root folder still holds just one entry.
        assertEquals(1, root("").list().length);
    }

    @Test
    public void mapSnapJoinsTheScanAndItsPdf() throws Exception {
        startMain();
        ScanDocumentActivity scan = launch(Robolectric.buildActivity(ScanDocumentActivity.class));
        scan.findViewById(R.id.ibtnMapSnap).performClick();
        Intent request = shadowOf(scan).getNextStartedActivity();
        // Reusing the scan screen's intent gives the map screen exactly the extras the scan screen
        // sent.
        MapSnapActivity map = launch(Robolectric.buildActivity(MapSnapActivity.class, request));
        map.getSupportActionBar().getCustomView().findViewById(R.id.ibtnSave).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        File[] snaps = root("DocScan").listFiles();
        assertEquals(1, snaps.length);
        assertJpeg(snaps[0]);

        // Robolectric does not pass results between activities on its own, so RESULT_OK is handed
        // to the scan screen here; it then lists the one snap.
        shadowOf(scan).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(1, ((android.widget.ListView) scan.findViewById(R.id.lvDataList)).getAdapter().getCount());
        scan.findViewById(R.id.llFooter).findViewById(R.id.ibtnSave).performClick();
        // Keeps idling until the scan screen finishes, since the PDF is only checked after that.
        idleUntil(scan::isFinishing);
        File[] pdfs = root("").listFiles((dir, name) -> name.endsWith(".pdf"));
        // The single snap gives a one-page PDF.
        assertEquals(1, pageCount(pdfs[0]));
    }
}
