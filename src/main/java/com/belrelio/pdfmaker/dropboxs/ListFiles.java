/*
 * Lists a Dropbox folder off the main thread and posts the entry names to a Handler.
 * doInBackground fetches the folder's metadata with its children, and onPostExecute, back on the
 * main thread, sends the list in one Message.
 */
package com.belrelio.pdfmaker.dropboxs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dropbox.client2.DropboxAPI;

import java.util.ArrayList;

/** Sends the handler the names in a Dropbox folder, as the string list "data" of a Message. */
public class ListFiles extends AsyncTask<Void, Void, ArrayList<String>> {
    private final DropboxAPI<?> mApi;
    private final String mPath;
    private final Handler mHandler;

    public ListFiles(DropboxAPI<?> api, String dropboxPath, Handler handler) {
        mApi = api;
        mPath = dropboxPath;
        mHandler = handler;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> files = new ArrayList<>();
        try {
            // Asks for at most 1000 entries, with the children included, and keeps their names in
            // the order given.
            for (DropboxAPI.Entry entry : mApi.metadata(mPath, 1000, null, true, null).contents) {
                files.add(entry.fileName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<String> files) {
        Message message = mHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("data", files);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }
}
