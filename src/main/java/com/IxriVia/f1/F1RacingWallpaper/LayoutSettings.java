/*
 * Reads the layout type as an integer from the app's resources.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import android.content.Context;

public class LayoutSettings {

    public static int getLayoutType(Context context) {
        return context.getResources().getInteger(R.integer.layout_type);
    }
}
