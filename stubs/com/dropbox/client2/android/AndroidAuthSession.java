// Stand-in for the Dropbox SDK v1, which no registry here serves. Sign-in is not rebuilt:
// startAuthentication opens no Dropbox screen, it only lets the next authenticationSuccessful()
// answer true, and finishAuthentication then hands out a new token pair.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {
    private AccessTokenPair accessTokenPair;
    private boolean authenticating;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public void startAuthentication(Context context) {
        authenticating = true;
    }

    public boolean authenticationSuccessful() {
        return authenticating;
    }

    /**
     * Returns the new token's key, where the SDK returns the user's id.
     */
    public String finishAuthentication() throws IllegalStateException {
        if (!authenticating) {
            throw new IllegalStateException("No authentication in progress");
        }
        authenticating = false;
        accessTokenPair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        return accessTokenPair.key;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    @Override
    public boolean isLinked() {
        return accessTokenPair != null;
    }

    @Override
    public void unlink() {
        accessTokenPair = null;
    }
}
