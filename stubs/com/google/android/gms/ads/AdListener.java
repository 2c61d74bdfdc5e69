// Stand-in for the Google Mobile Ads SDK's AdListener (ad service, not rebuilt): no ad ever loads,
// so none of these callbacks is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
