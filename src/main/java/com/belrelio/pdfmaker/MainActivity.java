/*
 * Presents a file browser over the app's folder on external storage. It lists entries in a
 * swipe-menu list, filtered to all entries, folders only or files only, and acts on them: open,
 * rename, mail, delete, zip, copy, move, merge PDFs and convert a PDF to images. The listing lives
 * in arrCollectionList, which createPdfFileFllDirectory or bindListDirectoryItem rebuild from
 * mainCurrentUrlFileAction. Every action addresses a row by its index into that list, either a
 * swipe position or one of the comma-separated indices stored under the "prfSelectedDoc"
 * preference, so a relisting changes what those indices mean. The drawer header starts camera
 * capture, gallery import and other activities, and this class also receives the callbacks of the
 * merge and extraction tasks it starts.
 */
package com.belrelio.pdfmaker;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belrelio.pdfmaker.Utility.ExtractImagesListener;
import com.belrelio.pdfmaker.Utility.FileUtils;
import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.belrelio.pdfmaker.Utility.MergeFilesListener;
import com.belrelio.pdfmaker.Utility.MergePdf;
import com.belrelio.pdfmaker.Utility.MyAppPreferences;
import com.belrelio.pdfmaker.Utility.PdfToImages;
import com.belrelio.pdfmaker.Utility.UiUtil;
import com.belrelio.pdfmaker.activity.CloudActivity;
import com.belrelio.pdfmaker.activity.NoteRichTextEditorActivity;
import com.belrelio.pdfmaker.activity.PDFViewerActivity;
import com.belrelio.pdfmaker.activity.ScanDocumentActivity;
import com.belrelio.pdfmaker.activity.SettingActivity;
import com.belrelio.pdfmaker.activity.WebToPdfActivity;
import com.belrelio.pdfmaker.adapter.CopyDirectListAdapter;
import com.belrelio.pdfmaker.adapter.MainListAdapter;
import com.belrelio.pdfmaker.swipemenu.SwipeMenu;
import com.belrelio.pdfmaker.swipemenu.SwipeMenuCreator;
import com.belrelio.pdfmaker.swipemenu.SwipeMenuItem;
import com.belrelio.pdfmaker.swipemenu.SwipeMenuListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Acts as the single click listener for the filter tabs and edit-menu buttons, and as the listener
 * for the merge and image-extraction tasks, whose callbacks reset edit mode and relist the current
 * folder.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener ,View.OnClickListener,ExtractImagesListener,MergeFilesListener{

    ActionBar mActionBar;
    Toolbar toolbar;
    TextView btnAll,btnFolders,btnFile;
    LinearLayout llAll,llFolders,llFile,llMainFooter,llZip,llDelete,llMail,llPdfToImage,llRename,llUpload,llMove,llCopy;
    RelativeLayout llFooter,rlEditMenu;
    ImageButton ibtnAdd,ibtnEdite,ibtnSetting,btnCancel,ibtnDelete,ibtnZip,ibtnMail,ibtnRename,ibtnUpload,ibtnMove,ibtnCopy;
    ImageView ibtnPdfToImage;

    private SwipeMenuListView lvDataList;
    private List<ApplicationInfo> mAppList;


    /**
     * Rows of the current main listing, one map per entry with the keys itemListName, dtTimeFile,
     * ckBoxPostion and fileSize. A row's position here is the index used by swipe positions,
     * stored selections and altRename.
     */
    ArrayList<HashMap<String, String>> arrCollectionList=new ArrayList<HashMap<String, String>>();
    /**
     * Rows of the destination picker in the copy and move dialog, with the same keys as the main
     * rows.
     */
    ArrayList<HashMap<String, String>> arrDirectoryList=new ArrayList<HashMap<String, String>>();
    ArrayList<String> arraCollectionFileName=new ArrayList<String>();
    /**
     * Attachment list for the share intent, emptied and refilled by each call to
     * sendMainAllSelectdImg.
     */
    ArrayList<Uri> uris = new ArrayList<Uri>();


    /**
     * ckBoxPostion is copied into every listed row: "1" while the edit menu is open, "0"
     * otherwise. tbMenuPosition is the active filter tab ("0" all, "1" folders, "2" files).
     * strListStatusPosition is the filter the swipe menus were last built for, and both the swipe
     * menu handler and altRename read it.
     */
    String img_Decodable_Str,strListStatusPosition="0",ckBoxPostion="0",tbMenuPosition="0";
    /**
     * Request code for the gallery pick. onActivityResult sends every code other than
     * CAMERA_REQUEST to its gallery branch, which then checks for this value.
     */
    private static int RESULT_LOAD = 1;
    private final static int CAMERA_REQUEST_Gallery = 1000;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for the camera and storage permission request, matched again in
     * onRequestPermissionsResult and reused when the rationale dialog asks again.
     */
    private static final int REQUEST_INTERNET = 200;
    /**
     * Becomes 1 after the first swipe delete on this instance, after which swipeDeleteitems skips
     * deleting. Each swipe delete restarts the activity, and the new instance starts at 0.
     */
    int msgStatus=0;
    DrawerLayout drawer;
    NavigationView navigationView;

    /**
     * Upper-case hex MD5 of the device's ANDROID_ID, passed to addTestDevice in every interstitial
     * request.
     */
    String deviceId;
    private InterstitialAd mInterstitialAd;
    private FileUtils mFileUtils;
    /**
     * Output folder handed to MergePdf. mPassword and mPasswordProtected are passed along with it;
     * resetValues sets the flag back to false after each merge.
     */
    private String mHomePath = Environment.getExternalStorageDirectory().getPath() + "/PdfMaker/", mPassword;
    private boolean mPasswordProtected;
    private String[] mInputPassword;
    /**
     * PDF paths gathered from the selection for a merge, refilled on each merge tap and cleared in
     * resetValues.
     */
    private ArrayList<String> mFilePaths;
    private ProgressDialog dialog;


    /**
     * Folder now listed. Paths are built by appending a name to it directly, so after entering a
     * folder it ends with "/". The All tab and a Back from a subfolder reset it to
     * HelpUrl.imgUrlFolder.
     */
    String mainCurrentUrlFileAction= HelpUrl.imgUrlFolder ;

    /**
     * Destination folder for Paste in the copy and move dialog. It is reset to the root each time
     * the dialog opens and grows by one folder name and "/" per tap in the picker.
     */
    String copyDirctMainLists= HelpUrl.imgUrlFolder;
    /**
     * Set to 1 after entering a folder; onBackPressed then returns to the root instead of leaving
     * the activity.
     */
    public int back_flag=0;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before any findViewById below, and createDirectory before the
        // first listing, so that the root folder exists when it is read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A VmPolicy built with no options replaces the process policy and turns off StrictMode's
        // VM checks. That includes the file URI exposure check, which the Uri.fromFile values sent
        // to the camera, viewers and share targets would otherwise trigger.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        dialog = new ProgressDialog(MainActivity.this);
        // Makes the app folder and its scan subfolder before createPdfFileFllDirectory lists the
        // root.
        createDirectory();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // md5 returns "" if MD5 is unavailable, so deviceId is then an empty string, which is
        // still passed to addTestDevice.
        deviceId = md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
        Log.d("DEVICEID",deviceId);

        mFilePaths = new ArrayList<>();

        // setToolBar assigns mActionBar, which bindCustomeActionBarLayout needs, so this order is
        // required.
        setToolBar();
        bindCustomeActionBarLayout();

        // bindControles looks up lvDataList, which bindEvents configures, so the two calls can't
        // be swapped.
        bindControles();
        bindEvents();

        // mFileUtils must exist before a merge dialog's OK can run, since that checks whether the
        // output name is taken.
        mFileUtils = new FileUtils(this);
        mAppList = getPackageManager().getInstalledApplications(0);


        // First listing: every entry of the root folder, matching the initial tbMenuPosition of
        // "0".
        createPdfFileFllDirectory("0",mainCurrentUrlFileAction);


               mAdView = (AdView) findViewById(R.id.adView);
                // Request for the banner ad, tagged for child-directed treatment.
                AdRequest adRequest = new AdRequest.Builder()
                        .setGender(AdRequest.GENDER_FEMALE)
                        .setBirthday(new GregorianCalendar(1985, 1, 1).getTime())
                        .tagForChildDirectedTreatment(true)
                        .build();
                mAdView.loadAd(adRequest);



                 // The drawer field is set here. ibtnAdd in onClick and the drawer header buttons
                 // use it, so it must be assigned before those can be tapped.
                 drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawer.setDrawerListener(toggle);
                toggle.syncState();
                 navigationView = (NavigationView) findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);
                // bindDraware inflates the header into navigationView, so it runs only after the
                // field above is set.
                bindDraware();
    }
    /**
     * Returns the MD5 digest of the string's default-charset bytes as lowercase hex, two digits
     * per byte, 32 characters in all. A null argument throws, because getBytes is called on it.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                // toHexString drops leading zeros, so a byte of 0x0A gives "a", and this loop pads
                // it to "0a" to keep every byte at two characters.
                while (s.length() < 2) {
                    s = "0" +s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException exception) {
            // ignored
        }
        // Reached only when the MD5 algorithm is missing, in which case callers get an empty
        // string.
        return "";
    }


    /**
     * Sets up tapping a row of the main list: each tap requests an interstitial, then opens the
     * tapped file or steps into the tapped folder.
     */
    public void bindEvents() {


        lvDataList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // The row's displayed title, not its position, decides what happens, so this handler
        // doesn't depend on arrCollectionList's order.
        lvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId)
                        .build();

                // A new AdListener is set on every tap. showInterstitial only shows the ad once it
                // has loaded, so a slow load simply shows later.
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });
                TextView tvTitle=(TextView)view.findViewById(R.id.tvTitle);
                try {
                    // Takes the character four places from the end of the title. For "scan.pdf"
                    // (length 8), charAt(4) is ".", so the file is opened. For "Work", charAt(0)
                    // is "W", so it is entered as a folder. A title under four characters throws,
                    // and the outer empty catch ignores the tap.
                    String valFile=String.valueOf(tvTitle.getText().toString().charAt(tvTitle.getText().toString().length() - 4));


                    if(valFile.equalsIgnoreCase(".")) {
                        bindOpenListItem(tvTitle.getText().toString());

                    }else{
                        try {
                            // Descends one level by appending the folder name and "/", for example
                            // root + "Work/". back_flag makes the next Back return to the root.
                            mainCurrentUrlFileAction=mainCurrentUrlFileAction+tvTitle.getText().toString()+"/";
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "seletedUrl", mainCurrentUrlFileAction);
                            back_flag=1;

                           // Lists the new folder with the current tab's filter, so the Folders
                           // tab keeps showing folders only after descending.
                           bindListDirectoryItem(tvTitle.getText().toString(),tbMenuPosition,mainCurrentUrlFileAction);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }catch (Exception e){

                }



            }
        });
    }

    /**
     * Rebuilds arrCollectionList from listurl using the filter menuPosition: "0" keeps every
     * entry, "1" keeps names isFileName rejects (folders), "2" keeps names it accepts (files). It
     * then rebinds the adapter, resizes the list and rebuilds the swipe menus for that filter.
     */
    public void bindListDirectoryItem(String title,String menuPosition,String listurl) throws ParseException {
        arrCollectionList.clear();

        // listurl already ends in "/" when it comes from a row tap. java.io.File collapses the
        // doubled separator, so the path stays the same.
        File folder = new File(listurl+"/");
        File[] listOfFiles = folder.listFiles();
        try {
            // A folder that can't be listed gives null here. The length check then throws, the
            // catch below prints it, and the list is not rebound.
            if (listOfFiles.length > 0) {
                for (int i = 0; i < listOfFiles.length; i++) {
                    Log.d("listFileItemsize", listOfFiles[i].getPath());

                    if (menuPosition.equalsIgnoreCase("0")) {

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("itemListName", listOfFiles[i].getName());
                        hashMap.put("dtTimeFile",UiUtil.fileCreatedDate(listOfFiles[i]));
                        // Each row carries the current ckBoxPostion, so edit mode has to be set
                        // before relisting, as onClick does, for the rows to pick it up.
                        hashMap.put("ckBoxPostion", ckBoxPostion);
                        // fileSize is UiUtil.folderSize of the listed folder, not of this entry,
                        // divided by 1024 with truncation. For example, 5000 gives "4", and every
                        // row of one listing gets the same value.
                        hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));

                        arrCollectionList.add(hashMap);
                    } else if (menuPosition.equalsIgnoreCase("2")) {
                        String valFile = listOfFiles[i].getName();

                        // Files tab: only names with a dot four characters from the end are kept,
                        // so "a.pdf" is listed and "Work" is only logged.
                        if (isFileName(valFile)) {

                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("itemListName", listOfFiles[i].getName());
                            hashMap.put("dtTimeFile",UiUtil.fileCreatedDate(listOfFiles[i]));
                            hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));
                            hashMap.put("ckBoxPostion", ckBoxPostion);
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "valFile" + valFile);
                            arrCollectionList.add(hashMap);

                        } else {
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "Folder" + listOfFiles[i].getName());

                        }
                    } else if (menuPosition.equalsIgnoreCase("1")) {
                        String valFile = listOfFiles[i].getName();

                        if (!isFileName(valFile)) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("itemListName", listOfFiles[i].getName());
                            hashMap.put("dtTimeFile",UiUtil.fileCreatedDate(listOfFiles[i]));
                            hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));
                            hashMap.put("ckBoxPostion", ckBoxPostion);
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "valFile" + valFile);

                            arrCollectionList.add(hashMap);
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "Folder" + listOfFiles[i].getName());

                        }
                    }

                }

            }
            // A new adapter is created over the refilled list on every call. The height is then
            // fixed to the rows, and the swipe menus are rebuilt for the filter just used.
            lvDataList.setAdapter(new MainListAdapter(MainActivity.this, arrCollectionList));
            UiUtil.setListViewHeightBasedOnItems(lvDataList);
            bindSwipes(menuPosition);


        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Makes the app folder, then its scan subfolder, under external storage.
     */
    public void createDirectory(){
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+HelpUrl.DIR_NAME);
        // mkdir creates one level and returns false when the folder already exists, so the parent
        // must be made before the subfolder and repeated launches do no harm.
        dir.mkdir();
        File dirDocProcess = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +"/" + HelpUrl.DIR_NAME+"/"+HelpUrl.DIR_DOC_SCAN+"/");
        dirDocProcess.mkdir();

    }


    /**
     * Extracts every entry of zipfile into directory through an 8 KiB buffer, creating parent
     * folders as needed. A file whose name already exists is overwritten.
     */
    public static void unzip(File zipfile, File directory) throws IOException {

        ZipInputStream zfile = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipfile)));
        try {
            ZipEntry ze = null;
            byte[] buffer = new byte[8192];
            // The canonical target is computed once, so each entry's resolved path can be compared
            // against it. For a target of /s/a, the entry "../b/x" resolves to /s/b/x and is
            // skipped.
            String targetPath = directory.getCanonicalPath();

            while ((ze = zfile.getNextEntry()) != null) {

                File file = new File(directory, ze.getName());
                // skip entries that would be written outside the target directory
                String entryPath = file.getCanonicalPath();
                // Adding the separator to the prefix stops a sibling such as /s/ab from passing as
                // a child of /s/a.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) continue;
                // A directory entry is itself the folder to ensure; a file entry needs its parent
                // folder.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                // If the folder neither exists nor can be made, the whole extraction stops here
                // with FileNotFoundException. The outer finally still closes the archive stream.
                if (!dir.isDirectory() && !dir.mkdirs()) throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                // Directory entries have no bytes to copy once their folder exists.
                if (ze.isDirectory()) continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    int count = 0;
                    while ((count = zfile.read(buffer)) != -1)  fout.write(buffer, 0, count);

                } finally {
                    fout.close();

                }
            }
        } finally {
            zfile.close();
        }
    }

    /**
     * Looks up the list, filter tabs, footer and edit-menu views, and registers this activity as
     * their click listener. It must run before bindEvents and before any listing touches
     * lvDataList.
     */
    public void bindControles(){
        lvDataList=(SwipeMenuListView)findViewById(R.id.lvDataList);

        llAll=(LinearLayout)findViewById(R.id.llAll);
        llFolders=(LinearLayout)findViewById(R.id.llFolders);
        llFile=(LinearLayout)findViewById(R.id.llFile);
        llMainFooter=(LinearLayout)findViewById(R.id.llMainFooter);

        llZip=(LinearLayout)findViewById(R.id.llZip);
        llDelete=(LinearLayout)findViewById(R.id.llDelete);
        llMail=(LinearLayout)findViewById(R.id.llMail);
        llPdfToImage=(LinearLayout)findViewById(R.id.llPdfToImage);
        llRename=(LinearLayout)findViewById(R.id.llRename);
        llUpload=(LinearLayout)findViewById(R.id.llUpload);
        llMove=(LinearLayout)findViewById(R.id.llMove);
        llCopy=(LinearLayout)findViewById(R.id.llCopy);

        llFooter=(RelativeLayout) findViewById(R.id.llFooter);
        rlEditMenu=(RelativeLayout) findViewById(R.id.rlEditMenu);
        btnAll=(TextView)findViewById(R.id.btnAll);
        btnFolders=(TextView)findViewById(R.id.btnFolders);
        btnFile=(TextView)findViewById(R.id.btnFile);

        ibtnSetting=(ImageButton)findViewById(R.id.ibtnSetting);
        ibtnAdd=(ImageButton)findViewById(R.id.ibtnAdd);
        ibtnEdite=(ImageButton)findViewById(R.id.ibtnEdite);
        btnCancel=(ImageButton)findViewById(R.id.btnCancel);
        ibtnDelete=(ImageButton)findViewById(R.id.ibtnDelete);
        ibtnZip=(ImageButton)findViewById(R.id.ibtnZip);
        ibtnMail=(ImageButton)findViewById(R.id.ibtnMail);
        // This control is an ImageView, not an ImageButton. In onClick its tap gathers the
        // selected PDFs and starts a merge.
        ibtnPdfToImage=(ImageView)findViewById(R.id.ibtnPdfToImage);
        ibtnRename=(ImageButton)findViewById(R.id.ibtnRename);
        ibtnUpload=(ImageButton)findViewById(R.id.ibtnUpload);
        ibtnMove=(ImageButton)findViewById(R.id.ibtnMove);
        ibtnCopy=(ImageButton)findViewById(R.id.ibtnCopy);




        // Every control registered below reaches the single onClick, which dispatches on the view
        // id.
        btnAll.setOnClickListener(this);
        btnFolders.setOnClickListener(this);
        btnFile.setOnClickListener(this);
        ibtnAdd.setOnClickListener(this);
        ibtnSetting.setOnClickListener(this);
        ibtnEdite.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        llZip.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llMail.setOnClickListener(this);
        llPdfToImage.setOnClickListener(this);
        llRename.setOnClickListener(this);
        llUpload.setOnClickListener(this);
        llMove.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        ibtnDelete.setOnClickListener(this);
        ibtnUpload.setOnClickListener(this);
        ibtnCopy.setOnClickListener(this);
        ibtnMove.setOnClickListener(this);
        ibtnRename.setOnClickListener(this);
        ibtnPdfToImage.setOnClickListener(this);
        ibtnMail.setOnClickListener(this);
        ibtnZip.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Each edit action below runs its operation, then clears the stored selection, drops edit
        // mode and relists. This way, indices from the old listing aren't reused against new rows.
        switch (v.getId()){
            case R.id.ibtnAdd:
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ibtnSetting:
                startActivity(new Intent(this,SettingActivity.class));
                break;
            case R.id.ibtnEdite:
                 // Edit mode: rows are rebuilt carrying "1" for the checkbox, and the footer grows
                 // to 600 pixels to hold the edit menu.
                 ckBoxPostion="1";
                rlEditMenu.setVisibility(View.VISIBLE);
                llFooter.getLayoutParams().height=600;
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);

            break;
            case R.id.btnCancel:
                // Leaving edit mode: the selection is emptied before rows are rebuilt with "0",
                // and the footer shrinks back to 220 pixels.
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;
                break;

            case R.id.btnAll:

                llAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_white));
                btnAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                llFolders.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_border_center_white));
                btnFolders.setTextColor(getResources().getColor(R.color.txt_bg_color));
                llFile.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_right_white));
                btnFile.setTextColor(getResources().getColor(R.color.txt_bg_color));

                // The All tab always returns to the root folder, while the Folders and Files tabs
                // only filter whatever folder is current.
                mainCurrentUrlFileAction=HelpUrl.imgUrlFolder;
                createPdfFileFllDirectory("0",mainCurrentUrlFileAction);
                 tbMenuPosition="0";

                 break;
            case R.id.btnFolders:

                llAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_border_white));
                btnAll.setTextColor(getResources().getColor(R.color.txt_bg_color));
                llFolders.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_center_white));
                btnFolders.setTextColor(getResources().getColor(R.color.colorPrimary));
                llFile.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_right_white));
                btnFile.setTextColor(getResources().getColor(R.color.txt_bg_color));

                // Folders tab: same folder, folders only. tbMenuPosition is set afterwards, which
                // is fine because the listing takes the filter as an argument.
                createPdfFileFllDirectory("1",mainCurrentUrlFileAction);
                tbMenuPosition="1";

                break;
            case R.id.btnFile:

                llAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_border_white));
                btnAll.setTextColor(getResources().getColor(R.color.txt_bg_color));
                llFolders.setBackgroundDrawable(getResources().getDrawable(R.drawable.unselected_border_center_white));
                btnFolders.setTextColor(getResources().getColor(R.color.txt_bg_color));
                llFile.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_right_white));
                btnFile.setTextColor(getResources().getColor(R.color.colorPrimary));
                createPdfFileFllDirectory("2",mainCurrentUrlFileAction);
                tbMenuPosition="2";

                break;

            case R.id.ibtnRename:
                // Only the first selected index is renamed. The rename dialog's OK reads its row
                // from arrCollectionList later, after the relisting below has rebuilt the rows.
                selectedListItemReName();
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;

                break;

            case R.id.ibtnMail:
                // Opens one share chooser per selected row, before the selection is cleared.
                bindMailSelectedItemList();
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;

                break;
            case R.id.ibtnPdfToImage:
                try{
                    // Starts from an empty list each time, so paths from a previous merge attempt
                    // aren't carried over.
                    mFilePaths = new ArrayList<>();
                String selectedFiles= MyAppPreferences.getValue("prfSelectedDoc",getApplicationContext());
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"selectedItemDelete","response---"+selectedFiles);

                String[] data= TextUtils.split(selectedFiles, ",");
                ArrayList<String> array = new ArrayList<String>(Arrays.asList(data));
                for (int i=0;i<array.size();i++){
                    try{

                        // The empty piece after the stored selection's final comma fails parseInt;
                        // the inner catch prints it and moves on to the next index.
                        int id=Integer.parseInt(array.get(i));
                        String filePath = mainCurrentUrlFileAction+arrCollectionList.get(id).get("itemListName");
                        Log.d("FILE_NAME", filePath);
                        // Keeps paths containing ".pdf" anywhere, so "a.pdf" is kept and "a.jpg"
                        // is skipped without any message.
                        if(filePath.contains(".pdf"))
                        mFilePaths.add(filePath);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }


                // Two or more PDFs go to the name dialog, exactly one gets a toast, and none
                // clears the selection and relists. In the merge case the selection stays until
                // resetValues clears it.
                if(mFilePaths.size()>0) {
                    if(mFilePaths.size()==1)
                        Toast.makeText(getApplicationContext(),"Please select atleast two pdf to be merged!",Toast.LENGTH_LONG).show();
                    else
                      mergeFiles();

                }else{
                    Toast.makeText(getApplicationContext(),"Please select only pdf to be merged!",Toast.LENGTH_LONG).show();
                    // The selection is cleared before relisting, so the rebuilt rows start with
                    // nothing stored.
                    MyAppPreferences.setSession("prfSelectedDoc", "", getApplicationContext());
                    createPdfFileFllDirectory(tbMenuPosition, mainCurrentUrlFileAction);
                    ckBoxPostion="1";
                }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.ibtnZip:
                // The zip dialog copies the selected paths up front, so clearing the selection
                // right after doesn't affect what gets zipped.
                bindZipFileName();
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;

            break;
            case R.id.ibtnDelete:
               // deleteSelectedFileItem starts a new instance and calls finish. The statements
               // after it still run on this instance.
               deleteSelectedFileItem();
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;

                break;
            case R.id.ibtnUpload:

                // Upload only resets the selection and edit mode and relists, like the other
                // actions.
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;
                break;

            case R.id.ibtnCopy:
                // Copy passes "cpFiles". copyFileDirect deletes the source only for "mvFile", so
                // any other action string keeps it.
                bindEditeCopy("cpFiles");
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;

            break;

            case R.id.ibtnMove:
                // Move passes "mvFile", so each source is deleted after its copy is written.
                bindEditeCopy("mvFile");
                MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());
                ckBoxPostion="0";
                rlEditMenu.setVisibility(View.GONE);
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);
                llFooter.getLayoutParams().height = 220;

                break;
            default:
                break;
        }

    }

    /**
     * Asks for an output name, then starts MergePdf over the collected paths. The task reports
     * back through mergeStarted and resetValues.
     */
    private void mergeFiles(){
        // The paths are copied into an array now, so later changes to mFilePaths don't alter what
        // the OK button merges.
        final String[] pdfpaths = mFilePaths.toArray(new String[mFilePaths.size()]);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.layout_alt_file_zip_detail, null);
        final AlertDialog.Builder addDialog = new AlertDialog.Builder(MainActivity.this);
        addDialog.setView(subView);
        Button btnCancel = (Button) subView.findViewById(R.id.btnCancel);
        Button btnOk = (Button) subView.findViewById(R.id.btnOk);
        TextView tvTitleRename=(TextView)subView.findViewById(R.id.tvTitleRename);
        final EditText etZipName=(EditText)subView.findViewById(R.id.etZipName);
        tvTitleRename.setText("Create PDF");


        final AlertDialog finalAlertDialog = addDialog.create();
        finalAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalAlertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty name shows an error and keeps the dialog open; any other text goes on.
                if (etZipName.getText().toString().length() == 0) {
                    etZipName.setError("Please enter Pdf File Name");
                } else {

                    // If mFileUtils reports a file with that name plus ".pdf" as existing, no
                    // merge starts and the dialog still closes.
                    if (!mFileUtils.isFileExist(etZipName.getText().toString()+".pdf")) {
                        // The typed name, the output folder, the password settings and this
                        // activity as listener are passed in, and the task runs with the selected
                        // paths as its arguments.
                        new MergePdf(etZipName.getText().toString(), mHomePath, mPasswordProtected, mPassword, MainActivity.this,"PDF Hero").execute(pdfpaths);

                    }
                    finalAlertDialog.dismiss();



                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();

            }
        });
    }

    /**
     * The paths of the selected rows of the current listing.
     */
    public ArrayList<String> selectedFilePaths(){
        // Reads the stored indices and maps each one into arrCollectionList. It must be called
        // before any relisting, and a piece that isn't a number throws NumberFormatException.
        ArrayList<String> paths = new ArrayList<String>();
        // The stored selection ends in a comma, which leaves an empty last index.
        for (String index : TextUtils.split(MyAppPreferences.getValue("prfSelectedDoc",getApplicationContext()), ",")) {
            // For the stored selection "0,2," over rows "a.pdf", "Work", "c.jpg" in folder /r/,
            // the pieces are "0", "2", "". This gives /r/a.pdf and /r/c.jpg, and the empty piece
            // is skipped.
            if (!index.isEmpty()) paths.add(mainCurrentUrlFileAction + arrCollectionList.get(Integer.parseInt(index)).get("itemListName"));
        }
        return paths;
    }

    public void bindEditeCopy(final String flAction){
        // The selection is read now, since onClick clears it before Paste.
        final ArrayList<String> selectedPaths = selectedFilePaths();
        // Every dialog opening starts the destination at the root, whatever folder was picked last
        // time.
        copyDirctMainLists = HelpUrl.imgUrlFolder;

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.layout_alt_main_directory_list, null);
        final AlertDialog.Builder addDialog = new AlertDialog.Builder(MainActivity.this);
        addDialog.setView(subView);
        final ListView lvDirCopyList=(ListView)subView.findViewById(R.id.lvDirCopyList);
        ImageButton ibtnBack=(ImageButton)subView.findViewById(R.id.ibtnBack);
        Button btnPasteFile=(Button)subView.findViewById(R.id.btnPasteFile);
        EditText etZipName=(EditText)subView.findViewById(R.id.etZipName);
        final AlertDialog finalAlertDialog = addDialog.create();
        try {
            // The picker's first listing is the root folder's subfolders.
            bindDirctMainList(lvDirCopyList,tbMenuPosition,HelpUrl.imgUrlFolder);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        finalAlertDialog.show();

        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back closes the dialog without copying anything.
                finalAlertDialog.dismiss();
            }
        });

        btnPasteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                for (int i=0;i<selectedPaths.size();i++){
                    try{

                        // The destination folder is whatever copyDirctMainLists points to when
                        // Paste is pressed.
                        File fileString = new File(selectedPaths.get(i));
                        // Destination is the picked folder plus the source's own name. For
                        // example, /r/a.pdf with the picker at /r/Work/ gives /r/Work/a.pdf, and
                        // an existing file there is overwritten.
                        File fileString2 = new File(copyDirctMainLists +fileString.getName());
                        System.out.println("fileString Source Destination"+fileString2+"----"+fileString+"---"+fileString2);

                        // A failure on one file is printed and the loop goes on with the rest.
                        copyFileDirect(fileString,fileString2,flAction);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                finalAlertDialog.dismiss();
                // Relists the current folder so the result of a move shows at once.
                createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);

            }
        });

        lvDirCopyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvTitle=(TextView)view.findViewById(R.id.tvTitle);
                // Each tap appends the tapped folder name and a separator to the destination path.
                copyDirctMainLists=copyDirctMainLists+tvTitle.getText().toString()+"/";
                try {
                    // Lists the subfolders of the newly appended path, which is where the next tap
                    // descends from.
                    bindDirctMainList(lvDirCopyList,"1",copyDirctMainLists);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies sourceLocation to targetLocation in 1 KiB chunks. For "mvFile" it then deletes the
     * source. The delete runs only if the copy finished without throwing, because an exception
     * leaves the method first.
     */
    public void copyFileDirect(File sourceLocation ,File targetLocation,String action) throws IOException {


        // Both streams are closed in finally blocks, the output inside the input's, so neither
        // stays open when a read or write fails.
        InputStream in = new FileInputStream(sourceLocation);
        try {
            OutputStream out = new FileOutputStream(targetLocation);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();


        }

        // A move is a full copy followed by deleting the source, so source and target must be
        // different paths.
        if(action.equalsIgnoreCase("mvFile")) {
            sourceLocation.delete();
        }

    }

    /**
     * Lists only entries without a dot four characters from the end, which are the folders, as
     * destinations, in arrDirectoryList, so the main list keeps its rows.
     */
    public void bindDirctMainList(ListView lvDirCopyList,String menuPosition,String directoryPath) throws ParseException {
        // Cleared first, so the picker never shows rows from the folder it just left.
        arrDirectoryList.clear();

        File folder = new File(directoryPath);
        File[] listOfFiles = folder.listFiles();

            // listFiles gives null for a folder that can't be read, which lists nothing.
            if (listOfFiles != null && listOfFiles.length > 0) {
                for (int i = 0; i < listOfFiles.length; i++) {
                    String valFile = listOfFiles[i].getName();

                    // only folders are listed as copy targets
                    if (!isFileName(valFile)) {

                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("itemListName", listOfFiles[i].getName());
                            hashMap.put("dtTimeFile", UiUtil.fileCreatedDate(listOfFiles[i]));
                            // Same folder-wide size in KiB as the main rows.
                            hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));
                            hashMap.put("ckBoxPostion", ckBoxPostion);
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "valFile" + valFile);

                            arrDirectoryList.add(hashMap);
                            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "Folder" + listOfFiles[i].getName());



                    }

                }

            }
            // A new adapter is set on every descent, replacing the previous level's rows.
            lvDirCopyList.setAdapter(new CopyDirectListAdapter(MainActivity.this, arrDirectoryList));


    }

    /**
     * The zip contains the given paths. Entry names are the full source paths, so extraction
     * recreates that directory structure under the target.
     */
    public void bindZipFiles(String zipName,ArrayList<String> fileName){
        // Writes each given path into a new archive through a 1 KiB buffer, then restarts the
        // activity.
        byte[] buffer=new byte[1024];
        try{
            // The archive always goes into the root folder as name + ".zip", whatever folder is
            // current. An existing archive of that name is replaced.
            String zipFileName=HelpUrl.imgUrlFolder+zipName+".zip";
            // try-with-resources closes the zip stream, which writes the archive's central
            // directory, even when a file fails.
            try (ZipOutputStream zOut=new ZipOutputStream(new FileOutputStream(zipFileName))) {
            for(int i=0;i<fileName.size();i++){

                // A source that can't be opened throws before its entry is added. That stops the
                // loop, and the catch below prints the error, leaving the archive with the entries
                // written so far.
                try (FileInputStream fileInputStream=new FileInputStream(fileName.get(i))) {
                zOut.putNextEntry(new ZipEntry(fileName.get(i)));

                int len;
                while ((len=fileInputStream.read(buffer))>0){
                    zOut.write(buffer,0,len);
                }
                zOut.closeEntry();
                }

            }
            }

            // The restart happens only after the archive is written. On an IOException the
            // activity stays as it is, and only the stack trace is printed.
            startActivity(new Intent(MainActivity.this,MainActivity.class));
            finish();

        }catch (IOException e){
            e.printStackTrace();

        }

    }

    /**
     * Shows a name dialog and zips the paths selected when the dialog opened.
     */
    public void bindZipFileName(){
        // The selection is read now, since onClick clears it before the dialog's OK.
        final ArrayList<String> selectedPaths = selectedFilePaths();
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.layout_alt_file_zip_detail, null);
        final AlertDialog.Builder addDialog = new AlertDialog.Builder(MainActivity.this);
        addDialog.setView(subView);
        Button btnCancel = (Button) subView.findViewById(R.id.btnCancel);
        Button btnOk = (Button) subView.findViewById(R.id.btnOk);
        final EditText etZipName=(EditText)subView.findViewById(R.id.etZipName);


        final AlertDialog finalAlertDialog = addDialog.create();
        finalAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalAlertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // An empty name shows an error and keeps the dialog open.
                if (etZipName.getText().toString().length() == 0) {
                    etZipName.setError("write zip File Name");
                } else {

                    // Zipping runs on the click thread, and the dialog is dismissed after
                    // bindZipFiles returns.
                    bindZipFiles(etZipName.getText().toString(),selectedPaths);
                    finalAlertDialog.dismiss();



                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();

            }
        });
    }
    /**
     * The picked image comes back in onActivityResult under RESULT_LOAD and is copied into the
     * current folder.
     */
    public void loadImagefromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), MainActivity.RESULT_LOAD);
    }

    /**
     * Opens the rename dialog for the first stored index only. A non-numeric first piece is
     * printed and nothing opens.
     */
    public void selectedListItemReName(){
        try{
            String selectedFiles= MyAppPreferences.getValue("prfSelectedDoc",getApplicationContext());
            com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"selectedItemDelete","response---"+selectedFiles);

            String[] data= TextUtils.split(selectedFiles, ",");
        ArrayList<String> array = new ArrayList<String>(Arrays.asList(data));
        for (int i=0;i<array.size();i++){
            // The loop visits every piece but acts on index 0 alone.
            if(i==0) {
                try {
                    altRename(Integer.parseInt(array.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void bindMailSelectedItemList(){
        try{
        String selectedFiles= MyAppPreferences.getValue("prfSelectedDoc",getApplicationContext());
        com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"selectedItemDelete","response---"+selectedFiles);

        String[] data= TextUtils.split(selectedFiles, ",");
        ArrayList<String> array = new ArrayList<String>(Arrays.asList(data));
        for (int i=0;i<array.size();i++){
            try{
               // Each selected file is sent separately, each chooser with that file alone.
               sendMainAllSelectdImg(Integer.parseInt(array.get(i)));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file of each selected index in order and then restarts the activity once.
     */
    public void deleteSelectedFileItem(){

    // The whole selection is processed in one pass before the single restart.
    try{
        String selectedFiles= MyAppPreferences.getValue("prfSelectedDoc",getApplicationContext());
        com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"selectedItemDelete","response---"+selectedFiles);

        String[] data= TextUtils.split(selectedFiles, ",");
        ArrayList<String> array = new ArrayList<String>(Arrays.asList(data));
        for (int i=0;i<array.size();i++){
            try{

                // Each index is looked up in the current rows. File.delete returns false for a
                // folder that still has entries, and that result isn't used.
                new File(mainCurrentUrlFileAction + arrCollectionList.get(Integer.parseInt(array.get(i))).get("itemListName")).delete();
            }catch (Exception e){
                e.printStackTrace();
            }
        }



        // The selection is cleared before restarting, so the new instance doesn't start with stale
        // indices.
        MyAppPreferences.setSession("prfSelectedDoc","",getApplicationContext());

        // The new instance runs onCreate again and shows the root folder on the All tab.
        startActivity(new Intent(MainActivity.this,MainActivity.class));
        finish();
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Asks a camera app to save a photo into the current folder under a name from
     * UiUtil.getTitleName with ".jpg".
     */
    public void captureProfileImage() {

        // The separator is added after a path that already ends in "/"; java.io.File collapses the
        // duplicate.
        File newfile = new File(mainCurrentUrlFileAction+File.separator+ UiUtil.getTitleName()+".jpg");
        System.out.println("FileCreateResponse"+newfile.toString());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newfile));
        startActivityForResult(intent, CAMERA_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: on success the folder is relisted with filter "0" whatever tab is active,
        // and a cancel or failure only shows a toast.
        if(requestCode == CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                createPdfFileFllDirectory("0", mainCurrentUrlFileAction);

            } else if (resultCode == RESULT_CANCELED) {
                // User cancelled the image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Image capture failed, advise user
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }else {
            //Gallery Intent

            try {
                // When an Image is picked
                if (requestCode == RESULT_LOAD
                        && resultCode == RESULT_OK && null != data) {
                    // Get the Image from data

                    Uri selectedImage = data.getData();
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "fileGallaryUrl", "response" + selectedImage);

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // The DATA column gives the file path of the picked image, which
                    // bindSelectFilesCopy copies. A null cursor throws on moveToFirst, and the
                    // catch below shows a toast.
                    try {
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // The copy happens before the path is kept in img_Decodable_Str, and the
                    // cursor is closed in the finally either way.
                    bindSelectFilesCopy(cursor.getString(columnIndex));

                    img_Decodable_Str = cursor.getString(columnIndex);
                    } finally {
                    cursor.close();
                    }

                }


            } catch (Exception e) {

                // Any failure in the gallery branch, including a missing DATA column, ends here
                // with only a toast.
                Toast.makeText(this, "Something went embrassing",
                        Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Builds the swipe menu for each row according to the filter and routes item taps by their
     * index. strListStatusPosition records the filter for the click handler and for altRename.
     */
    public void bindSwipes(final String listStatus){

        // Stored before the menus exist, so the handler below and altRename see the filter these
        // menus were built with.
        strListStatusPosition=listStatus;
        Log.d("POSITION", listStatus);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // The folders filter gets three items (rename, mail, delete); any other filter
                // gets five (convert, open, rename, mail, delete). The order items are added here
                // is the index the click handler switches on.
                if(listStatus.equalsIgnoreCase("1")){
                    // create "rename" item
                    SwipeMenuItem renameItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    renameItem.setBackground(new ColorDrawable(Color.parseColor("#019C80")));

                    // set item width
                    renameItem.setWidth(dp2px(60));
                    // set item icon
                    renameItem.setIcon(R.drawable.rename_file);
                    // add to menu
                    menu.addMenuItem(renameItem);

                    // create "mail" item
                    SwipeMenuItem mailItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    mailItem.setBackground(new ColorDrawable(Color.parseColor("#006F98")));
                    // set item width
                    mailItem.setWidth(dp2px(60));
                    // set item icon
                    mailItem.setIcon(R.drawable.email_file);
                    menu.addMenuItem(mailItem);

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.parseColor("#20509C")));
                    // set item width
                    deleteItem.setWidth(dp2px(60));
                    // set item icon
                    deleteItem.setIcon(R.drawable.delete_file);
                    menu.addMenuItem(deleteItem);
                }else {
                    // create "convert to images" item
                    SwipeMenuItem convertImage = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    convertImage.setBackground(new ColorDrawable(Color.parseColor("#903688")));
                    // set item width
                    convertImage.setWidth(dp2px(60));
                    // set item icon
                    convertImage.setIcon(R.drawable.split_file);
                    // add to menu
                    menu.addMenuItem(convertImage);


                    // create "open" item
                    SwipeMenuItem openItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.parseColor("#363986")));
                    // set item width
                    openItem.setWidth(dp2px(60));
                    // set item icon
                    openItem.setIcon(R.drawable.openin_file);
                    // add to menu
                    menu.addMenuItem(openItem);


                    // create "rename" item
                    SwipeMenuItem renameItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    renameItem.setBackground(new ColorDrawable(Color.parseColor("#019C80")));

                    // set item width
                    renameItem.setWidth(dp2px(60));
                    // set item icon
                    renameItem.setIcon(R.drawable.rename_file);
                    // add to menu
                    menu.addMenuItem(renameItem);

                    // create "mail" item
                    SwipeMenuItem mailItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    mailItem.setBackground(new ColorDrawable(Color.parseColor("#006F98")));
                    // set item width
                    mailItem.setWidth(dp2px(60));
                    // set item icon
                    mailItem.setIcon(R.drawable.email_file);
                    menu.addMenuItem(mailItem);

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.parseColor("#20509C")));
                    // set item width
                    deleteItem.setWidth(dp2px(60));
                    // set item icon
                    deleteItem.setIcon(R.drawable.delete_file);
                    menu.addMenuItem(deleteItem);
                }






            }
        };
// set creator
        lvDataList.setMenuCreator(creator);

// listener item click event
        lvDataList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // position indexes arrCollectionList; index is the tapped item's place in the menu
            // built above.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                System.out.println("position--"+position+"--menu--"+menu+"index--"+index);
           // For example, on the Files tab the second item (index 1) opens the row, while on the
           // Folders tab index 1 mails it.
           if(strListStatusPosition.equalsIgnoreCase("0") || strListStatusPosition.equalsIgnoreCase("2")) {



               switch (index) {
                   case 0:
                               // convert the pdf to images
                               String filePath = mainCurrentUrlFileAction + arrCollectionList.get(position).get("itemListName");
                               if (filePath.contains(".pdf"))
                                   new PdfToImages(MainActivity.this, mInputPassword, filePath, Uri.fromFile(new File(filePath)), MainActivity.this).execute();
                               else
                                   Toast.makeText(getApplicationContext(),"This feature is only for pdf",Toast.LENGTH_LONG).show();

                       break;
                   case 1:
                       openInSwipe(position);
                       break;
                   case 2:
                       // rename
                       altRename(position);
                       break;
                   case 3:
                       // Mail
                       sendMainAllSelectdImg(position);
                       break;
                   case 4:
                       // delete
                       swipeDeleteitems(position);
                       break;
               }
            }else if(strListStatusPosition.equalsIgnoreCase("1")) {
                   // Three-item menu for folders: the indices shift, so 0 is rename, 1 mail and 2
                   // delete.
                   switch (index) {
                       case 0:
                           // rename
                           altRename(position);
                           break;
                       case 1:
                           // mail
                           sendMainAllSelectdImg(position);
                           break;
                       case 2:
                           // delete
                           swipeDeleteitems(position);
                           break;
                   }

               }

                // false : close the menu; true : not close the menu
                return false;
            }
        });

// set SwipeListener
        lvDataList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

// set long click listener
        lvDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                return false;
            }
        });

    }

    /**
     * Shows the document menu layout in a dialog with a transparent window background, and only
     * its cancel button is wired.
     */
    public void editFileDocuments(){
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.layout_alt_et_document_menu, null);
        final AlertDialog.Builder addDialog = new AlertDialog.Builder(MainActivity.this);
        addDialog.setView(subView);
        ImageButton btnCancel = (ImageButton) subView.findViewById(R.id.btnCancel);


        final AlertDialog finalAlertDialog = addDialog.create();
        finalAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalAlertDialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();

            }
        });
    }
    /**
     * Asks for a new name for row postion of arrCollectionList and renames it in the current
     * folder. The row is read when OK is tapped, so it is whatever row holds that index then.
     */
    public void altRename(final int postion){
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.layout_alt_rename_file, null);
        final AlertDialog.Builder addDialog = new AlertDialog.Builder(MainActivity.this);
        addDialog.setView(subView);
        Button btnCancel = (Button) subView.findViewById(R.id.btnCancel);
        Button btnOk = (Button) subView.findViewById(R.id.btnOk);
        final EditText etName=(EditText)subView.findViewById(R.id.etName);


        final AlertDialog finalAlertDialog = addDialog.create();
        finalAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalAlertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty name, "a.pdf" becomes ".pdf" on the All and Files filters, because
                // only the extension is left.
                File from      = new File(mainCurrentUrlFileAction + arrCollectionList.get(postion).get("itemListName"));
                // The new name keeps the old name's extension, from its last dot on. For example,
                // renaming "a.pdf" to "b" gives "b.pdf", and "a.tar.gz" gives "b.gz". A name
                // without a dot, such as a folder's, gets none.
                String extension = from.getName().contains(".") ? from.getName().substring(from.getName().lastIndexOf(".")) : "";

                // The All and Files filters keep the extension; the Folders filter uses the typed
                // name exactly.
                if(strListStatusPosition.equalsIgnoreCase("0")){
                    File to        = new File(mainCurrentUrlFileAction + etName.getText().toString()+extension);
                    from.renameTo(to);
                }else if(strListStatusPosition.equalsIgnoreCase("1")){
                    // On the Folders tab, typing "b.pdf" for folder "Work" gives a folder named
                    // "b.pdf".
                    File to        = new File(mainCurrentUrlFileAction + etName.getText().toString());
                    from.renameTo(to);
                }else if(strListStatusPosition.equalsIgnoreCase("2")){
                    File to        = new File(mainCurrentUrlFileAction + etName.getText().toString()+extension);
                    from.renameTo(to);
                }



                // Relists with the filter the swipe menus were built for, which is also the one
                // just used to choose the rename rule.
                createPdfFileFllDirectory(strListStatusPosition,mainCurrentUrlFileAction);
                finalAlertDialog.dismiss();



            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();

            }
        });
    }

    /**
     * Asks for a name and creates that folder inside the current folder, then relists with the
     * active tab's filter.
     */
    public void MakeANewDirectory(){
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.layout_create_directory, null);
        final AlertDialog.Builder addDialog = new AlertDialog.Builder(MainActivity.this);
        addDialog.setView(subView);
        Button btnCancel = (Button) subView.findViewById(R.id.btnCancel);
        Button btnOk = (Button) subView.findViewById(R.id.btnOk);
        final EditText etName=(EditText)subView.findViewById(R.id.etName);


        final AlertDialog finalAlertDialog = addDialog.create();
        finalAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalAlertDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Whitespace-only names are rejected with a toast, and the dialog stays open.
                if(etName.getText().toString().trim().length()!=0){

                    // The untrimmed text is used, so leading or trailing spaces end up in the
                    // folder name.
                    File f = new File(mainCurrentUrlFileAction + etName.getText().toString());
                    // mkdir makes a single level, so a name containing "/" under a missing parent
                    // is not created.
                    f.mkdir();

                    createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);

                    finalAlertDialog.dismiss();


                }else{
                    com.belrelio.pdfmaker.Utility.Log.sortToastMessage(MainActivity.this,"Write Directory Name");
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();

            }
        });
    }

    /**
     * A name is a file's when a dot stands four characters from its end, as in "a.pdf"; any other,
     * a name under four characters too, is a folder's.
     */
    private static boolean isFileName(String name) {
        return name.length() >= 4 && name.charAt(name.length() - 4) == '.';
    }

    /**
     * Converts dp to pixels with the screen density. For example, 60 dp at density 2.0 gives 120,
     * and a fractional result is truncated by the cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the main listing of directoryPath with the filter menuPosition ("0" all, "1"
     * folders, "2" files, as isFileName decides), then rebinds the adapter, resizes the list and
     * rebuilds the swipe menus. Almost every action calls it to refresh.
     */
    public void createPdfFileFllDirectory(String menuPosition,String directoryPath){

        // Cleared before reading, so rows from the previous folder or filter never mix in.
        arrCollectionList.clear();
        System.out.println("fullCreateWriteFile"+directoryPath);

        File folder = new File(directoryPath);
        File[] listOfFiles = folder.listFiles();
try {
    // A folder that can't be listed gives null, which throws here. It is caught at the end, and
    // the list view is not rebound.
    if (listOfFiles.length > 0) {
        for (int i = 0; i < listOfFiles.length; i++) {

            if (menuPosition.equalsIgnoreCase("0")) {
                com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "listFileItemsize0", listOfFiles[i].getPath());
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("itemListName", listOfFiles[i].getName());
                hashMap.put("dtTimeFile",UiUtil.fileCreatedDate(listOfFiles[i]));
                hashMap.put("ckBoxPostion", ckBoxPostion);
                // Same folder-wide size in KiB on every row.
                hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));
                arrCollectionList.add(hashMap);
            } else if (menuPosition.equalsIgnoreCase("2")) {
                com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "listFileItemsize2", listOfFiles[i].getPath());
                String valFile = listOfFiles[i].getName();

                if (isFileName(valFile)) {

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("itemListName", listOfFiles[i].getName());
                    hashMap.put("dtTimeFile",UiUtil.fileCreatedDate(listOfFiles[i]));
                    hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));
                    hashMap.put("ckBoxPostion", ckBoxPostion);
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "valFile" + valFile);
                    arrCollectionList.add(hashMap);

                } else {
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "Folder" + listOfFiles[i].getName());

                }
            } else if (menuPosition.equalsIgnoreCase("1")) {
                com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "listFileItemsize1", listOfFiles[i].getPath());

                String valFile = listOfFiles[i].getName();

                if (!isFileName(valFile)) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("itemListName", listOfFiles[i].getName());
                    hashMap.put("dtTimeFile",UiUtil.fileCreatedDate(listOfFiles[i]));
                    hashMap.put("fileSize", String.valueOf(UiUtil.folderSize(folder) / 1024));
                    hashMap.put("ckBoxPostion", ckBoxPostion);
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "valFile" + valFile);

                    arrCollectionList.add(hashMap);
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "file", "Folder" + listOfFiles[i].getName());

                }
            }

        }

    }

    // New adapter over the refilled list. The height fix and the swipe menus follow the rows just
    // built.
    lvDataList.setAdapter(new MainListAdapter(MainActivity.this, arrCollectionList));
    UiUtil.setListViewHeightBasedOnItems(lvDataList);
    bindSwipes(menuPosition);
}catch (Exception e){
    e.printStackTrace();
}
    }


    /**
     * Opens nameFile from the current folder. The MIME type is chosen by substring tests on the
     * file's URI. A ".zip" is extracted instead of opened, and a ".pdf" goes to the in-app viewer
     * or to a chooser.
     */
    public void bindOpenListItem(String nameFile) throws IOException {

        String path = mainCurrentUrlFileAction+ nameFile;
        Uri uri = Uri.fromFile(new File(path));

        Log.d("PATH",uri.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if ((uri.toString().contains(".jpg")) || (uri.toString().contains(".jpeg")) || (uri.toString().contains(".png"))) {

            intent.setDataAndType(uri, "image/*");

        }  else if (uri.toString().contains(".pdf")) {
            // The "Custom_viewer" preference set to "on" sends the path to PDFViewerActivity
            // instead of an external app.
            if (MyAppPreferences.getValue("Custom_viewer", getApplicationContext()).equals("on")) {
                Intent intent1 = new Intent(this, PDFViewerActivity.class);
                intent1.putExtra("path", mainCurrentUrlFileAction + nameFile);
                startActivity(intent1);
            } else {
                intent.setDataAndType(uri, "application/pdf");
                // The chooser lets the user pick any installed app for the PDF; when none can take
                // it, a toast appears instead of a crash.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent intened = Intent.createChooser(intent, "Open PDF using");
                try {
                    startActivity(intened);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No Applications found to open pdf", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (uri.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");

        } else if (uri.toString().contains(".zip")) {

           // The archive is extracted into the folder that holds it. An IOException goes to the
           // caller, and both callers catch and ignore it.
           unzip(new File(mainCurrentUrlFileAction+ nameFile),new File(mainCurrentUrlFileAction));

        } else if (uri.toString().contains(".doc") || uri.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else {
            intent.setDataAndType(uri, "*/*");
        }

        // PDFs and zips were fully handled above, so the generic intent is only started for the
        // other types.
        if(uri.toString().contains(".pdf")||uri.toString().contains(".zip")){



        }else{
            Log.d("PATH","1");
            // Any failure to start, such as no app for the type, is ignored without a message.
            try {
                startActivity(intent);
            }catch (Exception e){

            }

        }
    }

    /**
     * Runs the same open-or-enter decision as a row tap, using a swipe position instead of the
     * row's title.
     */
    public void openInSwipe(int position){

        String nameFile= arrCollectionList.get(position).get("itemListName");

        try {
            // Same rule as the row tap: a dot four characters from the end means a file. A name
            // under four characters throws, and the outer catch ignores it.
            String valFile = String.valueOf(nameFile.charAt(nameFile.length() - 4));

            if (valFile.equalsIgnoreCase(".")) {

                bindOpenListItem(nameFile);

            } else {
                try {
                    // Entering a folder from the swipe menu also sets back_flag, so Back returns
                    // to the root.
                    mainCurrentUrlFileAction=mainCurrentUrlFileAction+ nameFile+"/";
                    com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this, "seletedUrl", mainCurrentUrlFileAction);
                    back_flag=1;

                    bindListDirectoryItem(nameFile,tbMenuPosition,mainCurrentUrlFileAction);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
        }

    }
    /**
     * Shares one row's file through a chooser. The first line already reads the row, so an
     * out-of-range position throws before the intent is built.
     */
    public void sendMainAllSelectdImg(int position) {
        com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"selectedFile","mail"+mainCurrentUrlFileAction+ arrCollectionList.get(position).get("itemListName"));
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("*/*");
        try{
            // Each send carries only its own file.
            uris.clear();
            uris.add(Uri.fromFile(new File(mainCurrentUrlFileAction + arrCollectionList.get(position).get("itemListName"))));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The shared uris list is attached as it stands after the refill above.
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(sendIntent, "Send mail..."));
    }


    /**
     * Deletes one row's file, shows a toast on the first delete of this instance, and then always
     * restarts the activity.
     */
    public void swipeDeleteitems(int position){
        com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"deleteSelctedItem",mainCurrentUrlFileAction+ arrCollectionList.get(position).get("itemListName"));
        File file = new File(mainCurrentUrlFileAction+ arrCollectionList.get(position).get("itemListName"));

        // A missing file skips deletion, but the restart below still happens.
        if(file.exists()) {
            // Only while msgStatus is 0 is a delete attempted; either outcome sets it to 1.
            if(msgStatus==0) {
                boolean deleted = file.delete();
                if (deleted) {
                    msgStatus=1;
                    com.belrelio.pdfmaker.Utility.Log.sortToastMessage(MainActivity.this,"Delete File");
                }else {
                    msgStatus=1;

                    com.belrelio.pdfmaker.Utility.Log.sortToastMessage(MainActivity.this,"Not Delete File");
                }
            }
        }

        // The restart reloads the root listing on the All tab, whatever folder was open.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();


    }
    /**
     * Installs the toolbar as the action bar and keeps it in mActionBar, which
     * bindCustomeActionBarLayout needs next.
     */
    private void setToolBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setHomeAsUpIndicator(R.drawable.ic_menu_gallery);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Back closes an open drawer first. Otherwise, inside any subfolder, it performs the All tab's
     * click, which lists the root with filter "0". So from root/A/B a single Back returns to the
     * root, and only at the root does Back leave.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if(back_flag==1){

                // performClick runs the btnAll case in onClick, which also restyles the tabs.
                btnAll.performClick();

                back_flag=0;
            }else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Every item goes to the superclass, so no menu item has its own action here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer for any item. Returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Inflates the drawer header and wires its buttons for camera, note, gallery, scanner, cloud,
     * web-to-PDF and merge.
     */
    public void bindDraware(){
        View head_view = navigationView.inflateHeaderView(R.layout.layout_drawer_list_item);
         ImageView ibtnDrCamera=(ImageView)head_view.findViewById(R.id.ibtnDrCamera);
        ImageView ibtnDrNote=(ImageView)head_view.findViewById(R.id.ibtnDrNote);
        ImageView ibtnDrGalery=(ImageView)head_view.findViewById(R.id.ibtnDrGalery);
        ImageView ibtnDrScanner=(ImageView)head_view.findViewById(R.id.ibtnDrScanner);
        ImageView ibtnDrCloud=(ImageView)head_view.findViewById(R.id.ibtnDrCloud);
        ImageView ibtnDrWebToPdf=(ImageView)head_view.findViewById(R.id.ibtnDrWebToPdf);
        ImageView ibtnMergePdf=(ImageView)head_view.findViewById(R.id.ibtnMergePdf);

        ibtnDrCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture starts only if CAMERA is already granted. Otherwise the three
                // permissions are requested, and after a grant the user has to tap again, since
                // onRequestPermissionsResult doesn't start the camera.
                if (ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_INTERNET);

                }else {
                    captureProfileImage();
                }
            }
        });


        ibtnDrNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, NoteRichTextEditorActivity.class);
                intent.putExtra("actTitle", "mainActivity");
                startActivity(intent);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        ibtnDrGalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImagefromGallery();
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        ibtnDrScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan folder's files are deleted before the scanner opens, so it starts
                // empty.
                deleteSelectedListItme();
                Intent intent=new Intent(MainActivity.this,ScanDocumentActivity.class);
                startActivity(intent);
                drawer.closeDrawer(GravityCompat.START);

            }
        });
        ibtnDrCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,CloudActivity.class);
                startActivity(intent);
                drawer.closeDrawer(GravityCompat.START);

            }
        });
        ibtnDrWebToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this,WebToPdfActivity.class);
                startActivity(intent);
                drawer.closeDrawer(GravityCompat.START);

            }
        });
        ibtnMergePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same ad pattern as the row tap: the listener shows the interstitial once it
                // loads, and the drawer closes right away.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId)
                        .build();

                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        showInterstitial();
                    }
                });

                drawer.closeDrawer(GravityCompat.START);
                com.belrelio.pdfmaker.Utility.Log.sortToastMessage(MainActivity.this,"Click");

            }
        });


    }
    /**
     * Guarded by isLoaded, so a call before loading finishes shows nothing.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Deletes the files in HelpUrl.directoryScan one by one.
     */
    public void deleteSelectedListItme(){
        // listFiles gives null for a missing folder, which throws below and is caught and printed.
        File[] files = new File(HelpUrl.directoryScan).listFiles();
        try{
            int len=files.length;
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {


                // The path is rebuilt by concatenation, so HelpUrl.directoryScan has to end in a
                // separator for it to name the same file.
                File file = new File(HelpUrl.directoryScan+files[i].getName());

                // File.delete returns false for a subfolder that still has entries, so such
                // folders are left in place.
                boolean result = file.delete();
                if(result&&len==i){
                    createPdfFileFllDirectory("0",mainCurrentUrlFileAction);
                    com.belrelio.pdfmaker.Utility.Log.sortToastMessage(MainActivity.this,"Delete File");
                }




            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies a picked image into the current folder under a fresh name from UiUtil.getTitleName,
     * always with ".jpg" whatever the source type. It then relists with the active filter.
     */
    public void bindSelectFilesCopy(String sourcePath){
        com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"FileCopyUrl","response"+sourcePath);
        File afile =new File(sourcePath);
        String desPatch=  mainCurrentUrlFileAction+ UiUtil.getTitleName()+".jpg";
        com.belrelio.pdfmaker.Utility.Log.systemLog(MainActivity.this,"Destination url","rs-->"+desPatch);

        File bfile =new File(desPatch);
        try {
            // Fully qualified because the app's own FileUtils is imported under the same simple
            // name. A copy failure is printed and the folder is not relisted.
            org.apache.commons.io.FileUtils.copyFile(afile,bfile);
            createPdfFileFllDirectory(tbMenuPosition,mainCurrentUrlFileAction);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_INTERNET) {
            // Only the first result is checked, which corresponds to CAMERA in the request order.
            // A cancelled request hands back no results, and nothing is done.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if(grantResults[0] == PackageManager.PERMISSION_DENIED) {


                    // When the system still allows a rationale for all three permissions, the
                    // dialog explains, and its OK asks again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            ) {

                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setMessage("This permission is important to Location.").setTitle("Important permission required");

                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks again for the same three permissions with the same code, so
                                // the answer comes back to this method.
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_INTERNET);
                            }
                        });

                        alertBuilder.show();
                    }

                }
            }

        }
    }

    /**
     * Puts a custom view with a new-folder button into the action bar. mActionBar must already be
     * set by setToolBar.
     */
    public void bindCustomeActionBarLayout(){
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View subView = inflater.inflate(R.layout.custome_home_actionbar, null);

        ImageButton ibtnAddFolder=(ImageButton)subView.findViewById(R.id.ibtnAddFolder);
        ibtnAddFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeANewDirectory();
            }
        });



        // setDisplayShowCustomEnabled is needed as well, or the custom view stays hidden.
        mActionBar.setCustomView(subView);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Shows the ProgressDialog created in onCreate while the image extraction runs.
     */
    @Override
    public void extractionStarted() {
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    /**
     * Called when extraction finishes. It dismisses the progress dialog and restarts with the same
     * intent, so the new instance shows the root folder.
     */
    @Override
    public void updateView(int postion, ArrayList<String> paths) {


        dialog.dismiss();
        // The dialog is dismissed before finish, so it isn't left attached to a window that is
        // going away.
        finish();
        startActivity(getIntent());
    }

    /**
     * Merge completion: val picks the success or failure toast. Both paths then drop the collected
     * paths and the password flag, clear the selection, leave edit mode and relist, as the edit
     * actions in onClick do.
     */
    @Override
    public void resetValues(boolean val,String rs) {
        if(val)
           Toast.makeText(getApplicationContext(),"Pdf Merged!",Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getApplicationContext(),"We were unable to access PDF. Files may be encrypted or in the external storage.",Toast.LENGTH_LONG).show();
        // Clearing here means the next merge tap starts from a fresh selection.
        mFilePaths.clear();
        mPasswordProtected = false;
        MyAppPreferences.setSession("prfSelectedDoc", "", getApplicationContext());
        ckBoxPostion = "0";
        rlEditMenu.setVisibility(View.GONE);
        createPdfFileFllDirectory(tbMenuPosition, mainCurrentUrlFileAction);
        llFooter.getLayoutParams().height = 220;


    }

    @Override
    public void mergeStarted() {

    }

    @Override
    public void resetView() {

    }
}
