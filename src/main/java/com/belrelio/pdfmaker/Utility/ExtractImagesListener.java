package com.belrelio.pdfmaker.Utility;

import java.util.ArrayList;

/** Hears PdfToImages: before the pages are written, and after, with the count and the paths. */
public interface ExtractImagesListener {
    void extractionStarted();

    /**
     * count is paths.size(); both are empty when the PDF could not be read.
     */
    void updateView(int count, ArrayList<String> paths);

    void resetView();
}
