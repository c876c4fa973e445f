package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest: an ad service is not rebuilt here, so a request carries
 * nothing and no ad is ever fetched.
 */
public class AdRequest {

    public static class Builder {
        /**
         * Only build exists here; the SDK's Builder also offers methods such as addKeyword.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
