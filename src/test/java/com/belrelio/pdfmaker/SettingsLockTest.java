/*
 * Drives the settings screen and the passcode lock: the tabs, the document viewer toggle that the
 * main screen follows, the mail, store and rate links, and setting, checking and clearing a
 * passcode through AppLockActivity. The lock state lives in the LockManager singleton and the
 * toggle results in MyAppPreferences, so tests read both directly after acting on the screens.
 * Settings starts the lock screen for a result. The tests launch that screen themselves from the
 * recorded intent and hand its result back with receiveResult.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.belrelio.pdfmaker.Utility.MyAppPreferences;
import com.belrelio.pdfmaker.activity.PDFViewerActivity;
import com.belrelio.pdfmaker.activity.SettingActivity;
import com.belrelio.pdfmaker.core.AppLockActivity;
import com.belrelio.pdfmaker.core.LockManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the passcode lock. */
public class SettingsLockTest extends AppTestBase {

    private SettingActivity openSettings() {
        startMain();
        return launch(Robolectric.buildActivity(SettingActivity.class));
    }

    @Test
    public void tabsShowTheirPanels() {
        SettingActivity settings = openSettings();
        // Each pair is a tab button and the panel it shows.
        int[][] tabs = {{R.id.btnDocument, R.id.llDocumentDetail}, {R.id.btnSecurity, R.id.llSecurityDetail},
                {R.id.btnShare, R.id.llShareDetail}, {R.id.btnSupport, R.id.llSuportDetail}, {R.id.btnUpgrade, R.id.llUpgradeDetail}};
        for (int[] tab : tabs) {
            settings.findViewById(tab[0]).performClick();
            idle();
            // After each click, the chosen panel has laid out with a height above 0 and every
            // other panel is GONE. Rows are compared by reference, so each tab matches only
            // itself.
            assertTrue(settings.findViewById(tab[1]).getHeight() > 0);
            for (int[] other : tabs) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE, settings.findViewById(other[1]).getVisibility());
            }
        }
    }

    @Test
    public void documentToggleChoosesTheViewerThatTheMainScreenUses() throws Exception {
        makePdf(root("a.pdf"), 1);
        SettingActivity settings = openSettings();
        // Each click flips Custom_viewer between on and off in the preferences.
        settings.findViewById(R.id.tb_document).performClick();
        assertEquals("on", MyAppPreferences.getValue("Custom_viewer", app));
        MainActivity main = startMain();
        tapRow(main.findViewById(R.id.lvDataList), "a.pdf");
        assertEquals(PDFViewerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.tb_document).performClick();
        assertEquals("off", MyAppPreferences.getValue("Custom_viewer", app));
        // The same main screen follows the switch back without a restart, so the setting is read
        // at each tap.
        tapRow(main.findViewById(R.id.lvDataList), "a.pdf");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        // A fresh settings screen shows the toggle off, so its state comes from the stored value.
        assertFalse(launch(Robolectric.buildActivity(SettingActivity.class)).<ToggleButton>findViewById(R.id.tb_document).isChecked());
    }

    @Test
    public void reportBugSendsAMail() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.llReportBug).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.llMoreApp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void rateDialogOpensTheStore() {
        SettingActivity settings = openSettings();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // A package with the store app's name is installed in the shadow package manager, so the
        // store is found as installed when the dialog's positive button is pressed.
        shadowOf(app.getPackageManager()).installPackage(store);
        settings.findViewById(R.id.llRateOurApp).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The URI names this app's own package id.
        assertEquals("market://details?id=com.belrelio.pdfmaker", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    private static AppLockActivity lockScreen(Intent intent) {
        return launch(Robolectric.buildActivity(AppLockActivity.class, intent));
    }

    /**
     * Types the passcode and presses OK. While a passcode is being set, entries go in pairs: first
     * the code, then its confirmation.
     */
    private static void enter(AppLockActivity lock, String passcode) {
        ((EditText) lock.findViewById(R.id.etPasscode)).setText(passcode);
        lock.findViewById(R.id.btnLockOk).performClick();
    }

    @Test
    public void passcodeIsSetAfterTwoMatchingEntries() {
        SettingActivity settings = openSettings();
        assertFalse(settings.<ToggleButton>findViewById(R.id.tgPasscodeLock).isChecked());
        settings.findViewById(R.id.tgPasscodeLock).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Request code 0 starts setting a passcode; turning it off, below, uses 1.
        assertEquals(0, request.requestCode);
        AppLockActivity lock = lockScreen(request.intent);
        enter(lock, "1234");
        // A mismatched pair is refused with a toast and leaves no passcode, and the next entry
        // starts a new pair.
        enter(lock, "9999");
        assertEquals("Passcodes do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
        enter(lock, "1234");
        // A matching pair sets the passcode, and the lock screen finishes with RESULT_OK.
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(LockManager.getInstance().getAppLock().isPasscodeSet());

        // Settings acts only when the result comes back: the toggle turns on and
        // appPasswordPostion becomes 1.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(settings.<ToggleButton>findViewById(R.id.tgPasscodeLock).isChecked());
        assertEquals("1", MyAppPreferences.getValue("appPasswordPostion", app));
    }

    @Test
    public void startAndEveryReturnShowTheLockScreenUntilTheRightPasscode() {
        LockManager.getInstance().getAppLock().setPasscode("1234");
        LockManager.getInstance().enableAppLock(app);  // the app starts anew
        // With a passcode stored and the lock enabled, setting up the main screen starts
        // AppLockActivity at once.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent unlock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), unlock.getComponent().getClassName());
        ActivityController<AppLockActivity> lock = Robolectric.buildActivity(AppLockActivity.class, unlock).setup();
        // The main screen is stopped while the lock screen is on top, so its later restart is the
        // return from unlocking.
        main.pause().stop();
        enter(lock.get(), "0000");
        // A wrong code keeps the lock screen open.
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.get().isFinishing());
        enter(lock.get(), "1234");
        assertTrue(lock.get().isFinishing());
        main.restart().resume();
        lock.pause().stop().destroy();
        // After a correct code, the main screen's next resume starts no lock.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop();  // the user leaves the app
        main.restart().resume();
        // Leaving and coming back locks again, so each return from the background asks for the
        // passcode.
        assertEquals(AppLockActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passcodeIsTurnedOffWithTheCurrentOne() {
        // A passcode is stored before settings opens, so the toggle starts checked.
        LockManager.getInstance().getAppLock().setPasscode("1234");
        SettingActivity settings = openSettings();
        ToggleButton toggle = settings.findViewById(R.id.tgPasscodeLock);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // Turning the lock off uses request code 1 and takes the current passcode once.
        assertEquals(1, request.requestCode);
        AppLockActivity lock = lockScreen(request.intent);
        enter(lock, "0000");
        // A wrong code leaves the passcode set; the right one clears it.
        assertTrue(LockManager.getInstance().getAppLock().isPasscodeSet());
        enter(lock, "1234");
        assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
        // The lock screen's own result code is passed back, and settings then stores 0 and
        // unchecks the toggle.
        shadowOf(settings).receiveResult(request.intent, shadowOf(lock).getResultCode(), null);
        assertEquals("0", MyAppPreferences.getValue("appPasswordPostion", app));
        assertFalse(toggle.isChecked());
    }
}
