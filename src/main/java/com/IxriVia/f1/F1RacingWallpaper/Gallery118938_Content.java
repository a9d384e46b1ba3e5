/*
 * Shows one full-size gallery photo from the app's assets in the photo view. onCreate first calls
 * initLayout, which sets the photo_content layout through setContentLayout and the title from the
 * Gallery118938 title string. Only then can it find R.id.photo. It then picks the file name at the
 * extra's index and decodes that asset straight into the view. The screen reports itself as not
 * the root, of type "Photo Content", and without ads.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of the gallery full size. The "index_position" extra is an index into
 * Gallery118938_photo_files, which keeps the same order as the gallery's thumbnails.
 */
public class Gallery118938_Content extends AndromoActivity {
    private static AdHelper adHelper = new AdHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, since the photo view exists only once setContentLayout has
        // set the content view.
        initLayout();

        // With no extra the first photo, index 0, is shown; the index must lie within fileNames.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] fileNames = getResources().getStringArray(R.array.Gallery118938_photo_files);
        ImageView photo = findViewById(R.id.photo);

        try {
            // The same asset folder as Gallery118938.getAssetPath.
            InputStream in = getAssets().open("Gallery118938/gallery_720770_627311_118938/" + fileNames[position]);
            try {
                photo.setImageDrawable(Drawable.createFromStream(in, fileNames[position]));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset leaves the view empty while the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Content";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery118938_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        // Passing "none" makes AdHelper return false, so this screen never shows ads.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content);
    }
}
