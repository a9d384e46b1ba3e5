package com.IxriVia.f1.F1RacingWallpaper;

import android.app.Activity;

/**
 * Base of the app's screens. Each screen supplies its layout, title and settings through these
 * hooks, and calls initLayout from onCreate.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isRootActivity();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdEnabled();

    protected abstract void setContentLayout();

    /**
     * Sets the content view through setContentLayout and the title from getActivityTitle.
     */
    protected void initLayout() {
        // Subclasses look up views right after initLayout, so the content view has to be set
        // first.
        setContentLayout();
        setTitle(getActivityTitle());
    }
}
