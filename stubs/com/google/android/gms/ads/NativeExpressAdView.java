package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's NativeExpressAdView: an empty frame that layouts can hold and that
 * takes no room while it shows no ad; loadAd fetches and shows nothing.
 */
public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No AdListener callback fires, unlike the SDK's loadAd.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
