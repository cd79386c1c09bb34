/*
 * Merges PDFs on a background thread. The listener hears when work starts and, on the UI thread,
 * receives the outcome and path. doInBackground copies every page of each input path, in argument
 * order, into one file. It optionally encrypts that file with a user password and a master
 * password.
 */
package com.belrelio.pdfmaker.Utility;

import android.os.AsyncTask;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;

/**
 * Writes every page of the given PDFs, in order, to homePath + fileName + ".pdf", protected by the
 * password when asked, and reports the outcome to the listener.
 */
public class MergePdf extends AsyncTask<String, Void, Boolean> {
    private final String mFinPath;
    private final boolean mPasswordProtected;
    private final String mPassword;
    private final MergeFilesListener mListener;
    private final String mMasterPassword;

    public MergePdf(String fileName, String homePath, boolean passwordProtected, String password,
                    MergeFilesListener listener, String masterPassword) {
        // Joined without a separator, so homePath must end in "/".
        mFinPath = homePath + fileName + ".pdf";
        mPasswordProtected = passwordProtected;
        mPassword = password;
        mListener = listener;
        mMasterPassword = masterPassword;
    }

    @Override
    protected void onPreExecute() {
        mListener.mergeStarted();
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        Document document = new Document();
        try {
            // PdfCopy copies each page as it is rather than redrawing it.
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(mFinPath));
            if (mPasswordProtected) {
                // Encryption is set before document.open(). The user password opens the file, the
                // master password is the owner password, and readers are allowed only printing and
                // copying.
                copy.setEncryption(mPassword.getBytes(), mMasterPassword.getBytes(),
                        PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, PdfWriter.STANDARD_ENCRYPTION_128);
            }
            document.open();
            for (String path : paths) {
                PdfReader reader = new PdfReader(path);
                // PdfReader numbers pages from 1, so a 3-page file yields pages 1, 2 and 3.
                for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                    copy.addPage(copy.getImportedPage(reader, page));
                }
                // Releases the reader's data once its pages are written, so large inputs are not
                // all held in memory at once.
                copy.freeReader(reader);
            }
            document.close();
            return true;
        } catch (Exception e) {
            // Any failure, including an unreadable input, makes the task report false.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        mListener.resetValues(success, mFinPath);
    }
}
