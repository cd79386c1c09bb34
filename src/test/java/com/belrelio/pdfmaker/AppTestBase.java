package com.belrelio.pdfmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    protected static <T extends Activity> T launch(ActivityController<T> controller) {
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static MainActivity startMain() {
        return launch(Robolectric.buildActivity(MainActivity.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static File root(String name) {
        return new File(HelpUrl.imgUrlFolder, name);
    }

    protected static File makePdf(File file, int pages) throws Exception {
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
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected static void assertJpeg(File file) throws Exception {
        byte[] head = new byte[3];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            in.read(head);
        }
        assertTrue(file + " is no JPEG", head[0] == (byte) 0xFF && head[1] == (byte) 0xD8 && head[2] == (byte) 0xFF);
    }

    /** Types text into the latest dialog's field and taps its button. */
    protected static void answerDialog(int fieldId, String text, int buttonId) {
        View content = ShadowDialog.getLatestDialog().findViewById(fieldId).getRootView();
        ((EditText) content.findViewById(fieldId)).setText(text);
        content.findViewById(buttonId).performClick();
        idle();
    }

    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
