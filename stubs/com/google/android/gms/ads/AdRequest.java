// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It only carries the
// calls the app makes; no request is ever sent.
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {
    public static final int GENDER_FEMALE = 2;

    public static class Builder {
        /**
         * Every setter here drops its argument, unlike the SDK's builder.
         */
        public Builder setGender(int gender) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
