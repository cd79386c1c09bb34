/*
 * Drives the cloud screens through Robolectric. The chooser must open the Dropbox screen, and the
 * FTP screen with only the app folder's PDFs. The Dropbox test logs in, uploads, lists and logs
 * out, with a local folder named by a system property. The FTP test starts an Apache FtpServer on
 * this machine with one user and walks FtpActivity through rejected input, a failed and a good
 * login, the file list and an upload.
 */
package com.belrelio.pdfmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelio.pdfmaker.activity.CloudActivity;
import com.belrelio.pdfmaker.dropboxs.DropBoxMainActivity;
import com.belrelio.pdfmaker.ftp.FtpActivity;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** Cloud choices, Dropbox through its stand-in, and FTP against a real server on this machine. */
public class CloudTest extends AppTestBase {

    @Test
    public void cloudOffersDropboxAndFtpWithThePdfs() throws Exception {
        // b.txt sits beside a.pdf so the extras can show that only PDF paths are passed on.
        makePdf(root("a.pdf"), 1);
        Files.write(root("b.txt").toPath(), "x".getBytes());
        startMain();
        CloudActivity cloud = launch(Robolectric.buildActivity(CloudActivity.class));
        cloud.findViewById(R.id.btnDropbox).performClick();
        // getNextStartedActivity hands out started intents in order, so once the Dropbox one is
        // taken, the next call gives the FTP one.
        assertEquals(DropBoxMainActivity.class.getName(), shadowOf(cloud).getNextStartedActivity().getComponent().getClassName());
        cloud.findViewById(R.id.btnFtp).performClick();
        Intent ftp = shadowOf(cloud).getNextStartedActivity();
        assertEquals(FtpActivity.class.getName(), ftp.getComponent().getClassName());
        assertEquals(Collections.singletonList(root("a.pdf").getPath()), ftp.getStringArrayListExtra("driveFileUrl"));
    }

    @Test
    public void dropboxLogsInUploadsListsAndLogsOut() throws Exception {
        File cloudDir = Files.createTempDirectory("dropbox").toFile();
        // The folder is passed on through the system property, and the upload is later looked for
        // in its testApp subfolder.
        System.setProperty("dropbox.stub.dir", cloudDir.getPath());
        makePdf(root("a.pdf"), 1);
        startMain();
        ActivityController<DropBoxMainActivity> controller = Robolectric.buildActivity(DropBoxMainActivity.class);
        DropBoxMainActivity dropbox = launch(controller);
        assertFalse(dropbox.findViewById(R.id.uploadFileBtn).isEnabled());

        // The login takes effect across a pause and resume: after that, upload is enabled, two
        // preferences are stored, and a newly launched screen also enables listing.
        dropbox.findViewById(R.id.loginBtn).performClick();
        controller.pause().resume();
        assertTrue(dropbox.findViewById(R.id.uploadFileBtn).isEnabled());
        assertTrue(app.getSharedPreferences("dropbox_prefs", 0).getAll().size() == 2);
        assertTrue(launch(Robolectric.buildActivity(DropBoxMainActivity.class)).findViewById(R.id.listFilesBtn).isEnabled());

        dropbox.findViewById(R.id.uploadFileBtn).performClick();
        // The upload ends on another thread, so the test waits for its toast, then compares the
        // local and uploaded bytes.
        idleUntil(() -> "File Uploaded Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(root("a.pdf").toPath()), Files.readAllBytes(new File(cloudDir, "testApp/a.pdf").toPath()));

        LinearLayout rows = dropbox.findViewById(R.id.container_files);
        dropbox.findViewById(R.id.listFilesBtn).performClick();
        // Listing also finishes off the main thread; each name becomes a TextView in
        // container_files.
        idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("a.pdf", ((TextView) rows.getChildAt(0)).getText().toString());

        // A second tap logs out: both buttons are disabled, here and in a newly launched screen.
        dropbox.findViewById(R.id.loginBtn).performClick();
        assertFalse(dropbox.findViewById(R.id.uploadFileBtn).isEnabled());
        assertFalse(dropbox.findViewById(R.id.listFilesBtn).isEnabled());
        assertFalse(launch(Robolectric.buildActivity(DropBoxMainActivity.class)).findViewById(R.id.listFilesBtn).isEnabled());
    }

    /**
     * Serves on port 21 with one user, tester, whose clear-text password is stored in a properties
     * file next to the home folder, and who has write permission so uploads are allowed.
     */
    private static FtpServer startFtpServer(File home) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(21);  // the port that FtpActivity fixes
        factory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        File userFile = new File(home.getParentFile(), "users.properties");
        // The properties file is created empty before the user manager is built on it; save then
        // writes the user into it.
        userFile.createNewFile();
        users.setFile(userFile);
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        factory.setUserManager(users.createUserManager());
        BaseUser user = new BaseUser();
        user.setName("tester");
        user.setPassword("secret");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    private FtpActivity login(String host, String password) {
        // Each login launches a new FtpActivity whose driveFileUrl extra lists only a.pdf.
        FtpActivity ftp = launch(Robolectric.buildActivity(FtpActivity.class, new Intent(app, FtpActivity.class)
                .putStringArrayListExtra("driveFileUrl", new ArrayList<>(Collections.singletonList(root("a.pdf").getPath())))));
        return login(ftp, host, password);
    }

    private static FtpActivity login(FtpActivity ftp, String host, String password) {
        ((EditText) ftp.findViewById(R.id.edtHostName)).setText(host);
        ((EditText) ftp.findViewById(R.id.edtUserName)).setText("tester");
        ((EditText) ftp.findViewById(R.id.edtPassword)).setText(password);
        ftp.findViewById(R.id.btnLoginFtp).performClick();
        return ftp;
    }

    @Test
    public void ftpListsLogsInUploadsAndRefusesBadInput() throws Exception {
        // home sits inside a temp folder so the users file beside it lands there too; existing.txt
        // is what the list must show.
        File home = new File(Files.createTempDirectory("ftp").toFile(), "home");
        home.mkdirs();
        Files.write(new File(home, "existing.txt").toPath(), "x".getBytes());
        makePdf(root("a.pdf"), 1);
        startMain();
        FtpServer server = startFtpServer(home);
        try {
            FtpActivity ftp = login("", "secret");
            // An empty host is refused with an error on the host field.
            assertEquals("Write host name", ((EditText) ftp.findViewById(R.id.edtHostName)).getError().toString());

            login(ftp, "localhost", "");
            // An empty password gets a toast, and the login button stays.
            assertEquals("Please Enter Password!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, ftp.findViewById(R.id.btnLoginFtp).getVisibility());
            login(ftp, "localhost", "wrong");
            // A wrong password fails only after the server answers, so the test waits for the
            // toast; the form stays visible.
            idleUntil(() -> "Unable to Perform Action!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, ftp.findViewById(R.id.edtPassword).getVisibility());

            login(ftp, "localhost", "secret");
            // A good login opens a dialog listing the home folder and hides the login button.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lstItemList) != null);
            assertEquals(View.GONE, ftp.findViewById(R.id.btnLoginFtp).getVisibility());
            Dialog list = ShadowDialog.getLatestDialog();
            assertEquals(":: File List ::", ((TextView) list.findViewById(R.id.tvListHeading)).getText().toString());
            assertEquals("existing.txt", ((ListView) list.findViewById(R.id.lstItemList)).getAdapter().getItem(0));

            ((EditText) ftp.findViewById(R.id.edtFileName)).setText("report");
            ((LinearLayout) ftp.findViewById(R.id.llUploadButton)).getChildAt(0).performClick();
            // Typing report and tapping the first upload button must store a.pdf as report.pdf in
            // the home folder.
            idleUntil(() -> "Uploaded Successfully!".equals(ShadowToast.getTextOfLatestToast()));
            assertArrayEquals(Files.readAllBytes(root("a.pdf").toPath()), Files.readAllBytes(new File(home, "report.pdf").toPath()));
        } finally {
            // Stopping the server frees port 21 for later tests.
            server.stop();
        }
    }
}
