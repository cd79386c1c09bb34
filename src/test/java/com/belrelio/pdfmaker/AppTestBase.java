/*
 * Base for Robolectric tests: each test starts with the application and a fixed Android ID. Its
 * helpers build PDFs and JPEGs in the app's folder, launch activities and drain the main looper,
 * and drive dialogs and swiping lists the way touch does. Helpers that act on the UI run idle
 * afterwards, so posted work is done before the test checks anything. pickedImage registers a
 * content provider that answers every media query with one chosen file.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Starts the app as a device does, and makes the files that the tests work on. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // Code that reads the Android ID sees the same value in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    protected static <T extends Activity> T launch(ActivityController<T> controller) {
        // setup takes the activity through create, start and resume; idle then runs what those
        // posted.
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static MainActivity startMain() {
        return launch(Robolectric.buildActivity(MainActivity.class));
    }

    protected static void idle() {
        // Runs the tasks now due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds; each round sleeps so worker threads can
        // progress, then runs what they posted.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static File root(String name) {
        // A file in HelpUrl.imgUrlFolder, the folder UploadFile scans.
        return new File(HelpUrl.imgUrlFolder, name);
    }

    protected static File makePdf(File file, int pages) throws Exception {
        // Adds one paragraph per page, each followed by newPage, so pages 3 gives a three-page
        // file.
        file.getParentFile().mkdirs();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int page = 1; page <= pages; page++) {
            document.add(new Paragraph("Page " + page + " of " + file.getName()));
            document.newPage();
        }
        document.close();
        return file;
    }

    protected static int pageCount(File pdf) throws Exception {
        return new PdfReader(pdf.getPath()).getNumberOfPages();
    }

    protected static File makeJpeg(File file) throws Exception {
        return makeJpeg(file, 60);
    }

    protected static File makeJpeg(File file, int width) throws Exception {
        file.getParentFile().mkdirs();
        // A red image of the given width by 80 pixels, saved at JPEG quality 90; the default width
        // is 60.
        Bitmap bitmap = Bitmap.createBitmap(width, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected static void assertJpeg(File file) throws Exception {
        byte[] head = new byte[3];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            // Only the first three bytes are checked; a shorter file leaves zeros there and fails.
            in.read(head);
        }
        assertTrue(file + " is no JPEG", head[0] == (byte) 0xFF && head[1] == (byte) 0xD8 && head[2] == (byte) 0xFF);
    }

    /** Types text into the latest dialog's field and taps its button. */
    protected static void answerDialog(int fieldId, String text, int buttonId) {
        // The field finds the dialog's window, and both ids are looked up from its root view, so
        // the button may be anywhere in that window.
        View content = ShadowDialog.getLatestDialog().findViewById(fieldId).getRootView();
        ((EditText) content.findViewById(fieldId)).setText(text);
        content.findViewById(buttonId).performClick();
        idle();
    }

    /** Lays the list out and gives the row at position. */
    protected static View row(ListView list, int position) {
        // Measures at 480 pixels wide and at most 4000 high so the rows get laid out; the child
        // index counts from the first visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The position of the row titled name, or -1. */
    protected static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Lays the list out again for every row checked and expects each row to have a
            // tvTitle.
            if (((TextView) row(list, i).findViewById(R.id.tvTitle)).getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    protected static void tapRow(ListView list, String name) {
        int position = position(list, name);
        assertTrue(name + " is not listed", position >= 0);
        // The position also serves as the item id.
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Swipes the row titled name open with the finger, as a user does, and taps its menu button index. */
    protected static void swipeMenu(ListView list, String name, int index) {
        int position = position(list, name);
        assertTrue(name + " is not listed", position >= 0);
        ViewGroup row = (ViewGroup) row(list, position);
        // The finger goes down at x 400 on the row's middle, moves left in 40-pixel steps from 380
        // to 20 and lifts at 20, a drag of 380 pixels. Event times grow with the distance
        // travelled, so each move comes later than the one before.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 20; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Child 1 of a swiped row is its button strip, after the adapter's view, and the button at
        // index is tapped directly.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 20, y, 0));
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        idle();
    }

    /** The Uri that the gallery hands back for a picked image file. */
    protected static Uri pickedImage(File image) {
        // The provider's query reads this static field, so only one picked image exists at a time.
        MediaStoreProvider.picked = image;
        // Registered under the media authority, so the app's content resolver queries reach it;
        // the id in the Uri is never looked at.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return Uri.parse("content://media/external/images/media/7");
    }

    /** The system's image store: knows the one picked image. */
    public static class MediaStoreProvider extends ContentProvider {
        static File picked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its Uri or projection, returns one row with the picked file's
            // path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
