/*
 * Stand-in for Google Mobile Ads, which is not served here: there is no ad server. An ad loads
 * at once, show() only logs, and nothing rewards on its own.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
