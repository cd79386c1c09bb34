/*
 * Shows a web page in a WebView and turns the visible page area into a one-page PDF. The address
 * comes from a text field in the custom action bar, and the reload button loads the last submitted
 * address again. Export runs through two dialogs: the first opens the file-name dialog, and saving
 * there with a non-empty name calls takeScreenshot. takeScreenshot writes a JPEG of the rlCenters
 * layout and passes its path to createPdf, which builds the PDF in the same folder, deletes the
 * JPEG, opens MainActivity and closes this screen. An interstitial ad is requested on start and
 * shown as soon as it loads.
 */
package com.belrelio.pdfmaker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;
import com.belrelio.pdfmaker.MainActivity;
import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.belrelio.pdfmaker.Utility.Log;
import com.belrelio.pdfmaker.Utility.UiUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;

public class WebToPdfActivity extends AppCompatActivity implements View.OnClickListener {
    private InterstitialAd mInterstitialAd;
    private RichEditor mEditor;
    RelativeLayout rlCenters;
    private TextView mPreview;
    private WebView WbBrowser;
    /**
     * Gate for swipeDeleteitems: the temporary JPEG is deleted only while this is 0, and nothing
     * in this class sets it to another value.
     */
    int msgStatus = 0;
    ImageButton ibtnCreatePdf,ibtnReload;
    /**
     * Address loaded by bindBrowsers; it changes only when an address is submitted from the action
     * bar, not when a link is followed inside the page.
     */
    String srtUrl;
    ActionBar mActionBar;
    /**
     * Folder for both the temporary JPEG and the finished PDF; the JPEG path is this string joined
     * directly to the stamp, with no separator added.
     */
    String mainCurrentUrlFileAction = HelpUrl.imgUrlFolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_to_pdf);
        srtUrl="http://www.google.com";
        // setToolBar must run before bindCustomeActionBarLayout, which puts its view into
        // mActionBar, and binControls must run before WbBrowser is used on the next lines.
        setToolBar();
        binControls();
        bindCustomeActionBarLayout();
        WbBrowser.setWebViewClient(new MyBrowser());
        bindBrowsers();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad the moment it finishes loading, so it appears over this screen
        // without any user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }
    private void showInterstitial() {
        // Guard so show() is never called on an ad that has not loaded.
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * Captures the rlCenters layout, not the whole window, as a JPEG at quality 100 and passes its
     * path with the chosen name to createPdf; the image is only a temporary file that createPdf
     * removes.
     */
    private void takeScreenshot(String fileName) {

        Date now = new Date();
        // The image is named by the time in digits alone, which every storage accepts.
        CharSequence stamp = DateFormat.format("yyyyMMddhhmmss", now);
        try {
            String mPath =mainCurrentUrlFileAction + stamp + ".jpg";
            View v = getWindow().getDecorView().findViewById(R.id.rlCenters);
                v.setDrawingCacheEnabled(true);
                // createBitmap copies the drawing cache, so the bitmap stays valid after the cache
                // is switched off on the next line.
                Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false);
                // create bitmap screen capture
                File imageFile = new File(mPath);
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // createPdf runs only after the stream is flushed and closed, because it reads the
                // JPEG back from disk by its path.
                createPdf(mPath, fileName);
                Log.systemLog(this,"ETFileName","valFile"+fileName);
                Log.systemLog(this,"ETFileNamemPath","valFile"+mPath);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
            // Catching Throwable also covers runtime errors thrown inside createPdf that are
            // neither DocumentException nor IOException; those end here with this toast.
            Toast.makeText(getApplicationContext(), "Unable to create the PDF", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, set in binControls; the view id picks the action and
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.ibtnCreatePdf: {
                makeAlertDailog();
             break;
            }
            case R.id.ibtnReload: {
                bindBrowsers();
                break;
            }
        }
    }

    /**
     * Create a PDF Document
     */
    public void createPdf(String path, String fileName) {
        // Created outside the try so the finally block can close it on every path; closing the
        // document is what completes the PDF file.
        Document mDoc = new Document();
        try {
            File f = new File(mainCurrentUrlFileAction);

            // The mkdirs result is not checked, so a folder that cannot be made surfaces as an
            // IOException when the output stream opens below.
            if (!f.exists()) {
                f.mkdirs();
            }
            android.util.Log.d("PDFCreator", "PDF Path: " + mainCurrentUrlFileAction);

            File file = new File(f, fileName + ".pdf");
            System.out.println("fileStoreLocationPath response--:"  + file);
            // The writer must be attached before open(), and content can be added only between
            // open() and close().
            PdfWriter.getInstance(mDoc, new FileOutputStream(file));
            mDoc.open();
            // Reads back the JPEG that takeScreenshot has just written.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(path)));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Passes 500 and 700 to UiUtil.getResizedBitmap before the image is embedded.
            Bitmap resized = UiUtil.getResizedBitmap(bitmap, 500, 700);
            // Masking with 0xFFFFFF drops the alpha byte of Android's Color.GREEN (0xFF00FF00),
            // leaving the RGB value 0x00FF00 for java.awt.Color.
            Font paraFont1 = new Font(Font.COURIER, 14.0f, Font.NORMAL, new java.awt.Color(Color.GREEN & 0xFFFFFF));
            Paragraph p1 = new Paragraph("Page -0", paraFont1);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            p1.setFont(paraFont1);
            mDoc.add(p1);
            // The resized bitmap is encoded again as JPEG into memory so iText can build its Image
            // from the bytes.
            resized.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Image.ALIGN_CENTER);
            mDoc.add(image);
            Phrase footerText = new Phrase("AppDev TechnoLabs");
            HeaderFooter pdfFooter = new HeaderFooter(footerText, false);
            mDoc.setFooter(pdfFooter);
            // The JPEG is deleted only after its bytes are in the document; if an exception comes
            // earlier this line is skipped and the JPEG stays on disk.
            swipeDeleteitems(path);
            Toast.makeText(getApplicationContext(), "Export PDf...", Toast.LENGTH_SHORT).show();
            // finish() does not stop this method, so the finally block still closes the document
            // after MainActivity is started.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (DocumentException de) {
            android.util.Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException e) {
            android.util.Log.e("PDFCreator", "ioException:" + e);
        } finally {
            mDoc.close();
        }
    }

    /**
     * Deletes the file at the given path when msgStatus is 0; the delete result is ignored, so a
     * missing file goes unreported.
     */
    public void swipeDeleteitems(String deleteFileLocationPath) {
        File file = new File(deleteFileLocationPath);
        if (msgStatus == 0) {
            file.delete();
        }
    }

    public void createPDfFileDetail() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.layout_alt_webtopdf_file_detail, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(subView);
        Button btnSave = (Button) subView.findViewById(R.id.btnSave);
        ImageButton ibtnBack = (ImageButton) subView.findViewById(R.id.ibtnBack);
        final EditText etPdfFileName = (EditText) subView.findViewById(R.id.etPdfFileName);
        EditText etPdfCratorName = (EditText) subView.findViewById(R.id.etPdfCratorName);
        final AlertDialog finalAlertDialog = alert.create();
        finalAlertDialog.show();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name keeps the dialog open and marks the field; a name of only spaces
                // still has length above zero and passes.
                if (etPdfFileName.getText().toString().length() == 0) {
                    etPdfFileName.setError("PDF file Name");
                } else {
                    // The dialog is not dismissed here: on success createPdf finishes the
                    // activity, and on failure the dialog stays open for another try.
                    takeScreenshot(etPdfFileName.getText().toString());

                }
            }
        });
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();
            }
        });

    }
    /**
     * Opens the export dialog; tapping its text opens the file-name dialog first and then
     * dismisses this one.
     */
    public void makeAlertDailog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.layout_alt_dailog_export_pdf, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(subView);
        TextView tvExpPDf = (TextView) subView.findViewById(R.id.tvExpPDf);
        final AlertDialog finalAlertDialog = alert.create();
        finalAlertDialog.show();
        tvExpPDf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDfFileDetail();
                finalAlertDialog.dismiss();
            }
        });
    }

    /**
     * Finds the views and registers this activity as the click listener for both toolbar buttons;
     * anything using WbBrowser must run after this.
     */
    public void binControls() {
        mEditor = (RichEditor) findViewById(R.id.editor);
        mPreview = (TextView) findViewById(R.id.preview);
        WbBrowser = (WebView) findViewById(R.id.WbBrowser);
        rlCenters = (RelativeLayout) findViewById(R.id.rlCenters);
        ibtnCreatePdf = (ImageButton) findViewById(R.id.ibtnCreatePdf);
        ibtnReload = (ImageButton) findViewById(R.id.ibtnReload);
        ibtnCreatePdf.setOnClickListener(this);
        ibtnReload.setOnClickListener(this);

    }
    /**
     * Keeps link navigation inside the WebView: the URL is loaded here and true is returned so the
     * system does not hand the link to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
    }
    public void bindCustomeActionBarLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View subView = inflater.inflate(R.layout.layout_web_to_pdf_actionbar, null);
        final TextView tvHeader = (TextView) subView.findViewById(R.id.tvHeader);
        ImageButton ibtnBack = (ImageButton) subView.findViewById(R.id.ibtnBack);
        ImageButton ibtnSave = (ImageButton) subView.findViewById(R.id.ibtnSave);
        tvHeader.setTextColor(Color.parseColor("#FFFFFF"));
        ibtnSave.setVisibility(View.GONE);
        ibtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Back runs the normal back handling and then finish().
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        mActionBar.setCustomView(subView);
        mActionBar.setDisplayShowCustomEnabled(true);
        // tvHeader doubles as the address box.
        tvHeader.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An address typed with its scheme keeps it; any other gets http.
                    srtUrl=(tvHeader.getText().toString().contains("://") ? "" : "http://")+ tvHeader.getText().toString();
                    bindBrowsers();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Settings are applied on every call, and each call loads srtUrl, so reload returns to the
     * last submitted address even after links were followed.
     */
    public void bindBrowsers() {
        WbBrowser.getSettings().setLoadsImagesAutomatically(true);
        WbBrowser.getSettings().setJavaScriptEnabled(true);
        WbBrowser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WbBrowser.loadUrl(srtUrl);
    }



}
