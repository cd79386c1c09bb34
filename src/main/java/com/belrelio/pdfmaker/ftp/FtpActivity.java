/*
 * Lets the user log in to an FTP server and upload documents whose locations arrive in the
 * "driveFileUrl" intent extra. onCreate builds one label and one upload button per location, and
 * the login button validates the fields and connects on a background thread. Every network call
 * runs on its own thread and reports back through handler with a code: 0 connected, 1 list
 * fetched, 2 uploaded, 3 disconnected, -1 failed. The shared fields ftpclient, pd and fileList
 * carry state between these threads and handler. A connection must succeed before uploads, and a
 * successful connection triggers the root file listing.
 */
package com.belrelio.pdfmaker.ftp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelio.pdfmaker.MainActivity;
import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.MyAppPreferences;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

public class FtpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds one document location per entry, and an entry's index is the position used by its
     * upload button; onCreate replaces this list with the intent extra.
     */
    ArrayList<String> drUrls = new ArrayList<String>();

    // Controls....
    private EditText edtHostName, edtUserName, edtPassword;
    EditText edtFileName;
    private Button btnDisconnect, btnLoginFtp, btnExit;
    private Button btnUploadFile;
    ProgressDialog progress;
    LinearLayout llPdfName;
    LinearLayout llUploadButton;
    LinearLayout llListPdfFile;
    ScrollView scFileList;
    private TextView mPreview;
    private RichEditor mEditor;

    private static final String TAG = "FtpActivity";
    private ProgressDialog pd;
    private Context cntx = null;

    /**
     * One client shared by connect, list, upload and disconnect, so each upload reuses the session
     * opened at login.
     */
    private MyFTPClientFunctions ftpclient = null;

    /**
     * Filled by the listing thread before it sends code 1, and read by handler when that code
     * arrives.
     */
    private String[] fileList;

    ActionBar mActionBar;


    private static final String TEMP_FILENAME = "appd.pdf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp);
        // onCreate expects this extra to be present, since its size is read directly when the
        // buttons are built below.
        drUrls = this.getIntent().getStringArrayListExtra("driveFileUrl");
        System.out.println("fullUrlsList" + drUrls);
        setToolBar();
        binControls();

        bindCustomeActionBarLayout();

        // Base context handed to ftpUpload on the worker threads.
        cntx = this.getBaseContext();

        edtHostName = (EditText) findViewById(R.id.edtHostName);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtFileName = (EditText) findViewById(R.id.edtFileName);
        // Stays hidden until handler receives code 0 after a successful connection.
        edtFileName.setVisibility(View.GONE);

        llPdfName = (LinearLayout) findViewById(R.id.llPdfName);
        llUploadButton = (LinearLayout) findViewById(R.id.llUploadButton);
        llListPdfFile = (LinearLayout) findViewById(R.id.llListPdfFile);
        scFileList = (ScrollView) findViewById(R.id.scFileList);

        btnLoginFtp = (Button) findViewById(R.id.btnLoginFtp);
        btnUploadFile = (Button) findViewById(R.id.btnUploadFile);
        btnDisconnect = (Button) findViewById(R.id.btnDisconnectFtp);
        btnExit = (Button) findViewById(R.id.btnExit);

        btnLoginFtp.setOnClickListener(this);
        btnUploadFile.setOnClickListener(this);
        btnDisconnect.setOnClickListener(this);
        btnExit.setOnClickListener(this);

        createDummyFile();

        ftpclient = new MyFTPClientFunctions();

        // For each location, one "Document" label goes into llPdfName and one button goes into
        // llUploadButton, so child index j in llUploadButton is the button for drUrls entry j.
        for (int j = 0; j < drUrls.size(); j++) {
            System.out.println("totalUrl" + j);

            TextView textViewTopic = new TextView(getApplicationContext());
            textViewTopic.setPadding(10, 8, 0, 16);
            textViewTopic.setTextColor(Color.BLACK);
            textViewTopic.setTextSize(30);
            textViewTopic.setText("Document" + j);

            Button btnUploadFile1 = new Button(getApplicationContext());
            btnUploadFile1.setHeight(20);
            btnUploadFile1.setWidth(20);
            btnUploadFile1.setPadding(10, 18, 0, 16);
            // Button ids are 1-based positions in drUrls
            btnUploadFile1.setId(j + 1);

            btnUploadFile1.setText("click Upload file");

            llPdfName.addView(textViewTopic);
            llUploadButton.addView(btnUploadFile1);
            btnUploadFile1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Requires a non-blank name before uploading. The button disables
                            // itself so the same document cannot be sent twice, and comes back
                            // when the upload fails.
                            if (edtFileName.getText().toString().trim().length() > 0) {
                                v.setEnabled(false);

                                int clickButtonID = v.getId();
                                // Turns the 1-based id back into a list index, e.g. the third
                                // button has id 3 and uploads drUrls entry 2.
                                btnPostion = clickButtonID - 1;

                                System.out.println("btnArrayPostion" + btnPostion);
                                uploadFileOnServer(btnPostion);

                                System.out.println("clickButtonID" + clickButtonID);
                            } else {
                                edtFileName.setError("file name");
                            }
                        }
                    }

            );
        }

    }

    /**
     * Index of the last clicked document button; uploadFileOnServer takes its own parameter of the
     * same name.
     */
    int btnPostion = 0;

    public void uploadFileOnServer(final int btnPostion) {
        // The dialog is indeterminate and cannot be cancelled; handler dismisses it when any
        // result code arrives.
        pd = ProgressDialog.show(this, "", "Uploading...", true, false);

        final String finalUrlPdf = drUrls.get(btnPostion);
        // Read the name now, the field is cleared below before the thread runs
        final String uploadFileName = edtFileName.getText().toString() + ".pdf";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Uploads to the server root "/" under the typed name plus ".pdf", e.g. "report"
                // becomes "report.pdf".
                boolean status = ftpclient.ftpUpload(finalUrlPdf, uploadFileName, "/", cntx);

                System.out.println("fulls upload file:----" + finalUrlPdf + "--file Name--" + uploadFileName);

                System.out.println("full upload file" + Environment.getExternalStorageDirectory() + "/TAGFtp/" + TEMP_FILENAME + "--file Name--" +TEMP_FILENAME + "-fms-" + cntx);

                if (status) {
                    Log.d(TAG, "Upload success");
                    handler.sendEmptyMessage(2);

                    // A successful upload clears the saved "prfSelectedDoc" value.
                    MyAppPreferences.setSession("prfSelectedDoc", "", getApplicationContext());

                } else {
                    Log.d(TAG, "Upload failed");
                    handler.sendEmptyMessage(-1);
                    // The document's button comes back, so that the upload can be tried again
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Works because each button was added to llUploadButton in list order,
                            // so index btnPostion is the clicked button; this runs on the UI
                            // thread because views are changed.
                            llUploadButton.getChildAt(btnPostion).setEnabled(true);
                        }
                    });
                }

            }
        });
        thread.start();
        edtFileName.setText("");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginFtp:
                if (hasHostName()) {
                    if (isOnline(this)) {
                        // The login fields stay until handler hears that the connection is made.
                        connectToFTPAddress();

                    } else {
                        Toast.makeText(this, "Please check your internet connection!", Toast.LENGTH_LONG).show();
                    }
                }
                break;


            case R.id.btnUploadFile:

                // Blank or space-only names stop here with an error on the field and no upload.
                if (edtFileName.getText().toString().trim().length() > 0) {
                    pd = ProgressDialog.show(this, "", "Uploading...", true, false);

                    // Uses the last URL in the list
                    String finalUrlPdf = null;
                    // With an empty list the loop never runs and null is passed on as the
                    // location.
                    for (int i = 0; i < drUrls.size(); i++) {
                        finalUrlPdf = drUrls.get(i);
                    }

                    final String finalUrlpdf = finalUrlPdf;
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            boolean status = ftpclient.ftpUpload(finalUrlpdf, (edtFileName.getText().toString() + ".pdf"), "/", cntx);

                            System.out.println("fulls upload file:----" + finalUrlpdf + "--file Name--" + edtFileName.getText().toString() + ".pdf");

                            System.out.println("full upload file" + Environment.getExternalStorageDirectory() + "/TAGFtp/" + TEMP_FILENAME + "--file Name--" +TEMP_FILENAME + "-fms-" + cntx);

                            if (status) {
                                Log.d(TAG, "Upload success");
                                handler.sendEmptyMessage(2);

                                MyAppPreferences.setSession("prfSelectedDoc", "", getApplicationContext());

                                // After a successful upload the screen returns to MainActivity and
                                // closes itself.
                                Intent i=new Intent(FtpActivity.this,MainActivity.class);
                                startActivity(i);
                                finish();



                            } else {
                                Log.d(TAG, "Upload failed");
                                handler.sendEmptyMessage(-1);
                            }

                        }
                    });
                    thread.start();


                } else {
                    edtFileName.setError("file name");

                }
                break;
            case R.id.btnDisconnectFtp:
                // Disconnecting always sends code 3, clears "prfSelectedDoc" and returns to
                // MainActivity, whatever the disconnect does.
                pd = ProgressDialog.show(this, "", "Disconnecting...", true, false);
                Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ftpclient.ftpDisconnect();
                        handler.sendEmptyMessage(3);
                        MyAppPreferences.setSession("prfSelectedDoc", "", getApplicationContext());
                        startActivity(new Intent(FtpActivity.this, MainActivity.class));
                        finish();
                    }
                });
                thread1.start();
                break;
            case R.id.btnExit: {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            }
            break;
        }
    }

    /**
     * Validates host, user and password in that order, showing a toast for the first empty one.
     * Only when all are filled does it connect on port 21 in the background. Success sends 0,
     * which makes handler swap the login fields for the upload ones and fetch the file list next.
     */
    private void connectToFTPAddress() {

        final String host = edtHostName.getText().toString().trim();
        final String username = edtUserName.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();
        if (host.length() < 1) {
            Toast.makeText(this, "Please Enter Host Address!", Toast.LENGTH_LONG).show();
        } else if (username.length() < 1) {
            Toast.makeText(this, "Please Enter User Name!", Toast.LENGTH_LONG).show();
        } else if (password.length() < 1) {
            Toast.makeText(this, "Please Enter Password!", Toast.LENGTH_LONG).show();
        } else {

            pd = ProgressDialog.show(this, "", "Connecting...", true, false);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    boolean status = ftpclient.ftpConnect(host, username, password, 21);
                    if (status) {
                        Log.d(TAG, "Connection Success");
                        handler.sendEmptyMessage(0);
                    } else {
                        Log.d(TAG, "Connection failed");
                        handler.sendEmptyMessage(-1);
                    }

                }
            });
            thread.start();
        }

    }

    /**
     * Lists only the server root; the result is stored in fileList and shown by handler on code 1
     * as a dialog.
     */
    private void getFTPFileList() {
        pd = ProgressDialog.show(this, "", "Getting Files...", true, false);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fileList = ftpclient.ftpPrintFilesList("/");
                handler.sendEmptyMessage(1);
            }
        });
        thread.start();
    }

    public void createDummyFile() {
        System.out.println("Ftp file createdsucces");

    }

    /**
     * Every message first dismisses any showing progress dialog, so each background task ends by
     * sending exactly one code; any code other than 0 to 3 shows the generic failure toast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // Code 0 hides the login controls, shows the name field and file list area, and starts
            // the listing, which later sends code 1.
            if (msg.what == 0) {
                btnLoginFtp.setVisibility(View.GONE);
                edtHostName.setVisibility(View.GONE);
                edtUserName.setVisibility(View.GONE);
                edtPassword.setVisibility(View.GONE);
                edtFileName.setVisibility(View.VISIBLE);
                scFileList.setVisibility(View.VISIBLE);
                getFTPFileList();
            } else if (msg.what == 1) {
                showCustomDialog(fileList);
            } else if (msg.what == 2) {
                Toast.makeText(FtpActivity.this, "Uploaded Successfully!", Toast.LENGTH_LONG).show();
            } else if (msg.what == 3) {
                Toast.makeText(FtpActivity.this, "Disconnected Successfully!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FtpActivity.this, "Unable to Perform Action!", Toast.LENGTH_LONG).show();
            }
        }

    };

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isOnline(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    private void showCustomDialog(String[] fileList) {

        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_alt_ftp_custome);
        dialog.setTitle("/ Directory File List");

        TextView tvListHeading = (TextView) dialog.findViewById(R.id.tvListHeading);
        tvListHeading.setText(":: File List ::");

        // A null or empty array leaves the list without an adapter and changes the heading to say
        // there are no files.
        if (fileList != null && fileList.length > 0) {
            ListView lstItemList = (ListView) dialog.findViewById(R.id.lstItemList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileList);
            lstItemList.setAdapter(adapter);
        } else {
            tvListHeading.setText(":: No Files ::");
        }

        Button dialogButton = (Button) dialog.findViewById(R.id.btnOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks the untrimmed text, so a host of only spaces passes here and is caught by the trimmed
     * check in connectToFTPAddress.
     */
    public boolean hasHostName() {
        if (edtHostName.getText().toString().length() == 0) {
            edtHostName.setError("Write host name");
            return false;
        }
        return true;
    }

    public void binControls() {
        mEditor = (RichEditor) findViewById(R.id.editor);
        mPreview = (TextView) findViewById(R.id.preview);
    }

    /**
     * Must run before bindCustomeActionBarLayout, which uses mActionBar set here.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
    }

    public void bindCustomeActionBarLayout() {
        ImageButton ibtnBack, ibtnSave;
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.layout_back_custome_actionbar, null);
        ibtnBack = (ImageButton) mCustomView.findViewById(R.id.ibtnBack);
        ibtnSave = (ImageButton) mCustomView.findViewById(R.id.ibtnSave);

        // The listener set a few lines down replaces this one, and visibility ends VISIBLE, so the
        // save button is shown and its taps do nothing.
        ibtnSave.setOnClickListener(this);
        ibtnSave.setVisibility(View.GONE);
        ibtnSave.setVisibility(View.VISIBLE);

        ibtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The back button acts as the system back key, leaving this screen.
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Custom display must be enabled for the inflated back and save buttons to appear in the
        // toolbar.
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }
}
