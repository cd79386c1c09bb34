// Stand-in for the Dropbox SDK v1, which no registry here serves. The storage is a small working
// replacement: files live under the local folder named by the system property "dropbox.stub.dir"
// (default: java.io.tmpdir/dropbox-stub), and a Dropbox path maps to the same path below it.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    public static class Entry {
        public String path;
        public boolean isDir;
        public List<Entry> contents;

        public String fileName() {
            return new File(path).getName();
        }
    }

    /** Stores length bytes of the stream at path; parentRev and the progress listener are unused. */
    public Entry putFile(String path, InputStream is, long length, String parentRev, Object listener) throws DropboxException {
        File target = local(path);
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long left = length;
            int read;
            while (left > 0 && (read = is.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (IOException e) {
            throw new DropboxException(e.getMessage());
        }
        return entry(target, path, false);
    }

    /** Describes path; with list set, a folder's entry holds its children. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File file = local(path);
        if (!file.exists()) {
            throw new DropboxException("Not found: " + path);
        }
        return entry(file, path, list);
    }

    private Entry entry(File file, String path, boolean list) {
        Entry entry = new Entry();
        entry.path = path;
        entry.isDir = file.isDirectory();
        if (list && entry.isDir) {
            entry.contents = new ArrayList<>();
            for (File child : file.listFiles()) {
                entry.contents.add(entry(child, path.replaceAll("/$", "") + "/" + child.getName(), false));
            }
        }
        return entry;
    }

    private File local(String path) throws DropboxException {
        if (!session.isLinked()) {
            throw new DropboxException("Session is not linked");
        }
        String root = System.getProperty("dropbox.stub.dir", System.getProperty("java.io.tmpdir") + "/dropbox-stub");
        return new File(root, path);
    }
}
