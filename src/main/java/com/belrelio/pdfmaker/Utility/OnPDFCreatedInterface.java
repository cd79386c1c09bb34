package com.belrelio.pdfmaker.Utility;

/** Hears CreatePdf: when it starts, and when it ends with its outcome and the PDF's path. */
public interface OnPDFCreatedInterface {
    void onPDFCreationStarted();

    /**
     * path is given whether or not success is true.
     */
    void onPDFCreated(boolean success, String path);
}
