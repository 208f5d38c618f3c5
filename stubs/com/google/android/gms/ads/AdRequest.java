package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's request, which is not served here: it asks for nothing.
 */
public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id, unlike the real builder, which registers it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
