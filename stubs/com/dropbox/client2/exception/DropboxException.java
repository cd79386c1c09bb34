// Stand-in for the Dropbox SDK v1, which no registry here serves.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
