/*
 * Builds a PDF from images on a background thread. onPreExecute tells the listener that work has
 * begun. doInBackground sizes and colours each page, recompresses every image as JPEG, scales it
 * into the area inside the margins and centres it on its own page. onPostExecute hands the outcome
 * and the output path back on the UI thread. All settings are read from the ImageToPDFOptions
 * given at construction.
 */
package com.belrelio.pdfmaker.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lowagie.text.Document;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Writes the options' images, one a page, to path + out file name + ".pdf", and reports the
 * outcome to the listener.
 */
public class CreatePdf extends AsyncTask<Void, Void, Boolean> {
    private final ImageToPDFOptions mOptions;
    private final String mPath;
    private final OnPDFCreatedInterface mListener;

    public CreatePdf(ImageToPDFOptions options, String path, OnPDFCreatedInterface listener) {
        mOptions = options;
        // The parts are joined without a separator, so path must end in "/". For example,
        // "/sdcard/PdfMaker/" and "scan" give "/sdcard/PdfMaker/scan.pdf".
        mPath = path + options.getOutFileName() + ".pdf";
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        mListener.onPDFCreationStarted();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Rectangle pageSize = new Rectangle(PageSize.getRectangle(mOptions.getPageSize()));
        // The mask drops the alpha byte of the ARGB int, so 0xFFFF0000 becomes 0xFF0000, which is
        // red.
        pageSize.setBackgroundColor(new java.awt.Color(mOptions.getPageColor() & 0xFFFFFF));
        Document document = new Document(pageSize, mOptions.getMarginLeft(), mOptions.getMarginRight(),
                mOptions.getMarginTop(), mOptions.getMarginBottom());
        // The quality string holds the compression in percent: 30 writes the images at JPEG quality 70.
        int quality = 100 - Integer.parseInt(mOptions.getQualityString());
        // This is the printable area. An A4 page of 595 by 842 points with margins of 36 leaves
        // 523 by 770.
        float width = pageSize.getWidth() - mOptions.getMarginLeft() - mOptions.getMarginRight();
        float height = pageSize.getHeight() - mOptions.getMarginTop() - mOptions.getMarginBottom();
        try {
            PdfWriter.getInstance(document, new FileOutputStream(mPath));
            // Only null-ness is tested, so any style adds the footer "Page " followed by the page
            // number.
            if (mOptions.getPageNumStyle() != null) {
                document.setFooter(new HeaderFooter(new Phrase("Page "), true));
            }
            document.open();
            for (String imagePath : mOptions.getImagesUri()) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // decodeFile returns null for a file it cannot read. The compress call then
                // throws, the catch below handles it, and the task reports false.
                BitmapFactory.decodeFile(imagePath).compress(Bitmap.CompressFormat.JPEG, quality, stream);
                Image image = Image.getInstance(stream.toByteArray());
                if ("maintain_aspect_ratio".equals(mOptions.getImageScaleType())) {
                    image.scaleToFit(width, height);
                } else {
                    // Any other scale type stretches the image to fill the whole area, ignoring
                    // its aspect ratio.
                    image.scaleAbsolute(width, height);
                }
                if (mOptions.getBorderWidth() > 0) {
                    image.setBorder(Rectangle.BOX);
                    image.setBorderWidth(mOptions.getBorderWidth());
                }
                // Centres the image in the area. With a width of 523, a scaled width of 400 and a
                // left margin of 36, x = 36 + 61.5 = 97.5.
                image.setAbsolutePosition(mOptions.getMarginLeft() + (width - image.getScaledWidth()) / 2,
                        mOptions.getMarginBottom() + (height - image.getScaledHeight()) / 2);
                document.add(image);
                // Ends the page after each image, so the PDF has one page per image.
                document.newPage();
            }
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The path is passed whether or not the write succeeded.
        mListener.onPDFCreated(success, mPath);
    }
}
