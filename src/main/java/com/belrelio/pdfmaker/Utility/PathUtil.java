package com.belrelio.pdfmaker.Utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtil {
    /**
     * Gives the file path behind a file Uri, or the MediaStore DATA column of a content Uri; null
     * when the content Uri has no such row.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path.
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            // Other schemes, such as "http", are rejected.
            throw new URISyntaxException(uri.toString(), "Neither a file nor a content Uri");
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null. finally closes the cursor even if the column lookup
            // throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
