package com.IxriVia.f1.F1RacingWallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would, with Robolectric as the host: the launcher activity that the
 * manifest names, until its thumbnails have loaded. Prints the title and the number of grid items
 * and saves the screen as target/screen.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        awaitThumbnails(grid);
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid items: " + grid.getChildCount());

        View screen = activity.getWindow().getDecorView();
        // The window must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER, through its launcher intent. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Throws NullPointerException if the manifest names no launcher activity.
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    /** Runs the main looper until each grid item's pending load, marked by its tag, has finished. */
    static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A tag that is still set means the load is pending. Up to 500 tries of 10 ms gives
            // about 5 s per item, and a timeout falls through without failing.
            for (int tries = 0; grid.getChildAt(i).getTag() != null && tries < 500; tries++) {
                // The sleep gives the loader's worker thread time, and idle then runs the callback
                // it posted.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
