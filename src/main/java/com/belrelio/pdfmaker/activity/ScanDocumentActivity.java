/*
 * Collects page images for a scan and turns them into a PDF. Camera and map-snap captures are
 * written to a freshly named .jpg, while gallery picks and images from a second folder are copied
 * in under a new name. Each new page's path is appended to mOutputFilePaths, which is the page
 * list the save button hands to CreatePdf. The visible list is rebuilt from the scan directory by
 * createPdfFileFllDirectory after each change, and swipe-delete, Clear and Back remove files
 * there. onCreate must set up the preferences and mOutputFilePaths before resetValuesf runs, and
 * onPDFCreated resets the options and moves on to MainActivity.
 */
package com.belrelio.pdfmaker.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belrelio.pdfmaker.MainActivity;
import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.CreatePdf;
import com.belrelio.pdfmaker.Utility.HelpUrl;
import com.belrelio.pdfmaker.Utility.ImageToPDFOptions;
import com.belrelio.pdfmaker.Utility.ImageUtils;
import com.belrelio.pdfmaker.Utility.Log;
import com.belrelio.pdfmaker.Utility.OnPDFCreatedInterface;
import com.belrelio.pdfmaker.Utility.PathUtil;
import com.belrelio.pdfmaker.Utility.UiUtil;
import com.belrelio.pdfmaker.adapter.MainListAdapter;
import com.belrelio.pdfmaker.adapter.ScanDocumentListAdapter;
import com.belrelio.pdfmaker.swipemenu.SwipeMenu;
import com.belrelio.pdfmaker.swipemenu.SwipeMenuCreator;
import com.belrelio.pdfmaker.swipemenu.SwipeMenuItem;
import com.belrelio.pdfmaker.swipemenu.SwipeMenuListView;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Acts as the click listener for every footer button and as the CreatePdf callback, so both footer
 * taps and PDF results arrive on this one instance.
 */
public class ScanDocumentActivity extends AppCompatActivity implements View.OnClickListener,OnPDFCreatedInterface{

    /**
     * The camera and the map snap share this code, so onActivityResult handles both results alike
     * and reads the page's location back from uri.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for asking for the camera and both storage permissions together;
     * onRequestPermissionsResult reacts only to this code.
     */
    private static final int REQUEST_INTERNET = 200;

    ImageButton btnCancel, ibtnAdd, ibtnCamera, ibtnGallery, ibtnClear, ibtnSave, ibtnHandDrawing, ibtnMapSnap, ibtnRichText, ibtnSelectFile;
    RelativeLayout rlEditMenu;
    RelativeLayout llFooter;
    private SwipeMenuListView lvDataList;
    private List<ApplicationInfo> mAppList;

    /**
     * Rows of the main list, one map per directory entry with keys itemListName, dtTimeFile,
     * ckBoxPostion and fileSize; swipe positions index into it, so it must match the adapter set
     * last.
     */
    ArrayList<HashMap<String, String>> arrCollectionList = new ArrayList<>();
    /**
     * Rows of the picker dialog, rebuilt each time the dialog opens and holding .jpg files only.
     */
    ArrayList<HashMap<String, String>> arrCollectionAltList = new ArrayList<>();

    private static final int CAMERA_REQUEST_Gallery = 1000;
    /**
     * Request code for the gallery pick; the non-camera branch of onActivityResult checks for it.
     */
    private static int RESULT_LOAD = 1;

    /**
     * Nothing in this class changes this from 0, so the back button always empties the scan
     * directory before leaving.
     */
    int pageStatus = 0;

    String strListStatusPosition = "0";

    ProgressDialog progress;

    String img_Decodable_Str;
    /**
     * Target of the latest camera or map-snap launch, read back in onActivityResult to find the
     * page, so a second launch before the first result replaces it.
     */
    Uri uri;
    ActionBar mActionBar;
    private ImageToPDFOptions mPdfOptions;
    /**
     * Pages for the PDF in the order they were added. This is separate from the list rows: files
     * already in the scan directory when the screen opens are shown but are not here, and save
     * uses only this list.
     */
    private ArrayList<String> mOutputFilePaths;
    private InterstitialAd mInterstitialAd;
    private String mPageNumStyle;
    private int mPageColor;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_document);
        // setToolBar must come before bindCustomeActionBarLayout, which uses mActionBar, and
        // binControls must come before any use of rlEditMenu, llFooter or lvDataList.
        setToolBar();
        binControls();
        bindCustomeActionBarLayout();
        rlEditMenu.setVisibility(View.VISIBLE);

        // Preferences must be loaded before resetValuesf, which reads every option from them.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mPageColor = mSharedPreferences.getInt("DefaultPageColorITP", Color.WHITE);

        // The footer starts at the expanded height of 400 px, matching the edit menu made visible
        // above; btnCancel and ibtnAdd switch between 220 and 400.
        llFooter.getLayoutParams().height = 400;


        // Must exist before resetValuesf, which clears it.
        mOutputFilePaths = new ArrayList<>();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);
        // The ad is shown as soon as it finishes loading, at whatever moment that happens after
        // the screen opens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        resetValuesf();

        // Status "0" lists every entry of the scan directory, including files left there from
        // before.
        createPdfFileFllDirectory("0");
    }
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public void onClick(View v) {
        switch ( v.getId() )
        {
            case R.id.btnCancel:
                rlEditMenu.setVisibility(View.GONE);
                llFooter.getLayoutParams().height = 220;
                break;
            case R.id.ibtnAdd:
                rlEditMenu.setVisibility(View.VISIBLE);
                llFooter.getLayoutParams().height = 400;
                break;
            case R.id.ibtnSave:
                // Save does nothing unless at least one page was added in this session; rows that
                // only come from earlier files in the directory do not count.
                if(mOutputFilePaths.size() > 0) {

                    mPdfOptions.setImagesUri(mOutputFilePaths);
                    // Page size is read again from preferences at save time, while scale type,
                    // number style and color come from the values resetValuesf stored.
                    mPdfOptions.setPageSize(mSharedPreferences.getString("DefaultPageSize", "A4"));
                    mPdfOptions.setImageScaleType(ImageUtils.getInstance().mImageScaleType);
                    mPdfOptions.setPageNumStyle(mPageNumStyle);
                    mPdfOptions.setPageColor(mPageColor);
                    // The name is fourteen digits (day, month, four-digit year, hour, minute,
                    // second), so two saves within the same second get the same name.
                    SimpleDateFormat date =new SimpleDateFormat("ddMMyyyyHHmmss");
                    String strDate = date.format(new Date());
                    mPdfOptions.setOutFileName(strDate);
                    // CreatePdf reports back through onPDFCreated on this activity, which, once the
                    // PDF is made, resets the state and leaves for MainActivity.
                    new CreatePdf(mPdfOptions, HelpUrl.imgUrlFolder +"/", this).execute();
                }
                break;
            case R.id.ibtnCamera:

                // Only CAMERA is checked. If it is granted, capture starts without checking
                // storage. Otherwise all three permissions are requested, and the user must tap
                // again after granting, because onRequestPermissionsResult starts no capture.
                if (ContextCompat.checkSelfPermission(ScanDocumentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ScanDocumentActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_INTERNET);
                } else {
                    captureProfileImage();
                }
                break;
            case R.id.ibtnGallery:
                if (ContextCompat.checkSelfPermission(ScanDocumentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ScanDocumentActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_INTERNET);
                } else {
                    loadImagefromGallery();
                }
                break;
            case R.id.ibtnClear:
                deleteSelectedListItme();
                // deleteSelectedListItme leaves the page list alone, so it is emptied here. The
                // relist that follows is needed when the directory was already empty, since
                // deleteSelectedListItme refreshes only after deleting its last entry.
                mOutputFilePaths.clear();
                createPdfFileFllDirectory("0");
                break;
            case R.id.ibtnSelectFile:
                selcteAltImage();
                break;
            case R.id.ibtnRichText:
                // Started with plain startActivity, so nothing the editor produces is added to the
                // page list here.
                Intent intentI = new Intent(this, NoteRichTextEditorActivity.class);
                intentI.putExtra("actTitle","scanDocumentActivity");
                startActivity(intentI);
                break;
            case R.id.ibtnMapSnap:
                // The map snap answers as the camera does: it writes the page named here.
                Intent intentM = new Intent(this, MapSnapActivity.class);
                // The path is built by concatenating directoryScan and the name; the result
                // arrives as a CAMERA_REQUEST result and is read through uri.
                uri = Uri.fromFile(new File(HelpUrl.directoryScan + UiUtil.getTitleName() + ".jpg"));
                intentM.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intentM, CAMERA_REQUEST);
                break;
        }
    }

    /**
     * Rebuilds the PDF options from preferences. The compression int becomes a string, so the
     * default 30 gives "30". Password, watermark and margins are all off or zero, and the page
     * list is cleared. mPageNumStyle is null when the preference was never set.
     */
    private void resetValuesf() {
        mPdfOptions = new ImageToPDFOptions();
        mPdfOptions.setBorderWidth(mSharedPreferences.getInt("Image_border_text", 0));
        int compression = mSharedPreferences.getInt("DefaultCompression", 30);
        String stringCompression = Integer.toString(compression);
        mPdfOptions.setQualityString(stringCompression);
        mPdfOptions.setPageSize(mSharedPreferences.getString("DefaultPageSize", "A4"));
        mPdfOptions.setPasswordProtected(false);

        mPdfOptions.setWatermarkAdded(false);


        mOutputFilePaths.clear();

        // The scale type lives on the ImageUtils singleton, and save reads it back from there.
        ImageUtils.getInstance().mImageScaleType = mSharedPreferences.getString("image_scale_type", "maintain_aspect_ratio");
        mPdfOptions.setMargins(0, 0, 0, 0);
        mPageNumStyle = mSharedPreferences.getString("pref_page_number_style", null);
        mPageColor = mSharedPreferences.getInt("DefaultPageColorITP", Color.WHITE);
    }

    /**
     * Shows a dialog of .jpg files from imgUrlFolder; tapping one copies it in as a page, and
     * Cancel just closes the dialog.
     */
    public void selcteAltImage()
    {

        final View dialogViewAlt = LayoutInflater.from(this).inflate(R.layout.layout_alt_list_img, null);
        final AlertDialog.Builder dialogAltImg = new AlertDialog.Builder(this);
        dialogAltImg.setView(dialogViewAlt);
        final TextView tvCancel = (TextView) dialogViewAlt.findViewById(R.id.tvCancel);
        final ListView lvImageList = (ListView) dialogViewAlt.findViewById(R.id.lvImageList);

        bindAltListImage(lvImageList);

         final  AlertDialog finalAlertDialog = dialogAltImg.create();
        finalAlertDialog.show();

        lvImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tvTitle = (TextView)view.findViewById(R.id.tvTitle);
                // Rows come from bindAltListImage, which keeps only names ending in .jpg, so the
                // fourth character from the end is the dot: for "a.jpg" it is index 1. The test
                // therefore passes for every row.
                String valFile = String.valueOf(tvTitle.getText().toString().charAt(tvTitle.getText().toString().length() - 4));
                if(valFile.equalsIgnoreCase("."))
                {
                   bindSelectFilesAltCopy(tvTitle.getText().toString());
                   finalAlertDialog.dismiss();
                    // The copy does not refresh the list itself, so the list is rebuilt here after
                    // the dialog closes.
                    createPdfFileFllDirectory("0");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finalAlertDialog.dismiss();
            }
        });

    }
    public void bindSelectFilesAltCopy( String strImgalt)
    {
        Log.systemLog(this, "FileCopyUrl", "response" + strImgalt);

        // The source is read from the app folder named DIR_NAME, using the tapped name.
        File newDir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + HelpUrl.DIR_NAME + "/");
        File imgFile = new File(newDir + "/" + strImgalt);

        File newfile = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + HelpUrl.DIR_NAME + "/" + HelpUrl.DIR_DOC_SCAN + "/" + UiUtil.getTitleName() + ".jpg");
        try {
            // Writes to a new name under DIR_NAME/DIR_DOC_SCAN; FileUtils.copyFile replaces any
            // file already at the destination. On IOException no page is added, but the caller
            // still relists.
            FileUtils.copyFile(imgFile, newfile);
            // The copy in the scan folder, which the list shows, is the page that goes into the PDF.
            mOutputFilePaths.add(newfile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    public void bindAltListImage(ListView objListView)
    {
        // Rows are cleared first so reopening the dialog does not duplicate entries.
        arrCollectionAltList.clear();

        File files = new File(HelpUrl.imgUrlFolder);
        File list[] = files.listFiles();
        try {
            // If the folder cannot be listed, list is null, and the exception lands in the catch
            // before an adapter is set; an empty folder gives an empty adapter.
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                        String fileName = list[i].getName();
                        if (fileName.endsWith(".jpg")) {

                            HashMap<String,String> map1 = new HashMap<>();
                            map1.put("itemListName",list[i].getName());
                            map1.put("dtTimeFile",UiUtil.fileCreatedDate(list[i]));
                            // Picker rows carry "0" here, while the main list uses "1".
                            map1.put("ckBoxPostion","0");
                            // The size is computed from the directory, not from list[i], so every
                            // row of one listing carries the same number, in KB by integer
                            // division: 5000 bytes gives 4.
                            map1.put("fileSize", String.valueOf(UiUtil.folderSize(files) / 1024));

                            arrCollectionAltList.add(map1);

                    }

                }

            }

            MainListAdapter listAdapter = new MainListAdapter(ScanDocumentActivity.this, arrCollectionAltList);
            objListView.setAdapter(listAdapter);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    /**
     * Tries to delete every entry in the scan directory. A subfolder is removed only if it is
     * empty, and the page list is not touched.
     */
    public void deleteSelectedListItme()
    {
        File files = new File(HelpUrl.directoryScan);
        File list[] = files.listFiles();
        try {
            int itemCount = list.length;

            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    // The path is built by plain concatenation, so it names the listed file only
                    // when directoryScan ends in a separator.
                    String imageFile = HelpUrl.directoryScan + list[i].getName();
                    File imgDeleteFileLink  = new File(imageFile);
                    if (imgDeleteFileLink.delete()) {
                        // refresh once the last file has been deleted
                        if (itemCount - 1 == i) {
                            createPdfFileFllDirectory("0");
                            Log.sortToastMessage(ScanDocumentActivity.this, "Delete File");
                        }
                    }
                }

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Rebuilds the main list from the scan directory, then sets a new adapter and rebinds the
     * swipe menu. Status "0" keeps every entry, "2" keeps names with a dot fourth from the end,
     * and "1" keeps the rest.
     */
    public void createPdfFileFllDirectory(String statusValue)
    {
        arrCollectionList.clear();

        File files = new File(HelpUrl.directoryScan);
        File list[] = files.listFiles();
        try {
            // A directory that cannot be listed gives a null list; the resulting exception skips
            // the adapter, so the old rows stay on screen.
            if (list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                            if(statusValue.equalsIgnoreCase("0")) {
                                HashMap<String,String> map1 = new HashMap<>();
                                map1.put("itemListName",list[i].getName());
                                map1.put("dtTimeFile",UiUtil.fileCreatedDate(list[i]));
                                map1.put("ckBoxPostion","1");
                                map1.put("fileSize", String.valueOf(UiUtil.folderSize(files) / 1024));

                                arrCollectionList.add(map1);

                            }
                            else if(statusValue.equalsIgnoreCase("2"))
                            {
                                String fileName = list[i].getName();
                                // For "page.jpg" the dot is at index 4, so the file is kept, while
                                // "page.jpeg" or a folder "pages" is only logged. A name shorter
                                // than four characters throws StringIndexOutOfBoundsException,
                                // which the catch below absorbs, leaving the old adapter.
                                String valFile = String.valueOf(fileName.charAt(fileName.length() - 4));
                                if(valFile.equalsIgnoreCase("."))
                                {

                                    HashMap<String,String> map1 = new HashMap<>();
                                    map1.put("itemListName",list[i].getName());
                                    map1.put("dtTimeFile",UiUtil.fileCreatedDate(list[i]));
                                    map1.put("fileSize", String.valueOf(UiUtil.folderSize(files) / 1024));
                                    map1.put("ckBoxPostion","1");

                                    Log.systemLog(this, "file", "valFile" + fileName);
                                    arrCollectionList.add(map1);

                                }
                                else
                                {
                                    Log.systemLog(this, "file", "Folder" + list[i].getName());
                                }
                            }
                            else if(statusValue.equalsIgnoreCase("1"))
                            {
                                String fileName = list[i].getName();
                                String valFile = String.valueOf(fileName.charAt(fileName.length() - 4));
                                // The complement of status "2", so entries without a
                                // three-character extension, such as folders, are listed.
                                if(!valFile.equalsIgnoreCase("."))
                                {
                                    HashMap<String,String> map1 = new HashMap<>();
                                    map1.put("itemListName",list[i].getName());
                                    map1.put("dtTimeFile",UiUtil.fileCreatedDate(list[i]));
                                    map1.put("fileSize", String.valueOf(UiUtil.folderSize(files) / 1024));
                                    map1.put("ckBoxPostion","1");

                                    arrCollectionList.add(map1);
                                }
                            }

                }

            }

            ScanDocumentListAdapter listAdapter = new ScanDocumentListAdapter(ScanDocumentActivity.this, arrCollectionList);
            lvDataList.setAdapter(listAdapter);
            // Rebinding after every new adapter keeps the swipe menu and its delete handler in
            // place.
            bindSwipes();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Maps a swiped row back to its file through arrCollectionList, deletes the file, and relists
     * even when the file was already gone.
     */
    public void swipeDeleteitems(int currentPosition)
    {

        String fileListName= arrCollectionList.get(currentPosition).get("itemListName");
        String imageFile = HelpUrl.directoryScan+ fileListName;
        File file = new File(imageFile);
        if (file.exists()) {
            if (file.delete()) {
                // The pages list holds the files that the rows show, so the row's file is removed.
                mOutputFilePaths.remove(file.getPath());
                Log.sortToastMessage(this, "Delete File");
            }  else {
                Log.sortToastMessage(this, "Not Delete File");
            }
        }
        createPdfFileFllDirectory("0");
    }

    /**
     * gallery code started
     */
    public void loadImagefromGallery( ) {
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The pick result returns to onActivityResult under RESULT_LOAD.
        startActivityForResult(galleryIntent, RESULT_LOAD);

    }

    /**
     * camera code started
     */
    public void captureProfileImage(  )
    {
        // The path holds "/" followed by File.separator; java.io.File collapses the doubled slash.
        // The camera writes the photo to the location given in EXTRA_OUTPUT.
        File file=new File(Environment.getExternalStorageDirectory()+"/"+HelpUrl.DIR_NAME+"/"+HelpUrl.DIR_DOC_SCAN+"/"+File.separator+ UiUtil.getTitleName()+".jpg");
        System.out.println("FileCreateResponse"+file.toString());
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uri = Uri.fromFile(file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);


    }

    /**
     * Copies a picked image into the scan folder under a new name, so the page does not depend on
     * the gallery's copy; the list is refreshed only when the copy succeeds.
     */
    public void bindSelectFilesCopy(String strImgUrl)
    {
        Log.systemLog(this, "FileCopyUrl", "response" + strImgUrl);
        File imgFile = new File(strImgUrl);

        String finalPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+HelpUrl.DIR_NAME+"/"+HelpUrl.DIR_DOC_SCAN+"/" +UiUtil.getTitleName()+".jpg";

        File newfile = new File(finalPath);
        try {
            FileUtils.copyFile(imgFile, newfile);
            // The page and the list's row are the copy; on IOException neither appears.
            mOutputFilePaths.add(newfile.getPath());
            createPdfFileFllDirectory("0");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMERA_REQUEST) {
            if(resultCode==RESULT_OK) {

                try {
                    // The page path is derived from uri by PathUtil. On URISyntaxException no page
                    // is added, but the list is still rebuilt, so the file can show without being
                    // in the PDF.
                    mOutputFilePaths.add(PathUtil.getPath(this, uri));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                createPdfFileFllDirectory("0");

            }
            else if(resultCode==RESULT_CANCELED)
            {
                Toast.makeText(getApplicationContext(),"User cancelled image capture",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Sorry! Failed to capture image",Toast.LENGTH_SHORT).show();
            }


        }
        else {
            try {
                // Only gallery picks with a result and data reach the query; any other request
                // code is ignored.
                if (requestCode == RESULT_LOAD && resultCode == RESULT_OK && null != data) {
                    Uri selectedImage = data.getData();
                    Log.systemLog(this, "fileGallaryUrl", "response" + selectedImage);


                    // The DATA column holds the picked image's file-system path, which is what
                    // bindSelectFilesCopy copies.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    try {
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);

                    bindSelectFilesCopy(imgDecodableString);
                    img_Decodable_Str = imgDecodableString;
                    } finally {
                    cursor.close();
                    }


                }
            }
            catch (Exception ex)
            {
                Toast.makeText(this, "Something went embrassing", Toast.LENGTH_LONG).show();
            }
        }
    }



/**
 * Converts dp to pixels with the screen density: 60 dp at density 3.0 gives 180 px, and the cast
 * drops any fraction.
 */
private int dp2px(int dp) {
    return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp,
            getResources().getDisplayMetrics());
}

    /**
     * Installs a swipe menu with one delete item, so index 0 is the only case handled, and the
     * item click calls swipeDeleteitems with the row position.
     */
    public void bindSwipes()
    {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#20509C")));
                deleteItem.setWidth(dp2px(60));
                deleteItem.setIcon(R.drawable.delete_file);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lvDataList.setMenuCreator(creator);
        lvDataList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:
                        swipeDeleteitems(position);

                        break;
                }
                return false;
            }
        });

        lvDataList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {


            }

            @Override
            public void onSwipeEnd(int position) {


            }
        });

        lvDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false reports the long click as not consumed.
                Toast.makeText(getApplicationContext(), position + " long click",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        });

    }
    /**
     * Looks up every footer view and routes the listed buttons to onClick; it must run before any
     * method that touches these fields.
     */
    public void binControls() {
        ibtnSave = (ImageButton) findViewById(R.id.ibtnSave);
        ibtnClear = (ImageButton) findViewById(R.id.ibtnClear);
        ibtnAdd = (ImageButton) findViewById(R.id.ibtnAdd);
        ibtnCamera = (ImageButton) findViewById(R.id.ibtnCamera);
        ibtnGallery = (ImageButton) findViewById(R.id.ibtnGallery);
        ibtnSelectFile = (ImageButton) findViewById(R.id.ibtnSelectFile);
        ibtnHandDrawing = (ImageButton) findViewById(R.id.ibtnHandDrawing);
        ibtnMapSnap = (ImageButton) findViewById(R.id.ibtnMapSnap);
        ibtnRichText = (ImageButton) findViewById(R.id.ibtnRichText);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);
        rlEditMenu = (RelativeLayout) findViewById(R.id.rlEditMenu);
        llFooter = (RelativeLayout) findViewById(R.id.llFooter);
        lvDataList = (SwipeMenuListView) findViewById(R.id.lvDataList);

        btnCancel.setOnClickListener(this);
        ibtnAdd.setOnClickListener(this);
        ibtnSave.setOnClickListener(this);
        ibtnCamera.setOnClickListener(this);
        ibtnGallery.setOnClickListener(this);
        ibtnClear.setOnClickListener(this);
        ibtnRichText.setOnClickListener(this);
        ibtnSelectFile.setOnClickListener(this);
        ibtnMapSnap.setOnClickListener(this);


    }

    /**
     * Replaces the toolbar content with a custom view whose back button may clear the scan
     * directory before navigating back; needs mActionBar from setToolBar.
     */
    public void bindCustomeActionBarLayout()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_back_custome_actionbar, null);
        ImageButton imtbtnBack = (ImageButton)view.findViewById(R.id.ibtnBack);
        TextView txtHeaderText = (TextView)view.findViewById(R.id.tvHeader);
        ImageButton imtbtnSave = (ImageButton)view.findViewById(R.id.ibtnSave);

        txtHeaderText.setText("Scan Document");

        imtbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pageStatus == 0 )
                {
                    // Deletes the files only; the page list is not cleared because the screen is
                    // being left.
                    deleteSelectedListItme();
                }

               ScanDocumentActivity.this.onBackPressed();
            }
        });


        mActionBar.setCustomView(view);
        mActionBar.setDisplayShowCustomEnabled(true);

    }
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is read, which is the CAMERA result because CAMERA comes first in
        // every request made here. A grant does nothing, so the user taps again.
        if (requestCode == REQUEST_INTERNET && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            // Check whether a rationale should be shown for each requested permission
            boolean camera=ActivityCompat.shouldShowRequestPermissionRationale(ScanDocumentActivity.this, Manifest.permission.CAMERA);
            boolean read=ActivityCompat.shouldShowRequestPermissionRationale(ScanDocumentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean write=ActivityCompat.shouldShowRequestPermissionRationale(ScanDocumentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);



            // When Android says a rationale should be shown for all three permissions, the dialog
            // explains, and its OK asks again.
            if (camera && read && write) {

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(ScanDocumentActivity.this)
                        .setMessage("This permission is important to Location.")
                        .setTitle("Important permission required");


                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(ScanDocumentActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_INTERNET);



                    }
                });

                alertDialog.show();


            }
        }

    }

    /**
     * Called by CreatePdf when creation ends.
     */
    @Override
    public void onPDFCreated(boolean success, String path) {
        // A failed PDF keeps the screen and its pages, so the user can change them and save again.
        if (!success) {
            Toast.makeText(getApplicationContext(), "Unable to create the PDF", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(getApplicationContext(), "Pdf Created", Toast.LENGTH_LONG).show();
        //  RESET VALUES
        resetValuesf();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Nothing is shown while the PDF is being created.
     */
    @Override
    public void onPDFCreationStarted() {

    }
}
