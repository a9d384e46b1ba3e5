package com.IxriVia.f1.F1RacingWallpaper;

import android.content.Context;

public class AdHelper {

    /**
     * @param adType The ad type a screen asks for; "none" means no ads.
     */
    public boolean isEnabled(Context context, String adType) {
        // Only the exact "none" turns ads off. Null or any other value leaves them on.
        return !"none".equals(adType);
    }
}
