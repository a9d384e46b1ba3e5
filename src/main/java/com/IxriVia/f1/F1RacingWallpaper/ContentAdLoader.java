/*
 * Stand-in for the ad network's content ads: no ad service is reached here, so the ad area stays
 * empty and hidden.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class ContentAdLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
        // A null layout is allowed and leaves nothing to hide.
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
