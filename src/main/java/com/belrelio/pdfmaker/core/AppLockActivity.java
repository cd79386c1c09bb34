package com.belrelio.pdfmaker.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelio.pdfmaker.R;

/**
 * The lock screen. The extra "type" says what it is for: ENABLE sets a new passcode, entered twice;
 * DISABLE removes the passcode once the current one is entered; UNLOCK lets the user into the app.
 */
public class AppLockActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int ENABLE = 0;
    public static final int DISABLE = 1;
    public static final int UNLOCK = 3;

    private int mType;
    private String mFirstEntry;
    private TextView tvLockTitle;
    private EditText etPasscode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        // A missing type means UNLOCK.
        mType = getIntent().getIntExtra("type", UNLOCK);
        tvLockTitle = (TextView) findViewById(R.id.tvLockTitle);
        etPasscode = (EditText) findViewById(R.id.etPasscode);
        findViewById(R.id.btnLockOk).setOnClickListener(this);
        tvLockTitle.setText(mType == ENABLE ? "Enter a new passcode" : "Enter your passcode");
    }

    @Override
    public void onClick(View v) {
        String passcode = etPasscode.getText().toString();
        // The field is cleared so the next entry starts empty.
        etPasscode.setText("");
        AppLock appLock = LockManager.getInstance().getAppLock();
        // DISABLE and UNLOCK both need the current passcode.
        if (mType != ENABLE) {
            if (!appLock.checkPasscode(passcode)) {
                Toast.makeText(this, "Wrong passcode", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mType == DISABLE) {
                // "" removes the passcode, so isPasscodeSet turns false.
                appLock.setPasscode("");
                setResult(RESULT_OK);
            }
            finish();
        } else if (passcode.isEmpty()) {
            etPasscode.setError("Enter a passcode");
        } else if (mFirstEntry == null) {
            // This is the first of the two entries; the next click compares against it.
            mFirstEntry = passcode;
            tvLockTitle.setText("Enter the passcode again");
        } else if (mFirstEntry.equals(passcode)) {
            appLock.setPasscode(passcode);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch starts over from the first entry.
            mFirstEntry = null;
            tvLockTitle.setText("Enter a new passcode");
            Toast.makeText(this, "Passcodes do not match", Toast.LENGTH_SHORT).show();
        }
    }

    /** Back sets nothing; from the unlock screen it leaves the app, whose screens stay locked. */
    @Override
    public void onBackPressed() {
        if (mType == UNLOCK) {
            // finishAffinity closes every screen of the task, while the app stays locked.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
