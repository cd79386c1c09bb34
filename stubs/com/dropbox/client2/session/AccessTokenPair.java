// Stand-in for the Dropbox SDK v1, which no registry here serves: a user's access token.
package com.dropbox.client2.session;

public class AccessTokenPair extends TokenPair {
    public AccessTokenPair(String key, String secret) {
        super(key, secret);
    }
}
