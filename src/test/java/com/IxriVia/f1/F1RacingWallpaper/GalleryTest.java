/*
 * Robolectric tests of the gallery's grid and photo screen, run with native graphics so that
 * decoded bitmaps hold real pixels and sameAs compares them. The asset and shown helpers let each
 * test check a view against the asset file itself. One test launches the app as its launcher
 * intent would and checks every thumbnail. One checks that a late load leaves a rebound view
 * alone. One follows a tap to the full-size screen.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Must match the asset folder that the gallery and Gallery118938_Content read from.
     */
    static final String FOLDER = "Gallery118938/gallery_720770_627311_118938/";

    static Bitmap asset(String file) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static Bitmap shown(ImageView view) {
        // Needs the view to show a BitmapDrawable; an empty view makes this throw instead of
        // returning.
        return ((BitmapDrawable)view.getDrawable()).getBitmap();
    }

    @Test
    public void launcherOpensGridOfThumbnails() throws Exception {
        Activity activity = Launch.launch();
        assertTrue(activity instanceof Gallery118938);
        assertEquals("F1 Racing Wallpaper", activity.getTitle().toString());

        String[] files = activity.getResources().getStringArray(R.array.Gallery118938_photo_index_files);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Thumbnails decode on ImageLoader's background thread and reach their views through the
        // main looper, so without this wait the views could still be empty.
        Launch.awaitThumbnails(grid);
        // One child per index file holds because the RecyclerView used here creates a view for
        // each adapter item at once.
        assertEquals(files.length, grid.getChildCount());
        for (int i = 0; i < files.length; i++) {
            // Thumbnails are checked against the index files, and the file name is the failure
            // message.
            assertTrue(files[i], shown((ImageView)grid.getChildAt(i)).sameAs(asset(files[i])));
        }
    }

    @Test
    public void lateLoadLeavesReboundViewAlone() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag says this view now waits for photo_2, as if it had been rebound.
        view.setTag(FOLDER + "photo_2.jpg");

        new ThumbnailLoadListener(view, FOLDER + "photo_1.jpg").onLoadFinished(new BitmapDrawable(asset("photo_1.jpg")));

        // The result for photo_1 arrives late, so it must neither set the drawable nor clear the
        // tag.
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "photo_2.jpg", view.getTag());
    }

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery118938.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Child 1 is the second thumbnail, so the intent must carry index 1.
        grid.getChildAt(1).performClick();

        // Robolectric records started intents instead of running them; this takes the one the
        // click started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Gallery118938_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Building the screen from that same intent carries the index across, as on a device.
        Activity content = Robolectric.buildActivity(Gallery118938_Content.class, started).setup().get();
        String file = content.getResources().getStringArray(R.array.Gallery118938_photo_files)[1];
        // Index 1 is looked up in photo_files, the full-size list, not in the thumbnail index
        // files.
        assertTrue(shown(content.findViewById(R.id.photo)).sameAs(asset(file)));
    }
}
