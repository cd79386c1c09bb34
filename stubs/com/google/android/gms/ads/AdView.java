// Stand-in for the Google Mobile Ads SDK, which no registry here serves. An ad service is not
// rebuilt: this view takes its place in layouts, takes no room and never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
