package com.belrelio.pdfmaker.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belrelio.pdfmaker.R;
import com.belrelio.pdfmaker.Utility.UiUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a map page; its save button writes the map as shown into the JPEG that the caller names in
 * MediaStore.EXTRA_OUTPUT, as a camera does, and returns RESULT_OK.
 */
public class MapSnapActivity extends AppCompatActivity {
    private WebView wvMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_snap);
        UiUtil.bindBackActionBar(this, "Map Snap", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSnap();
            }
        });
        wvMap = (WebView) findViewById(R.id.wvMap);
        // The WebViewClient keeps links inside this WebView rather than opening a browser.
        wvMap.setWebViewClient(new WebViewClient());
        // The map page needs JavaScript to draw its map.
        wvMap.getSettings().setJavaScriptEnabled(true);
        wvMap.loadUrl("https://www.openstreetmap.org");
    }

    private void saveSnap() {
        // The extra must be a file Uri, since its path is opened as a file.
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The map's frame is drawn, as WebToPdfActivity captures the page's container.
        View flMap = findViewById(R.id.flMap);
        // The frame is measured after layout; the save click always comes after the first layout.
        Bitmap bitmap = Bitmap.createBitmap(flMap.getWidth(), flMap.getHeight(), Bitmap.Config.ARGB_8888);
        flMap.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            // The result is set only once the file is written. On failure the screen stays open.
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the map", Toast.LENGTH_LONG).show();
        }
    }
}
