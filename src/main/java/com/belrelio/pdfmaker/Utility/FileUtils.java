package com.belrelio.pdfmaker.Utility;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public FileUtils(Context context) {
    }

    /** Tells whether a file of that name is in the PdfMaker folder. */
    public boolean isFileExist(String fileName) {
        // fileName needs its extension, and HelpUrl.init must have run.
        return new File(HelpUrl.imgUrlFolder + fileName).exists();
    }
}
