/*
 * Robolectric tests of the gallery's long-press menu, which has wallpaper as item 0 and share as
 * item 1. A fresh gallery is built before each test, and the storage permission is granted or
 * denied per test. For the wallpaper item, the tests check that the asset's bytes are copied into
 * a Pictures folder and that a "Set as" chooser is offered. Without permission, a request with
 * code 2 must come first, and the wallpaper is applied only after a granted result. A rationale
 * dialog asks again only on OK. When no app takes "Set as", the wallpaper must be set from the
 * asset with a single toast. Sharing must pass a provider URI that reads back the asset's bytes.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** The long-press menu of a photo: set as wallpaper and share. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {
    /**
     * The only permission these tests grant or deny; the wallpaper path depends on it.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery118938 gallery;

    @Before
    public void openGallery() {
        // setup runs create, start and resume, so the grid has its children before any long-press.
        gallery = Robolectric.buildActivity(Gallery118938.class).setup().get();
    }

    /** Long-presses the photo at position and returns the menu shown. */
    private AlertDialog longPress(int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // A long click on a grid child must show the menu as an AlertDialog; the latest one shown
        // is taken as that menu.
        grid.getChildAt(position).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void chooseWallpaper(int position) {
        // Idling the main looper runs whatever the choice posted, so its results can be asserted
        // right after.
        shadowOf(longPress(position)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(String file) throws IOException {
        // Raw bytes, not a decoded bitmap, so the copy must match the asset byte for byte.
        try (InputStream in = app.getAssets().open(GalleryTest.FOLDER + file)) {
            return in.readAllBytes();
        }
    }

    private byte[] copied(String name) throws IOException {
        // The copies are looked up by name in a folder named after the app under the public
        // Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "F1 Racing Wallpaper");
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    private void wallpaperChanged() {
        // Simulates the system announcing a new wallpaper; the idle delivers it to any registered
        // receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the next started activity is the "Set as" chooser for a media store image. */
    private void assertSetAsOffered() {
        // Each call consumes one recorded start, so consecutive checks see the starts in order.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The chooser must point at a media store image, not at a file path or at the asset
        // provider.
        assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
    }

    @Test
    public void wallpaperWithPermissionCopiesPhotoAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Grid positions map to one-based file names: position 2 is photo_3.jpg.
        AlertDialog menu = longPress(2);
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), shadowOf(menu).getAdapter().getItem(0).toString());
        assertEquals(app.getString(R.string.photo_context_menu_share), shadowOf(menu).getAdapter().getItem(1).toString());

        shadowOf(menu).clickOnItem(0);
        // The first copy is expected under the name wallpaper.jpg.
        assertArrayEquals(asset("photo_3.jpg"), copied("wallpaper.jpg"));
        assertSetAsOffered();

        chooseWallpaper(0);
        // A second choice, position 0 or photo_1.jpg, is expected in the same folder as
        // wallpaper1.jpg.
        assertArrayEquals(asset("photo_1.jpg"), copied("wallpaper1.jpg"));
        assertSetAsOffered();
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndAppliesOnlyOnGrant() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        chooseWallpaper(1);
        // The app must request the storage permission with request code 2, which the results below
        // reuse.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Drops any starts recorded so far, so the null check below sees only starts caused by the
        // results.
        shadowOf(app).clearNextStartedActivities();

        // A denied result and an empty one, as from a cancelled request, must both start nothing.
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[0]);
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        // Only a granted result applies the pending choice: position 1 gives photo_2.jpg.
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset("photo_2.jpg"), copied("wallpaper.jpg"));
        assertSetAsOffered();
    }

    @Test
    public void rationaleDialogAsksAgainOnlyOnOk() {
        shadowOf(app).denyPermissions(STORAGE);
        // With a rationale due, the app must show an explanation dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        chooseWallpaper(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        // Cancel must not request the permission at all.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        chooseWallpaper(0);
        // OK must lead to the request with code 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppWallpaperIsSetFromAssetAndToastedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        // Starting an intent that no activity resolves now fails, as on a device with no "Set as"
        // app.
        shadowOf(app).checkActivities(true);
        // A change broadcast before any wallpaper choice must show no toast.
        wallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());

        chooseWallpaper(3);
        // The fallback must have set a system wallpaper bitmap; position 3 is photo_4.jpg.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        // The toast comes with the change broadcast that follows the choice.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        wallpaperChanged();
        // A later broadcast adds no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void itemWithoutPositionIsLeftToSuperclass() {
        shadowOf(app).grantPermissions(STORAGE);
        // An item whose id is NO_POSITION (-1) in group 1 must be reported as unhandled and start
        // nothing.
        RoboMenuItem item = new RoboMenuItem(RecyclerView.NO_POSITION);
        item.setGroupId(1);
        assertFalse(gallery.onContextItemSelected(item));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsProviderUriThatReadsTheAsset() throws Exception {
        // Item 1 of the menu is share.
        shadowOf(longPress(2)).clickOnItem(1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());

        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path; the provider drops the
        // leading slash to get the path back.
        assertEquals("content://com.IxriVia.f1.F1RacingWallpaper.provider.FileAssetProvider/" + GalleryTest.FOLDER + "photo_3.jpg", stream.toString());
        // Reading through the content resolver goes through FileAssetProvider.openAssetFile, so
        // the bytes must equal the asset's.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("photo_3.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void photoWithEmptyFullSizeEntryIsNotShared() {
        Resources real = gallery.getResources();
        // Swaps the activity's Resources by reflection, so only this gallery sees the altered
        // list.
        ReflectionHelpers.setField(gallery, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] files = real.getStringArray(id);
                if (id == R.array.Gallery118938_photo_files) {
                    files[2] = new String(); // as read from an empty <item>, which is not the "" literal
                }
                return files;
            }
        });
        shadowOf(longPress(2)).clickOnItem(1);
        // Sharing position 2, whose full-size entry is now empty, must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
