/*
 * Exercises the PDF features end to end on files the tests write. It covers merging ticked PDFs
 * from the main screen, turning a PDF into one JPEG per page, building a PDF on the scan screen
 * from camera, gallery and own-file images, and showing a PDF in the in-app viewer. Results are
 * checked by reading the written files back, with PdfReader and PdfTextExtractor for PDFs and
 * BitmapFactory for images. Work the screens finish later is waited for with idleUntil on a toast
 * or on the screen finishing, or with a short sleep followed by idle where nothing observable
 * happens.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrelio.pdfmaker.activity.PDFViewerActivity;
import com.belrelio.pdfmaker.activity.ScanDocumentActivity;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Merge, PDF to images, scan to PDF and the in-app viewer, on PDFs and images that the tests make. */
public class PdfWorkTest extends AppTestBase {

    /**
     * Writes each name as a two-page PDF under root before the main screen starts, so the first
     * listing already holds them.
     */
    private MainActivity startWith(String... pdfs) throws Exception {
        for (String pdf : pdfs) {
            makePdf(root(pdf), 2);
        }
        return startMain();
    }

    /**
     * Enters edit mode, ticks each named row and taps ibtnPdfToImage, which in these tests either
     * opens the name dialog for the merge or answers with a toast.
     */
    private void selectAndMerge(MainActivity main, String... names) {
        ListView list = main.findViewById(R.id.lvDataList);
        main.findViewById(R.id.ibtnEdite).performClick();
        idle();
        for (String name : names) {
            ((CheckBox) row(list, position(list, name)).findViewById(R.id.ckSelectedDocument)).performClick();
        }
        main.findViewById(R.id.ibtnPdfToImage).performClick();
        idle();
    }

    @Test
    public void mergeWritesEveryPageInOrder() throws Exception {
        MainActivity main = startWith("b.pdf", "a.pdf");
        selectAndMerge(main, "a.pdf", "b.pdf");
        // etZipName is the name dialog's field here too.
        answerDialog(R.id.etZipName, "merged", R.id.btnOk);
        // The merge is not done when the click returns, so the looper is idled until its success
        // toast appears.
        idleUntil(() -> "Pdf Merged!".equals(ShadowToast.getTextOfLatestToast()));
        // Two two-page files give 4 pages. The pages of a.pdf come first even though b.pdf was
        // written first, and pages are told apart by the file name text read back from them.
        assertEquals(4, pageCount(root("merged.pdf")));
        PdfTextExtractor text = new PdfTextExtractor(new PdfReader(root("merged.pdf").getPath()));
        assertTrue(text.getTextFromPage(1).contains("a.pdf"));
        assertTrue(text.getTextFromPage(4).contains("b.pdf"));
        assertTrue(position(main.findViewById(R.id.lvDataList), "merged.pdf") >= 0);
    }

    @Test
    public void mergeRefusesAMissingOrTakenNameAndTooFewPdfs() throws Exception {
        // c.pdf has one page, so a merge written over it would change its page count.
        makePdf(root("c.pdf"), 1);
        MainActivity main = startWith("a.pdf", "b.pdf");
        selectAndMerge(main, "a.pdf", "b.pdf");
        answerDialog(R.id.etZipName, "", R.id.btnOk);
        assertEquals("Please enter Pdf File Name", ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etZipName)).getError().toString());
        answerDialog(R.id.etZipName, "c", R.id.btnOk);
        // Nothing signals a refused name, so a short sleep and idle give any merge time to run
        // before c.pdf is checked to still have 1 page.
        Thread.sleep(300);
        idle();
        assertEquals(1, pageCount(root("c.pdf")));

        // A new main screen starts each case with nothing ticked.
        main = startMain();
        selectAndMerge(main, "a.pdf");
        assertEquals("Please select atleast two pdf to be merged!", ShadowToast.getTextOfLatestToast());
        main = startMain();
        // DocScan is a folder. A lone non-PDF gets the type message, not the too-few one, so the
        // type is checked before the count.
        selectAndMerge(main, "DocScan");
        assertEquals("Please select only pdf to be merged!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfToImagesWritesOneJpegAPage() throws Exception {
        // The root folder is made by hand because notes.txt is written before startWith creates
        // anything.
        root("").mkdirs();
        Files.write(root("notes.txt").toPath(), "x".getBytes());
        MainActivity main = startWith("a.pdf");
        ListView list = main.findViewById(R.id.lvDataList);
        // Swipe index 0 is PDF to images; on a text file it stops with a toast.
        swipeMenu(list, "notes.txt", 0);
        assertEquals("This feature is only for pdf", ShadowToast.getTextOfLatestToast());

        swipeMenu(list, "a.pdf", 0);
        // The conversion ends by finishing the screen and starting MainActivity again, so the
        // looper is idled until the screen is finishing.
        idleUntil(main::isFinishing);
        // Pages are written as name_page.jpg counting from 1: two pages give a_1 and a_2 and
        // nothing for a third.
        assertJpeg(root("a_1.jpg"));
        assertJpeg(root("a_2.jpg"));
        assertFalse(root("a_3.jpg").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the camera button, writes a JPEG of the given width where the capture intent's
     * EXTRA_OUTPUT points, and delivers RESULT_OK. The width marks the page so its place in the
     * PDF can be found later.
     */
    private static void shoot(ScanDocumentActivity scan, int width) throws Exception {
        scan.findViewById(R.id.ibtnCamera).performClick();
        Intent capture = shadowOf(scan).getNextStartedActivity();
        makeJpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width);
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The width of each page's image, page by page. */
    private static List<Integer> imageWidths(File pdf) throws Exception {
        // PdfReader numbers pages from 1. For each page, every image XObject in its resources adds
        // its Width, so a page holding one image adds one number.
        PdfReader reader = new PdfReader(pdf.getPath());
        List<Integer> widths = new ArrayList<>();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            for (Object name : images.getKeys()) {
                widths.add(((PdfDictionary) PdfReader.getPdfObject(images.get((PdfName) name))).getAsNumber(PdfName.WIDTH).intValue());
            }
        }
        return widths;
    }

    /**
     * Lists only the PDF files directly in root, where the saves checked below land.
     */
    private static File[] pdfs() {
        return root("").listFiles((dir, name) -> name.endsWith(".pdf"));
    }

    @Test
    public void scanMakesOnePageAnImageFromCameraGalleryAndOwnFilesLessTheSwipedOne() throws Exception {
        // Widths tag each source: camera 60, gallery 70, own file 80, camera 90.
        makeJpeg(root("photo.jpg"), 80);
        // The main screen runs first and creates DocScan, the folder where the scan screen keeps
        // its page files.
        startMain();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanDocumentActivity scan = launch(Robolectric.buildActivity(ScanDocumentActivity.class));
        ListView pages = scan.findViewById(R.id.lvDataList);

        shoot(scan, 60);
        scan.findViewById(R.id.ibtnGallery).performClick();
        Uri picked = pickedImage(makeJpeg(new File(app.getCacheDir(), "IMG_2.jpg"), 70));
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        // Own files are picked from a dialog listing the images under root, here photo.jpg.
        scan.findViewById(R.id.ibtnSelectFile).performClick();
        idle();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lvImageList), "photo.jpg");
        shoot(scan, 90);
        assertEquals(4, pages.getAdapter().getCount());

        // Pages are files in DocScan with their own names, so the gallery page is found by
        // decoding each one and matching width 70, then swiped away by its name.
        for (File page : root("DocScan").listFiles()) {
            if (BitmapFactory.decodeFile(page.getPath()).getWidth() == 70) {
                swipeMenu(pages, page.getName(), 0);
            }
        }
        assertEquals(3, pages.getAdapter().getCount());

        scan.findViewById(R.id.llFooter).findViewById(R.id.ibtnSave).performClick();
        idleUntil(scan::isFinishing);
        assertEquals(1, pdfs().length);
        // The saved PDF keeps the remaining pages in the order they were added: 60, 80, 90.
        assertEquals(Arrays.asList(60, 80, 90), imageWidths(pdfs()[0]));
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanPagesAreDeletedBySwipeClearAndBack() throws Exception {
        startMain();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanDocumentActivity scan = launch(Robolectric.buildActivity(ScanDocumentActivity.class));
        ListView pages = scan.findViewById(R.id.lvDataList);
        for (int i = 0; i < 3; i++) {
            shoot(scan, 60);
        }
        // Any page name will do; the second one listed is taken. On the scan list, swipe index 0
        // deletes, and that also removes the page's file.
        String second = root("DocScan").list()[1];
        swipeMenu(pages, second, 0);
        assertFalse(root("DocScan/" + second).exists());
        assertEquals(2, pages.getAdapter().getCount());
        // Clear deletes every page file in DocScan.
        scan.findViewById(R.id.ibtnClear).performClick();
        idle();
        assertEquals(0, root("DocScan").list().length);
        // Saving with no pages writes no PDF and keeps the screen open; the sleep covers any later
        // work before the check.
        scan.findViewById(R.id.llFooter).findViewById(R.id.ibtnSave).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(0, pdfs().length);
        assertFalse(scan.isFinishing());

        // A page left in DocScan is removed by the back button, which also closes the screen.
        makeJpeg(root("DocScan/p4.jpg"));
        scan.getSupportActionBar().getCustomView().findViewById(R.id.ibtnBack).performClick();
        assertEquals(0, root("DocScan").list().length);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanSaveThatFailsSaysSoAndStays() throws Exception {
        startMain();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanDocumentActivity scan = launch(Robolectric.buildActivity(ScanDocumentActivity.class));
        // A file of text bytes with a jpg name goes in as a gallery pick, so it cannot be decoded
        // when the PDF is built.
        File broken = new File(app.getCacheDir(), "IMG_3.jpg");
        Files.write(broken.toPath(), "no image".getBytes());
        scan.findViewById(R.id.ibtnGallery).performClick();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pickedImage(broken)));
        scan.findViewById(R.id.llFooter).findViewById(R.id.ibtnSave).performClick();
        // The looper is idled until a toast appears; its text and the screen staying open are then
        // checked.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to create the PDF", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void viewerShowsEveryPageReadably() throws Exception {
        makePdf(root("a.pdf"), 2);
        startMain();
        PDFViewerActivity viewer = launch(Robolectric.buildActivity(PDFViewerActivity.class,
                new Intent(app, PDFViewerActivity.class).putExtra("path", root("a.pdf").getPath())));
        LinearLayout pages = viewer.findViewById(R.id.llPages);
        // There is one ImageView per page of the two-page file.
        assertEquals(2, pages.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // The page is drawn taller than wide on a white background, so the pixel at (2, 2) near
        // the corner is white.
        assertTrue(page.getHeight() > page.getWidth());
        assertEquals(Color.WHITE, page.getPixel(2, 2));
        boolean text = false;
        // Searches the top fifth of the page for any pixel with red below 100, which on a white
        // page means dark ink from the drawn text.
        for (int x = 0; x < page.getWidth() && !text; x++) {
            for (int y = 0; y < page.getHeight() / 5 && !text; y++) {
                text = Color.red(page.getPixel(x, y)) < 100;
            }
        }
        assertTrue("no text drawn", text);
        // The back button in the custom action bar closes the viewer.
        viewer.getSupportActionBar().getCustomView().findViewById(R.id.ibtnBack).performClick();
        assertTrue(viewer.isFinishing());
    }
}
