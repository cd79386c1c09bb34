package com.belrelio.pdfmaker.dropboxs;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;
import com.belrelio.pdfmaker.R;

import java.util.List;

/**
 * Screen that links a Dropbox account, uploads a file into DROPBOX_FILE_DIR and lists that folder.
 * The upload and list buttons stay disabled until the session is linked, by a saved login or by
 * a login that finishes in onResume.
 */
public class DropBoxMainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The app key and secret strings also serve as the SharedPreferences key names under which the
     * user's access token pair is stored.
     */
    private static final String ACCESS_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String ACCESS_SECRET = "YOUR_DROPBOX_APP_SECRET";
    private static final String DROPBOX_NAME = "dropbox_prefs";
    private static final Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;
    // Dropbox folder used for uploads and file listings
    private static final String DROPBOX_FILE_DIR = "/testApp/";

    private DropboxAPI<AndroidAuthSession> dropboxApi;
    private Button loginBtn;
    private Button uploadFileBtn;
    private Button listFilesBtn;
    private LinearLayout container;
    private boolean isUserLoggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_box_main);
        loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);
        uploadFileBtn =findViewById(R.id.uploadFileBtn);
        uploadFileBtn.setOnClickListener(this);
        listFilesBtn =findViewById(R.id.listFilesBtn);
        listFilesBtn.setOnClickListener(this);
        container =findViewById(R.id.container_files);
        // Runs before the session is built, so both action buttons start disabled and grey until
        // the session is known.
        loggedIn(false);
        AppKeyPair appKeys = new AppKeyPair(ACCESS_KEY, ACCESS_SECRET);
        AndroidAuthSession session;
        // A token pair saved by an earlier login lets the session start already linked. With no
        // saved pair the session starts unlinked and the user has to log in.
        SharedPreferences prefs = getSharedPreferences(DROPBOX_NAME, MODE_PRIVATE);
        String key = prefs.getString(ACCESS_KEY, null);
        String secret = prefs.getString(ACCESS_SECRET, null);
        if (key != null && secret != null) {
            AccessTokenPair token = new AccessTokenPair(key, secret);
            session = new AndroidAuthSession(appKeys, ACCESS_TYPE, token);
        } else {
            session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
        }
        dropboxApi = new DropboxAPI<AndroidAuthSession>(session);
        loggedIn(session.isLinked());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AndroidAuthSession session = dropboxApi.getSession();
        // Only true just after returning from the Dropbox auth flow started in onClick. On other
        // resumes nothing is stored and the login state is left alone.
        if (session.authenticationSuccessful()) {
            try {
                // Mandatory call to complete the auth
                session.finishAuthentication();
                // Store it locally in our app for later use
                TokenPair tokens = session.getAccessTokenPair();
                SharedPreferences prefs = getSharedPreferences(DROPBOX_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(ACCESS_KEY, tokens.key);
                editor.putString(ACCESS_SECRET, tokens.secret);
                // commit writes synchronously, so the token is on disk before the buttons are
                // enabled.
                editor.commit();
                loggedIn(true);
            } catch (IllegalStateException e) {
                Toast.makeText(this, "Error during Dropbox authentication", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.loginBtn:
                if (isUserLoggedIn) {
                    // unlink drops the session's token, and the saved pair goes too, so the next
                    // onCreate starts logged out.
                    dropboxApi.getSession().unlink();
                    getSharedPreferences(DROPBOX_NAME, MODE_PRIVATE).edit().remove(ACCESS_KEY).remove(ACCESS_SECRET).commit();
                    loggedIn(false);
                } else {
                    // Leaves for the Dropbox auth screen. The result is picked up in onResume when
                    // the user comes back.
                    dropboxApi.getSession().startAuthentication(this);
                }
                break;
            case R.id.uploadFileBtn: {
                UploadFile upload = new UploadFile(this, dropboxApi, DROPBOX_FILE_DIR);
                upload.execute();
            }
            break;
            case R.id.listFilesBtn: {
                // The listing arrives later through handler as a string list under the key "data".
                new ListFiles(dropboxApi, DROPBOX_FILE_DIR, handler).execute();
            }
        }
    }

    /**
     * Keeps the flag, the enabled state and colour of both action buttons, and the login button
     * label in step.
     */
    private void loggedIn(boolean isUserLoggedIn)
    {
        this.isUserLoggedIn = isUserLoggedIn;
        uploadFileBtn.setEnabled(isUserLoggedIn);
        uploadFileBtn.setBackgroundColor(isUserLoggedIn ? Color.BLUE : Color.GRAY);
        listFilesBtn.setEnabled(isUserLoggedIn);
        listFilesBtn.setBackgroundColor(isUserLoggedIn ? Color.BLUE : Color.GRAY);
        loginBtn.setText(isUserLoggedIn ? "Logout" : "Log in");
    }

    // Handler to receive messages from ListFiles class
    private final Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            Bundle data = msg.getData();
            List<String> files = data.getStringArrayList("data");
            // Each listing replaces the rows of the one before.
            container.removeAllViews();
            for (String fileName : files) {
                TextView tv = new TextView(DropBoxMainActivity.this);
                tv.setText(fileName);
                container.addView(tv);
            }
        }
    };
}
