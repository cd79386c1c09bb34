package com.belrelio.pdfmaker.Utility;

import android.os.Environment;

/**
 * Folder names and paths of the app's files on external storage. The paths end in "/" so that file
 * names can be appended directly.
 */
public class HelpUrl {
    public static final String DIR_NAME = "PdfMaker";
    public static final String DIR_DOC_SCAN = "DocScan";
    /**
     * This is null until init runs, then a path like "/storage/emulated/0/PdfMaker/".
     */
    public static String imgUrlFolder;
    public static String directoryScan;

    /**
     * Points the paths at the current external storage. The application calls it at its start,
     * since the storage folder can differ from one start to the next.
     */
    public static void init() {
        imgUrlFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIR_NAME + "/";
        // The scan folder sits inside the PdfMaker folder: ".../PdfMaker/DocScan/".
        directoryScan = imgUrlFolder + DIR_DOC_SCAN + "/";
    }
}
