package com.belrelio.pdfmaker.Utility;

/** Hears MergePdf: when it starts, and when it ends with its outcome and the merged file's path. */
public interface MergeFilesListener {
    void mergeStarted();

    /**
     * This runs on the main thread. path is given whether or not success is true.
     */
    void resetValues(boolean success, String path);
}
