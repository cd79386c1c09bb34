/*
 * Renders a PDF's pages to JPEG files on a background thread. The listener hears the start before
 * any work and, afterwards, receives the list of written paths and its size. Each page is rendered
 * at 150 DPI, saved at JPEG quality 90, and recorded only after its file is written.
 */
package com.belrelio.pdfmaker.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes each page of a PDF as a JPEG named after the PDF and the page number into the PdfMaker
 * folder, and reports the written paths to the listener.
 */
public class PdfToImages extends AsyncTask<Void, Void, Void> {
    private final Context mContext;
    /**
     * Only the first element is used, and null means an empty password.
     */
    private final String[] mPassword;
    private final String mPath;
    private final ExtractImagesListener mListener;
    private final ArrayList<String> mOutputPaths = new ArrayList<>();

    public PdfToImages(Context context, String[] password, String path, Uri uri, ExtractImagesListener listener) {
        mContext = context;
        mPassword = password;
        mPath = path;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.extractionStarted();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // PDFBox on Android needs its resources loaded before any document is opened.
        PDFBoxResourceLoader.init(mContext.getApplicationContext());
        // Strips a trailing ".pdf" in any case, so "Report.PDF" becomes "Report".
        String name = new File(mPath).getName().replaceFirst("(?i)\\.pdf$", "");
        try (PDDocument document = PDDocument.load(new File(mPath), mPassword == null ? "" : mPassword[0])) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int page = 0; page < document.getNumberOfPages(); page++) {
                // Page index 0 of "Report" becomes "Report_1.jpg". A file of the same name is
                // overwritten.
                String output = HelpUrl.imgUrlFolder + name + "_" + (page + 1) + ".jpg";
                try (FileOutputStream stream = new FileOutputStream(output)) {
                    // At 150 DPI, a 595 by 842-point page renders at about 1240 by 1754 pixels.
                    renderer.renderImageWithDPI(page, 150).compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                // A path is added only after its file is closed, so after an error the list holds
                // exactly the pages written so far.
                mOutputPaths.add(output);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // On failure the listener still gets the pages written before it. If the document failed
        // to open, this is 0 and an empty list.
        mListener.updateView(mOutputPaths.size(), mOutputPaths);
    }
}
