/*
 * Runs the settings screen: five tabs each bring forward one detail panel, and a document toggle
 * and a passcode toggle sit on these panels, together with banner and interstitial ads. The
 * document toggle keeps the "Custom_viewer" preference and the field tg_doc in step. The passcode
 * toggle opens AppLockActivity, and onActivityResult writes the "appPasswordPostion" flag from the
 * result. onCreate must set the content view and the toolbar first, because binControles needs the
 * inflated views and bindCustomeActionBarLayout needs mActionBar. After every passcode flow,
 * updateUI sets the passcode toggle from LockManager again.
 */
package com.belrelio.pdfmaker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.MyAppPreferences;
import com.belrelio.pdfmaker.core.AppLockActivity;
import com.belrelio.pdfmaker.core.LockManager;

import java.util.GregorianCalendar;

/**
 * The activity is the one click listener for the five tab labels and three action rows, and
 * onClick tells them apart by view id; the two toggles and the back button get their own anonymous
 * listeners.
 */
public class SettingActivity extends AppCompatActivity implements
        View.OnClickListener {

    TextView btnUpgrade, btnDocument, btnShare, btnSecurity, btnSupport;
    /**
     * Each llX container is the background of a tab, and each llXDetail is the panel that tab
     * shows; onClick sets the drawables and visibility for all of them on every tab click.
     */
    LinearLayout llReportBug, llUpgrade, llDocument, llShare, llSecurity,
            llSupport, llUpgradeDetail, llDocumentDetail, llSecurityDetail,
            llShareDetail, llSuportDetail, llMoreApp, llRateOurApp;
    ImageButton ibtnCrateBtnFile, ibtnOpenFile;
    /**
     * tgPasscodeLock follows LockManager's passcode state, not a preference; tb_document follows
     * tg_doc.
     */
    ToggleButton tgPasscodeLock, tb_document;
    ProgressDialog progress;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * In-memory copy of the "Custom_viewer" preference. It starts as "off" and is replaced in
     * onCreate only when the stored value is not empty.
     */
    String tg_doc = "off";
    /**
     * Set by setToolBar and read by bindCustomeActionBarLayout, so setToolBar has to run first.
     */
    ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before binControles and setToolBar, because they look views up in this layout.
        setContentView(R.layout.activity_setting);
        setToolBar();
        binControles();
        bindCustomeActionBarLayout();

        // With an empty stored value, tg_doc keeps its "off" default, so the document viewer
        // starts out unchecked on first launch.
        if (!MyAppPreferences.getValue("Custom_viewer", getApplicationContext()).isEmpty()) {
            tg_doc = MyAppPreferences.getValue("Custom_viewer", getApplicationContext());
        }

        // Only the exact string "off" unchecks the toggle; a stored "on", or any other non-empty
        // value, checks it.
        if (tg_doc.equals("off")) {
            tb_document.setChecked(false);
        } else {
            tb_document.setChecked(true);
        }
        // The passcode toggle comes from LockManager's live state, so it is correct even before
        // any lock flow has run.
        updateUI();
        // The Upgrade panel is shown at start, to match the first tab; the other panels keep their
        // layout visibility until a tab is clicked.
        llUpgradeDetail.setVisibility(View.VISIBLE);
        mAdView = (AdView) findViewById(R.id.adView);

        // The banner request carries targeting settings; GregorianCalendar months are zero-based,
        // so month 1 here is February.
        AdRequest adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE).setBirthday(new GregorianCalendar(1985, 1, 1).getTime()).tagForChildDirectedTreatment(true).build();

        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitial = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitial);
        // The interstitial is shown as soon as it finishes loading, by way of showInterstitial, so
        // it can appear right after the screen opens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                showInterstitial();
            }
        });


        tgPasscodeLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 when a passcode already exists and 0 otherwise. The value is both the "type"
                // extra and the request code, so onActivityResult can tell which flow is ending.
                int type = LockManager.getInstance().getAppLock().isPasscodeSet() ? 1 : 0;
                Intent intent = new Intent(getApplication(),
                        AppLockActivity.class);
                intent.putExtra("type",
                        type);
                // The ToggleButton has already flipped its own checked state at this point;
                // onActivityResult and updateUI set it again once the lock screen returns.
                startActivityForResult(intent, type);
            }
        });
        tb_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference and tg_doc are always flipped together, so the next click reads
                // the value it just wrote; the widget flips its own checked state.
                if (tg_doc.equals("off")) {
                    MyAppPreferences.setSession("Custom_viewer", "on", getApplicationContext());
                    tg_doc = "on";
                } else {
                    MyAppPreferences.setSession("Custom_viewer", "off", getApplicationContext());
                    tg_doc = "off";
                }
            }
        });


    }

    /**
     * Called from onAdLoaded; the isLoaded check keeps show from running on an ad that is not
     * ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Looks up every view in the content view, so it must run after setContentView; after that,
     * the fields are used without null checks.
     */
    public void binControles() {

        llReportBug = (LinearLayout) findViewById(R.id.llReportBug);
        llUpgrade = (LinearLayout) findViewById(R.id.llUpgrade);
        llDocument = (LinearLayout) findViewById(R.id.llDocument);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llSecurity = (LinearLayout) findViewById(R.id.llSecurity);
        llSupport = (LinearLayout) findViewById(R.id.llSupport);

        llUpgradeDetail = (LinearLayout) findViewById(R.id.llUpgradeDetail);
        llDocumentDetail = (LinearLayout) findViewById(R.id.llDocumentDetail);
        llSecurityDetail = (LinearLayout) findViewById(R.id.llSecurityDetail);
        llShareDetail = (LinearLayout) findViewById(R.id.llShareDetail);
        llSuportDetail = (LinearLayout) findViewById(R.id.llSuportDetail);
        llMoreApp = (LinearLayout) findViewById(R.id.llMoreApp);
        llRateOurApp = (LinearLayout) findViewById(R.id.llRateOurApp);

        ibtnCrateBtnFile = (ImageButton) findViewById(R.id.ibtnCrateBtnFile);
        ibtnOpenFile = (ImageButton) findViewById(R.id.ibtnOpenFile);

        btnUpgrade = (TextView) findViewById(R.id.btnUpgrade);
        btnDocument = (TextView) findViewById(R.id.btnDocument);
        btnShare = (TextView) findViewById(R.id.btnShare);
        btnSecurity = (TextView) findViewById(R.id.btnSecurity);
        btnSupport = (TextView) findViewById(R.id.btnSupport);
        tgPasscodeLock = (ToggleButton) findViewById(R.id.tgPasscodeLock);
        tb_document = (ToggleButton) findViewById(R.id.tb_document);

        // The five tabs and these three rows have this activity as their click listener.
        btnUpgrade.setOnClickListener(this);
        btnDocument.setOnClickListener(this);
        btnSecurity.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnSupport.setOnClickListener(this);
        llReportBug.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);
        llRateOurApp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Each tab case gives its own tab the selected drawable and colorPrimary text, and gives
        // the other four the unselected drawable and txt_bg_color. It then shows one detail panel
        // and hides the other four. For example, tapping Share gives llShare border_center_white
        // and makes only llShareDetail visible.
        switch (v.getId()) {
            case R.id.btnUpgrade:
                // The end tabs use their own drawables (border_white for Upgrade,
                // border_right_white for Support), while the three middle tabs use the center
                // variants; keep this when adding a tab.
                llUpgrade.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.border_white));
                btnUpgrade.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                llDocument.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnDocument.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llShare.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnShare.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSecurity.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnSecurity.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSupport.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_right_white));
                btnSupport.setTextColor(getResources()
                        .getColor(R.color.txt_bg_color));
                llUpgradeDetail.setVisibility(LinearLayout.VISIBLE);
                llDocumentDetail.setVisibility(LinearLayout.GONE);
                llSecurityDetail.setVisibility(LinearLayout.GONE);
                llShareDetail.setVisibility(LinearLayout.GONE);
                llSuportDetail.setVisibility(LinearLayout.GONE);
                break;

            case R.id.btnDocument:
                llUpgrade.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_white));
                btnUpgrade.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llDocument.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.border_center_white));
                btnDocument.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                llShare.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnShare.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSecurity.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnSecurity.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSupport.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_right_white));
                btnSupport.setTextColor(getResources()
                        .getColor(R.color.txt_bg_color));
                llUpgradeDetail.setVisibility(LinearLayout.GONE);
                llDocumentDetail.setVisibility(LinearLayout.VISIBLE);
                llSecurityDetail.setVisibility(LinearLayout.GONE);
                llShareDetail.setVisibility(LinearLayout.GONE);
                llSuportDetail.setVisibility(LinearLayout.GONE);
                break;

            case R.id.btnSecurity:
                llUpgrade.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_white));
                btnUpgrade.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llDocument.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnDocument.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llShare.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnShare.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSecurity.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.border_center_white));
                btnSecurity.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                llSupport.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_right_white));
                btnSupport.setTextColor(getResources()
                        .getColor(R.color.txt_bg_color));
                llUpgradeDetail.setVisibility(LinearLayout.GONE);
                llDocumentDetail.setVisibility(LinearLayout.GONE);
                llSecurityDetail.setVisibility(LinearLayout.VISIBLE);
                llShareDetail.setVisibility(LinearLayout.GONE);
                llSuportDetail.setVisibility(LinearLayout.GONE);
                break;

            case R.id.btnShare:
                llUpgrade.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_white));
                btnUpgrade.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llDocument.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnDocument.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llShare.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.border_center_white));
                btnShare.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                llSecurity.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnSecurity.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSupport.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_right_white));
                btnSupport.setTextColor(getResources()
                        .getColor(R.color.txt_bg_color));
                llUpgradeDetail.setVisibility(LinearLayout.GONE);
                llDocumentDetail.setVisibility(LinearLayout.GONE);
                llSecurityDetail.setVisibility(LinearLayout.GONE);
                llShareDetail.setVisibility(LinearLayout.VISIBLE);
                llSuportDetail.setVisibility(LinearLayout.GONE);
                break;

            case R.id.btnSupport:
                llUpgrade.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_white));
                btnUpgrade.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llDocument.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnDocument.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llShare.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnShare.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSecurity.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselected_border_center_white));
                btnSecurity.setTextColor(getResources().getColor(
                        R.color.txt_bg_color));
                llSupport.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.border_right_white));
                btnSupport.setTextColor(getResources().getColor(
                        R.color.colorPrimary));
                llUpgradeDetail.setVisibility(LinearLayout.GONE);
                llDocumentDetail.setVisibility(LinearLayout.GONE);
                llSecurityDetail.setVisibility(LinearLayout.GONE);
                llShareDetail.setVisibility(LinearLayout.GONE);
                llSuportDetail.setVisibility(LinearLayout.VISIBLE);
                break;
            case R.id.llMoreApp:
                // The store page opens in whatever app handles ACTION_VIEW for this URL.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM8ChkKEzU3ODc1NzIyNzEwOTUzOTY0ODYQCBgDEh0KF2NvbS5wZGZjcmVhdG9yLnBkZm1ha2VyEAEYAxgB:S:ANO1ljIh-4c&gsr=Cj-KAzwKGQoTNTc4NzU3MjI3MTA5NTM5NjQ4NhAIGAMSHQoXY29tLnBkZmNyZWF0b3IucGRmbWFrZXIQARgDGAE%3D:S:ANO1ljL7Dkc")));
                break;
            case R.id.llReportBug:
                sendBugReports();
                break;
            case R.id.llRateOurApp:
                // There is no break here; control falls into default, which only breaks.
                showRateDialog(this);
            default:
                break;
        }

    }

    /**
     * Static, so any Context can show it. The null check is in the positive handler because that
     * handler runs later, when the button is pressed. The null negative listener just dismisses
     * the dialog.
     */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("Rate application").setMessage("Please, rate the app at PlayMarket")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (context != null) {
                            String link;
                            // The market: scheme is used only when the store app is installed.
                            // Otherwise the https store page is used instead. In both cases the id
                            // appended comes from context.getPackageName().
                            try {
                                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                                link = "market://details?id=";
                            } catch (final PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                link = "https://play.google.com/store/apps/details?id=";
                            }
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link + context.getPackageName())));
                        }
                    }
                }).setNegativeButton("CANCEL", null).show();
    }

    public void sendBugReports() {

        // Build.VERSION.SDK is the string form of the API level; it goes both to standard output
        // and into the mail body.
        System.out.println("BugReportsmobile os version--" + Build.VERSION.SDK
                + "mobile Model Name" + Build.MODEL);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"bugreports@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Android App bug Reports");
        i.putExtra(
                Intent.EXTRA_TEXT,
                ("mobile model :" + Build.MODEL + "\n" + "mobile os version. : "
                        + Build.VERSION.SDK + "\n"));
        // If no app handles this intent, startActivity throws ActivityNotFoundException, and the
        // user is told.
        i.setType("message/rfc822");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No mail app found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the type value passed in startActivityForResult, or 2 for the
        // setup-confirmation case below.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0: lock screen opened while no passcode was set; 1: while one was set
        switch (requestCode) {
            // This is the result of the flow started while no passcode was set. A cancelled
            // result puts the toggle back to unchecked. Any other result code checks it and flips
            // the stored position flag.
            case 0:
                System.out.println("passEnables" + requestCode + "----"
                        + resultCode + "-----" + data);
                if (resultCode == RESULT_CANCELED) {
                    tgPasscodeLock.setChecked(false);
                } else {
                    tgPasscodeLock.setChecked(true);
                    // A stored "1" becomes "0"; any other stored value, empty included, becomes
                    // "1", so the flag flips on each accepted setup.
                    if ("1".equalsIgnoreCase(MyAppPreferences.getValue("appPasswordPostion", getApplicationContext()))) {
                        MyAppPreferences.setSession("appPasswordPostion", "0", getApplicationContext());
                    } else {
                        MyAppPreferences.setSession("appPasswordPostion", "1", getApplicationContext());
                    }

                }
                break;
            // This flow started while a passcode existed. RESULT_OK is -1 and RESULT_CANCELED is
            // 0, so the check below matches only result code 1 (RESULT_FIRST_USER); RESULT_OK
            // stores "0".
            case 1:
                Toast.makeText(getApplicationContext(), "end of passcode Setups", Toast.LENGTH_SHORT).show();
                System.out.println("passDisable" + requestCode + "----"
                        + resultCode + "-----" + data);
                if (1 == resultCode) {
                    MyAppPreferences.setSession("appPasswordPostion", "1", getApplicationContext());
                } else {
                    MyAppPreferences.setSession("appPasswordPostion", "0", getApplicationContext());
                }
                break;
            case 2:
                // Any result other than RESULT_OK leaves the switch with no toast; the updateUI
                // call below still runs.
                if (resultCode != RESULT_OK) {
                    break;
                }
                Toast.makeText(SettingActivity.this, getString(R.string.setup_passcode), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        // This runs for every request code and overrides the setChecked calls above, so the toggle
        // always ends up matching LockManager rather than the result code.
        updateUI();

    }

    private void updateUI() {
        // The toggle reflects whether LockManager has a passcode, not any stored preference.
        tgPasscodeLock.setChecked(LockManager.getInstance().getAppLock().isPasscodeSet());
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without setSupportActionBar, getSupportActionBar would not return this toolbar's bar,
        // and mActionBar would not refer to it.
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
    }

    public void bindCustomeActionBarLayout() {

        LayoutInflater mInflater = LayoutInflater.from(this);

        // Inflating with a null parent drops the root layout parameters from the XML; the action
        // bar applies its own when setCustomView is called.
        View mCustomView = mInflater.inflate(R.layout.layout_back_custome_actionbar, null);

        ImageButton btnBackMenu = (ImageButton) mCustomView.findViewById(R.id.ibtnBack);

        btnBackMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The back image behaves like the system back key, so it finishes the activity
                // unless onBackPressed is overridden.
                onBackPressed();

            }
        });

        mActionBar.setCustomView(mCustomView);
        // Without this flag the action bar keeps the custom view but does not display it.
        mActionBar.setDisplayShowCustomEnabled(true);
    }
}
