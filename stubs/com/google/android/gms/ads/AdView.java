/*
 * Stand-in for the banner view of the Google Mobile Ads service, which is not rebuilt here:
 * a plain empty View that layouts can hold. loadAd shows no ad and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
