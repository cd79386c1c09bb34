/*
 * Wraps one FTPClient so FtpActivity can connect, list, upload and disconnect, getting back
 * booleans or null in place of exceptions. ftpConnect must succeed first, because the other calls
 * use the session it opens. ftpUpload leaves the server's working directory changed.
 */
package com.belrelio.pdfmaker.ftp;

import android.content.Context;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileInputStream;

/** The FTP calls of FtpActivity, on one connection; each tells its outcome instead of throwing. */
public class MyFTPClientFunctions {
    private static final String TAG = "MyFTPClientFunctions";
    private final FTPClient mFTPClient = new FTPClient();

    public boolean ftpConnect(String host, String username, String password, int port) {
        try {
            mFTPClient.connect(host, port);
            // Login is tried only after a positive greeting; binary type keeps the bytes of a PDF
            // unchanged, and passive mode has the client open each data connection.
            if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode()) && mFTPClient.login(username, password)) {
                mFTPClient.setFileType(FTP.BINARY_FILE_TYPE);
                mFTPClient.enterLocalPassiveMode();
                return true;
            }
            // A refused greeting or login closes the socket, so no half-open session is left.
            mFTPClient.disconnect();
        } catch (Exception e) {
            Log.d(TAG, "Error: could not connect to host " + host, e);
        }
        return false;
    }

    public boolean ftpDisconnect() {
        try {
            // If logout throws, disconnect is skipped and false comes back.
            mFTPClient.logout();
            mFTPClient.disconnect();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Error occurred while disconnecting from ftp server.", e);
        }
        return false;
    }

    /** The names in dir, or null when they can't be read. */
    public String[] ftpPrintFilesList(String dir) {
        try {
            FTPFile[] files = mFTPClient.listFiles(dir);
            // An empty folder gives an empty array, not null.
            String[] names = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                names[i] = files[i].getName();
            }
            return names;
        } catch (Exception e) {
            Log.d(TAG, "Error: could not list " + dir, e);
            return null;
        }
    }

    public boolean ftpUpload(String srcFilePath, String desFileName, String desDirectory, Context context) {
        try (FileInputStream srcFileStream = new FileInputStream(srcFilePath)) {
            // Nothing is sent when the directory change fails; the stream closes on every path,
            // and a missing source file ends in false.
            return mFTPClient.changeWorkingDirectory(desDirectory) && mFTPClient.storeFile(desFileName, srcFileStream);
        } catch (Exception e) {
            Log.d(TAG, "upload failed: " + e);
        }
        return false;
    }
}
