/*
 * Drives the main file screen under Robolectric the way a user would: each test writes its own
 * files and folders under root, starts the screen through start, then clicks buttons, ticks rows,
 * swipes menus and answers dialogs before checking the disk and the list. The fields main and list
 * are set by start and read by every helper, so start must run first in each test. Intents the
 * screen launches are read back in order through nextStarted. The tap, tapDrawer and pasteInto
 * helpers idle the main looper after clicking, so posted work has finished before an assertion
 * runs.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.belrelio.pdfmaker.Utility.MyAppPreferences;
import com.belrelio.pdfmaker.activity.PDFViewerActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** The main screen's file actions, run as a user runs them, on files that each test makes. */
public class MainActivityTest extends AppTestBase {
    /**
     * The screen under test, set by start; every helper reads it, so none may run before start.
     */
    private MainActivity main;
    /**
     * The screen's file list, looked up once by start and then searched by row name through
     * position and row.
     */
    private ListView list;

    /**
     * Each name ending in a slash becomes a folder and any other name becomes a file holding its
     * own name as bytes. Parent folders are made first, so a nested entry such as Dest/Inner/
     * works. Called with no names, it only starts the screen.
     */
    private void start(String... files) throws Exception {
        for (String name : files) {
            File file = root(name);
            file.getParentFile().mkdirs();
            if (name.endsWith("/")) {
                file.mkdirs();
            } else {
                Files.write(file.toPath(), name.getBytes());
            }
        }
        // The screen starts only after the files exist, so its first listing already holds them.
        main = startMain();
        list = main.findViewById(R.id.lvDataList);
    }

    /**
     * Clicks the view with this id on the main screen, then idles so the click's posted work has
     * run before the caller asserts.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** Opens the edit menu and ticks the rows of these names. */
    private void select(String... names) {
        // Each name must already be a row in the current list, since position looks it up there.
        tap(R.id.ibtnEdite);
        for (String name : names) {
            ((CheckBox) row(list, position(list, name)).findViewById(R.id.ckSelectedDocument)).performClick();
        }
    }

    /**
     * Robolectric removes each intent it returns here, so successive calls give the screen's
     * launches one by one, oldest first.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The drawer's buttons live in the navigation view's first header view, not in its menu, so
     * they are found and clicked there.
     */
    private void tapDrawer(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(id).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")  // 720x1280
    public void startMakesAndListsTheFoldersOnTheScreenAndOpensTheDrawer() throws Exception {
        // Four entries are written and the screen adds DocScan at start, which is why five rows
        // are expected below.
        start("a.pdf", "b.txt", "c.txt", "Dest/");
        View footer = main.findViewById(R.id.llFooter);
        int[] footerAt = new int[2];
        int[] rowAt = new int[2];
        footer.getLocationOnScreen(footerAt);
        // 640dp at xhdpi (2x) is 1280 px, so the footer's bottom edge must sit exactly on the
        // screen's bottom edge.
        assertEquals(1280, footerAt[1] + footer.getHeight());
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).getLocationOnScreen(rowAt);
            // Every shown row starts below the top of the screen and ends at or above the footer's
            // top, so no row is hidden under the footer.
            assertTrue(rowAt[1] > 0 && rowAt[1] + list.getChildAt(i).getHeight() <= footerAt[1]);
        }
        // DocScan did not exist before start, so both its folder and its row come from the screen.
        assertTrue(root("DocScan").isDirectory());
        assertEquals(5, list.getAdapter().getCount());
        assertTrue(position(list, "DocScan") >= 0);

        // ibtnAdd slides the drawer open from the start edge.
        tap(R.id.ibtnAdd);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) {  // no frames are drawn here, so the slide is stepped by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void filtersFoldersAndBack() throws Exception {
        // The folders here are Empty, CV and the DocScan made at start, so the folder filter shows
        // 3 rows, the file filter 1 (note.txt) and All 4.
        start("Empty/", "note.txt", "CV/");
        tap(R.id.btnFolders);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(-1, position(list, "note.txt"));
        tap(R.id.btnFile);
        assertEquals(1, list.getAdapter().getCount());
        tap(R.id.btnAll);
        assertEquals(4, list.getAdapter().getCount());

        // Opening the empty folder leaves no rows and the list's height drops to 0; back then
        // returns to the root listing of 4.
        tapRow(list, "Empty");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getLayoutParams().height);
        main.onBackPressed();
        idle();
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void newFolderIsMadeAndListedAndABlankNameIsRefused() throws Exception {
        start();
        // The add-folder button is in the action bar's custom view, not in the screen's layout.
        main.getSupportActionBar().getCustomView().findViewById(R.id.ibtnAddFolder).performClick();
        // A name made only of spaces counts as blank and is refused with a toast before the real
        // name is tried.
        answerDialog(R.id.etName, "  ", R.id.btnOk);
        assertEquals("Write Directory Name", ShadowToast.getTextOfLatestToast());
        answerDialog(R.id.etName, "Reports", R.id.btnOk);
        assertTrue(root("Reports").isDirectory());
        assertTrue(position(list, "Reports") >= 0);
    }

    @Test
    public void tappingAFileOpensItByItsType() throws Exception {
        start("photo.jpg", "notes.txt", "letter.doc", "book.pdf");
        tapRow(list, "photo.jpg");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(Uri.fromFile(root("photo.jpg")), view.getData());
        tapRow(list, "notes.txt");
        assertEquals("text/plain", nextStarted().getType());
        tapRow(list, "letter.doc");
        assertEquals("application/msword", nextStarted().getType());

        // A PDF goes through a chooser by default. Once Custom_viewer is on, the in-app viewer
        // opens instead and gets the file's full path in the path extra.
        tapRow(list, "book.pdf");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        MyAppPreferences.setSession("Custom_viewer", "on", app);
        tapRow(list, "book.pdf");
        Intent viewer = nextStarted();
        assertEquals(PDFViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(root("book.pdf").getPath(), viewer.getStringExtra("path"));
    }

    @Test
    public void tappingAZipExtractsItIntoItsFolder() throws Exception {
        start();
        // The zip holds one entry in a subfolder, so extraction must also make inner under root.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(root("pack.zip").toPath()))) {
            zip.putNextEntry(new ZipEntry("inner/readme.txt"));
            zip.write("hello".getBytes());
        }
        // The zip is written after the screen starts, so All is tapped to list the folder again
        // before its row is looked up.
        tap(R.id.btnAll);
        tapRow(list, "pack.zip");
        // Tapping the row extracts the zip instead of opening it, and the entry's path is kept
        // relative to the zip's own folder.
        assertEquals("hello", new String(Files.readAllBytes(root("inner/readme.txt").toPath())));
    }

    @Test
    public void renameFromTheSwipeMenuAndFromTheEditMenu() throws Exception {
        start("a.pdf", "b.txt", "c.txt", "Old/");
        // Swipe menu index 2 is rename. The new name is given without an extension and the file
        // keeps .txt, so c.txt becomes renamed.txt.
        swipeMenu(list, "c.txt", 2);
        answerDialog(R.id.etName, "renamed", R.id.btnOk);
        assertTrue(root("renamed.txt").exists());
        assertFalse(root("c.txt").exists());
        // A folder has no extension, so Old becomes exactly New, and the list shows the new name.
        swipeMenu(list, "Old", 2);
        answerDialog(R.id.etName, "New", R.id.btnOk);
        assertTrue(root("New").isDirectory());
        assertTrue(position(list, "New") >= 0);

        // The edit menu's rename works on the ticked row, so a.pdf named book becomes book.pdf.
        select("a.pdf");
        tap(R.id.ibtnRename);
        answerDialog(R.id.etName, "book", R.id.btnOk);
        assertTrue(root("book.pdf").exists());
        assertFalse(root("a.pdf").exists());
    }

    @Test
    public void mailFromTheSwipeMenuAndFromTheEditMenu() throws Exception {
        start("a.pdf", "b.txt", "c.txt");
        // Index 3 mails: the screen starts a chooser whose EXTRA_INTENT is an ACTION_SEND_MULTIPLE
        // carrying the file URIs in EXTRA_STREAM.
        swipeMenu(list, "c.txt", 3);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).contains(Uri.fromFile(root("c.txt"))));

        swipeMenu(list, "b.txt", 3);
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The second swipe sends only b.txt, so the file from the first swipe is not carried over
        // into the next mail.
        assertEquals(Arrays.asList(Uri.fromFile(root("b.txt"))), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        select("b.txt");
        tap(R.id.ibtnMail);
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).contains(Uri.fromFile(root("b.txt"))));
    }

    @Test
    public void deleteFromTheSwipeMenu() throws Exception {
        start("a.pdf", "b.txt", "c.txt");
        // Index 4 deletes only the swiped file, and the screen then starts MainActivity again.
        swipeMenu(list, "c.txt", 4);
        assertFalse(root("c.txt").exists());
        assertTrue(root("b.txt").exists());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteFromTheEditMenuDeletesEverySelectedFile() throws Exception {
        start("a.pdf", "b.txt", "c.txt");
        select("a.pdf", "b.txt", "c.txt");
        list.invalidateViews();  // the rows are made again, as after a scroll
        // The tick on a.pdf must survive the rows being rebuilt, so selection is not lost with the
        // row views; unticking it then leaves a.pdf out of the delete.
        CheckBox tick = row(list, position(list, "a.pdf")).findViewById(R.id.ckSelectedDocument);
        assertTrue(tick.isChecked());
        tick.performClick();
        tap(R.id.ibtnDelete);
        assertFalse(root("b.txt").exists());
        assertFalse(root("c.txt").exists());
        assertTrue(root("a.pdf").exists());
    }

    @Test
    public void zipHoldsTheSelectedFilesAndNeedsAName() throws Exception {
        start("a.pdf", "b.txt", "c.txt");
        select("a.pdf", "c.txt");
        tap(R.id.ibtnZip);
        EditText etZipName = ShadowDialog.getLatestDialog().findViewById(R.id.etZipName);
        // An empty name sets an error on the field captured above rather than writing a zip.
        answerDialog(R.id.etZipName, "", R.id.btnOk);
        assertEquals("write zip File Name", etZipName.getError().toString());
        answerDialog(R.id.etZipName, "bundle", R.id.btnOk);
        ArrayList<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(root("bundle.zip"))) {
            // Only base names are compared, so any folder path inside the entry names does not
            // matter; the names are sorted because entry order is not checked.
            zip.stream().forEach(entry -> names.add(new File(entry.getName()).getName()));
        }
        names.sort(null);
        assertArrayEquals(new String[]{"a.pdf", "c.txt"}, names.toArray());
    }

    /** Taps the row titled name with the finger, as a user does. */
    private static void fingerTap(ListView list, String name) {
        // x is the row's middle across and y its middle in list coordinates, since the events go
        // to the list itself.
        View row = row(list, position(list, name));
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a plain tap, far shorter than a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling 500 ms of the looper's clock runs the tap and click work that the list posts with
        // delays after the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each folder name is tapped in turn in the dialog's folder list, one level down per tap, so
     * Dest and then Inner ends in Dest/Inner; btnPasteFile then copies or moves the ticked files
     * there.
     */
    private void pasteInto(int button, String... folders) {
        tap(button);
        ListView folderList = ShadowDialog.getLatestDialog().findViewById(R.id.lvDirCopyList);
        for (String folder : folders) {
            fingerTap(folderList, folder);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPasteFile).performClick();
        idle();
    }

    @Test
    public void copyAndMoveIntoANestedFolder() throws Exception {
        start("a.pdf", "b.txt", "Dest/Inner/", "CV/");
        select("a.pdf", "b.txt");
        // A copy leaves the originals and keeps the root listing at five rows: a.pdf, b.txt, Dest,
        // CV and DocScan.
        pasteInto(R.id.ibtnCopy, "Dest", "Inner");
        assertTrue(root("Dest/Inner/a.pdf").exists());
        assertTrue(root("Dest/Inner/b.txt").exists());
        assertTrue(root("a.pdf").exists());
        assertEquals(5, list.getAdapter().getCount());

        select("b.txt");
        // A move removes both the source file and its row.
        pasteInto(R.id.ibtnMove, "Dest");
        assertTrue(root("Dest/b.txt").exists());
        assertFalse(root("b.txt").exists());
        assertEquals(-1, position(list, "b.txt"));
    }

    @Test
    public void cameraAsksForThePermissionThenShootsIntoTheCurrentFolder() throws Exception {
        start();
        tapDrawer(R.id.ibtnDrCamera);
        // Without the permission, the first tap only asks for CAMERA, and the empty result that
        // follows must be taken without an error.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        main.onRequestPermissionsResult(200, new String[0], new int[0]);  // the request was cancelled

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapDrawer(R.id.ibtnDrCamera);
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The photo is written straight into the folder on screen. Canonical paths are compared,
        // so relative and linked forms of the same folder match.
        assertEquals(root("").getCanonicalFile(), photo.getParentFile().getCanonicalFile());
        // makeJpeg writes a real image at the requested path before RESULT_OK is delivered, as the
        // camera app would.
        makeJpeg(photo);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // There are two rows after the shot: DocScan and the new photo.
        assertEquals(2, list.getAdapter().getCount());

        tapDrawer(R.id.ibtnDrCamera);
        // A cancelled capture ends in a toast instead of a new row.
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryCopiesThePickedImageIntoTheCurrentFolder() throws Exception {
        start();
        // The picked image lives in the cache, outside the listed folder, so a copy must appear
        // under root.
        File picked = makeJpeg(new File(app.getCacheDir(), "camera/IMG_1.jpg"));
        tapDrawer(R.id.ibtnDrGalery);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedImage(picked)));
        assertEquals(2, list.getAdapter().getCount());
        // Exactly one jpg ends up in root and its bytes equal the picked file's, so the image is
        // copied byte for byte and not encoded again.
        File[] copies = root("").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, copies.length);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copies[0].toPath()));
    }
}
