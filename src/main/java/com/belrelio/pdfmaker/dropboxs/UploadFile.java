/*
 * Uploads every file ending in .pdf from HelpUrl.imgUrlFolder to a Dropbox folder on a worker
 * thread. It then reports success or failure in a long toast on the main thread.
 */
package com.belrelio.pdfmaker.dropboxs;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.dropbox.client2.DropboxAPI;

import java.io.File;
import java.io.FileInputStream;

/** Uploads the PDFs of the PdfMaker folder into a Dropbox folder and toasts the outcome. */
public class UploadFile extends AsyncTask<Void, Void, Boolean> {
    private final Context mContext;
    private final DropboxAPI<?> mApi;
    private final String mPath;

    public UploadFile(Context context, DropboxAPI<?> api, String dropboxPath) {
        // Only the application context is kept, so the toast shown after the task does not hold on
        // to the calling activity.
        mContext = context.getApplicationContext();
        mApi = api;
        mPath = dropboxPath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // When the folder is missing, listFiles gives null, and the loop throws into the catch,
        // which reports a failure.
        File[] files = new File(HelpUrl.imgUrlFolder).listFiles();
        try {
            for (File file : files) {
                // The match ignores case, so A.PDF is uploaded as well.
                if (file.getName().toLowerCase().endsWith(".pdf")) {
                    try (FileInputStream stream = new FileInputStream(file)) {
                        // No separator is added, so mPath must end with one: "/docs/" + "a.pdf"
                        // gives "/docs/a.pdf".
                        mApi.putFile(mPath + file.getName(), stream, file.length(), null, null);
                    }
                }
            }
            // Also true when no PDFs are found; the first failed upload stops the rest, and
            // earlier uploads stay.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Toast.makeText(mContext, result ? "File Uploaded Successfully!" : "Failed to upload file", Toast.LENGTH_LONG).show();
    }
}
