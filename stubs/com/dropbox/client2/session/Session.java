// Stand-in for the Dropbox SDK v1, which no registry here serves: a session that may be linked to
// an account.
package com.dropbox.client2.session;

public interface Session {
    enum AccessType { DROPBOX, APP_FOLDER }

    boolean isLinked();

    void unlink();
}
