/*
 * Shows two buttons. One opens the Dropbox screen. The other collects the PDFs of the PdfMaker
 * folder and passes their paths to the FTP screen.
 */
package com.belrelio.pdfmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.belrelio.pdfmaker.Utility.UiUtil;
import com.belrelio.pdfmaker.dropboxs.DropBoxMainActivity;
import com.belrelio.pdfmaker.ftp.FtpActivity;

import java.io.File;
import java.util.ArrayList;

/** Lets the user send documents to Dropbox or to an FTP server. */
public class CloudActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        // Passing null as the listener hides the save button.
        UiUtil.bindBackActionBar(this, "Cloud", null);
        findViewById(R.id.btnDropbox).setOnClickListener(this);
        findViewById(R.id.btnFtp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDropbox:
                startActivity(new Intent(this, DropBoxMainActivity.class));
                break;
            case R.id.btnFtp:
                // The FTP screen offers one upload button for each PDF of the PdfMaker folder.
                ArrayList<String> pdfPaths = new ArrayList<>();
                // listFiles returns null when the folder is missing or unreadable. That case
                // becomes an empty list rather than an exception.
                File[] files = new File(HelpUrl.imgUrlFolder).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    // Lowercasing first lets "A.PDF" match as well as "a.pdf".
                    if (file.getName().toLowerCase().endsWith(".pdf")) {
                        pdfPaths.add(file.getPath());
                    }
                }
                // FtpActivity receives the paths under the key "driveFileUrl". An empty list is
                // still sent.
                startActivity(new Intent(this, FtpActivity.class).putStringArrayListExtra("driveFileUrl", pdfPaths));
                break;
        }
    }
}
