/*
 * Opens the PDF whose path comes in the extra "path", titles the bar with the file name, and
 * renders every page at 120 DPI into an ImageView. Each view is appended to a vertical layout. All
 * of this runs on the UI thread during onCreate.
 */
package com.belrelio.pdfmaker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.UiUtil;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/** Shows the pages of the PDF at the extra "path", one image a page, top to bottom. */
public class PDFViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        // The extra is required, because the File constructor throws on null.
        File file = new File(getIntent().getStringExtra("path"));
        UiUtil.bindBackActionBar(this, file.getName(), null);
        LinearLayout llPages = (LinearLayout) findViewById(R.id.llPages);
        // PDFBox on Android needs its resources loaded before a document is opened.
        PDFBoxResourceLoader.init(getApplicationContext());
        // The document is closed after rendering, while the rendered bitmaps stay in the views.
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int page = 0; page < document.getNumberOfPages(); page++) {
                ImageView ivPage = new ImageView(this);
                ivPage.setAdjustViewBounds(true);
                // At 120 DPI, a 595-point-wide page renders about 992 pixels wide.
                ivPage.setImageBitmap(renderer.renderImageWithDPI(page, 120));
                llPages.addView(ivPage);
            }
        } catch (IOException e) {
            // Pages rendered before an error stay on screen.
            Toast.makeText(this, "Unable to open PDF", Toast.LENGTH_LONG).show();
        }
    }
}
