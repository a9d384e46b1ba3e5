/*
 * Shows the photos bundled as app assets in a scrolling grid, or a list, of square thumbnails, and
 * lets the user open, set as wallpaper or share each one. The adapter reads thumbnail names from
 * one string array, while getAssetPath reads full-image names from a second array at the same
 * position. A tap opens the content activity at that position. A long press builds a context menu
 * whose item id is the position and whose group id is the action, and onContextItemSelected
 * decodes both. Setting a wallpaper first needs write-storage permission. The position waits in
 * pendingPosition until onRequestPermissionsResult grants it, then applyWallpaper runs. The
 * wallpaperSetPending flag, shared with a receiver registered in onCreate and unregistered in
 * onDestroy, makes the activity toast only for wallpaper changes it started.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery118938 extends AndromoActivity {
    /**
     * One static helper serves every instance of this activity; isAdEnabled asks it about this
     * activity under the key "none".
     */
    private static AdHelper adHelper = new AdHelper();

    PhotoAdapter adapter;

    /**
     * Inner, non-static class, so it reads the activity's resources, thumbnailSize,
     * canSetWallpaper and canShare. Its field initializers run when the adapter is built in
     * onCreate, so the name array is loaded once per adapter.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int arrayId = R.array.Gallery118938_photo_index_files;
        Resources resources = getResources();
        /**
         * Thumbnail names, one per entry; their count fixes the item count, and position i here is
         * assumed to match position i in the array getAssetPath reads.
         */
        String[] fileNames = resources.getStringArray(arrayId);
        private Context context;
        private final LayoutInflater inflater;

        /**
         * Each holder serves as both the click handler and the context-menu builder for its own
         * row view.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {

            ImageView thumbnail = null;

            public PhotoViewHolder (View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The menu listener is attached only when at least one action is possible, so a
                // long press on a device that can do neither shows no empty menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null){
                    // thumbnailSize is set in onCreate before the adapter exists, so every holder
                    // gets the final square size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition gives RecyclerView.NO_POSITION while the holder has no
                // position; that value is passed on to the content activity as it is.
                int position = getAdapterPosition();

                try {
                    // The content activity class is looked up by name at run time; if it cannot be
                    // found, the exception is swallowed and the tap does nothing.
                    Class contentActivityClass = Class.forName("com.IxriVia.f1.F1RacingWallpaper.Gallery118938_Content");
                    Intent myIntent = new Intent(Gallery118938.this, contentActivityClass);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the content activity is already in the
                    // task, the activities above it are finished rather than another copy being
                    // stacked.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.putExtra("index_position", position);

                    ActivityLauncher.start(Gallery118938.this, myIntent);

                } catch (ClassNotFoundException exception) {

                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the item id and the action as the group id (1 for
                // wallpaper, 3 for share), which is how onContextItemSelected tells which row and
                // action were chosen.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    String file = "Gallery118938/gallery_720770_627311_118938/" + fileNames[position];

                    ThumbnailLoadListener loadCallback = new ThumbnailLoadListener (photoHolder.thumbnail, file);
                    // The tag records which file the view is waiting for. When loadDrawable
                    // returns a drawable at once, the image is set directly and the tag is
                    // cleared.
                    photoHolder.thumbnail.setTag(file);
                    BitmapDrawable thumbnailBitmap = imageLoader.loadDrawable(file, loadCallback);

                    if (thumbnailBitmap != null) {
                        photoHolder.thumbnail.setImageDrawable(thumbnailBitmap);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent so layout params resolve, but not attached (false), because
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view);
        }
    }// end class PhotoAdapter

    /**
     * Computed in onCreate from the display size and read by every PhotoViewHolder; it stays 0 if
     * the layout has no recycler view.
     */
    private int thumbnailSize = 0;
    protected RecyclerView.LayoutManager layoutManager;

    // Number of grid columns.
    private int spanCount = 0;

    /**
     * The layout style for the index: 0 = list, 1 = grid.
     */
    private int layoutStyle = 1;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult handles code 2 as the
     * wallpaper request.
     */
    int permissionRequestCode;

    /**
     * -1 means not yet read; onCreate then loads it once from LayoutSettings.
     */
    int layoutType = -1;
    private int lastIndex = -1;
    /**
     * Decided once, when the activity object is constructed, from DeviceSupport.
     */
    private boolean canSetWallpaper = !DeviceSupport.isWallpaperUnsupported();
    private boolean canShare = true;

    /**
     * Holds the chosen row while the permission request is in flight, because the result callback
     * does not receive the menu item.
     */
    private int pendingPosition;

    // Set while a wallpaper change started here is awaiting confirmation.
    private boolean wallpaperSetPending = false;
    /**
     * Final, so the same receiver object registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    // Wallpaper-set receiver...
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the flag limits the
            // toast to changes started from this screen, and it shows once per change.
            if (wallpaperSetPending) {
                Toast t = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                t.show();

                wallpaperSetPending = false;
            } // end if
        } // end onReceive
    }

    /**
     * Copies an asset file to pictures on the external storage directory.
     * @param position The asset to be copied, indicated by position in the gallery.
     * @param forNamedFile If true, use "wallpaper" as base part of file name for destination image. Else use the asset's own name, or "image" if it has none.
     */
    private Uri copyToPictures(int position, boolean forNamedFile)
    {
        Uri newFileUri = null;
        Uri assetUri = null;
        File newFile = null;
        String assetFileName = getAssetPath(position);

        if (assetFileName != "")
        {
            // The asset path is relative, so the last path segment is just the file name, for
            // example "car.png" from "Gallery118938/gallery_720770_627311_118938/car.png".
            assetUri = Uri.parse(assetFileName);
        }
        else
        {
            return null;
        }

        if (assetUri != null)
        {
            // Determine what type of destination file name to use.
            String fileName = assetUri.getLastPathSegment();
            // The extension runs from the last dot onward, for example "car.png" gives ".png". A
            // name without a dot has no extension.
            String fileExt = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

            // applyWallpaper passes canSetWallpaper, which is true on that path, so an asset named
            // "car.png" is saved as "wallpaper" plus ".png".
            if (forNamedFile)
            {
                // Using "wallpaper" as file name for the destination image.
                if (fileName != null && !"".equals(fileName))
                {   // Keep the asset's extension, worked out above.
                    fileName = "wallpaper";
                }   // end if
                else
                {   // The asset has no name of its own.
                    fileName = "wallpaper";
                    fileExt = ".jpg";
                }
            }
            else if (fileName == null || "".equals(fileName))
            {   // The asset has no name of its own; use a generic name.
                fileName = "image";
                fileExt = ".jpg";
            } // end if ... else

            File sd;

            // FROYO (API 8) added the public Pictures directory lookup; older versions build the
            // same path from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                sd = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "F1 Racing Wallpaper");
            }
            else {
                sd = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "F1 Racing Wallpaper");
            } // end if ... else

            if (!sd.exists())
            {
                // Creates the app's picture folder and any missing parents on first use.
                sd.mkdirs();
            }

            String absPath = sd.getAbsolutePath();

            if (absPath != null)
            {
                absPath = uniqueFileUrl(absPath, fileName, fileExt);
            }

            if (absPath != null)
            {
                newFileUri = Uri.parse(absPath);
                if (newFileUri != null)
                {
                newFile = new File(newFileUri.getPath());
                }
            }
            
            if (newFile != null) 
            {
            	// Copy the file...
                try {
                    // openFd needs the asset to be stored uncompressed in the package; otherwise
                    // it throws an IOException, which the catch below handles like any other
                    // failed copy.
                    copyAsset(getResources().getAssets().openFd(assetFileName), newFile);
                    // Tell the media scanner about the new file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
                } catch (IOException e) {
                    // The URI is still returned after a failure; the deleted file is what
                    // applyWallpaper checks through file.exists.
                    e.printStackTrace();
                    // A partial copy is removed so that it is never registered as an image.
                    newFile.delete();
                }
            } // end if
        } // end outer else
        return newFileUri;
    }// end copyToPictures

    /**
     * Reads the full-image name array, not the thumbnail array the adapter uses. An empty entry
     * yields "", and a position outside the array throws.
     */
    private String getAssetPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery118938_photo_files);

        if (!"".equals(fileNames[position])){
            return ("Gallery118938/gallery_720770_627311_118938/" + fileNames[position]);
        }
        else {
            return "";
        }
    }// end getAssetPath

    /**
     * Will use android to check if a unique id (filePath on system) is used on the device.
     * If used (previous copy exists) we'll loop until we find a unique id.
     * @param filePath The original filePath where we are copying to.
     * @param fileName The fileName of the file we save.  We'll be adding to the end a number.
     * @param fileExt Image files extensions.
     * @return uniqueUrl String with the location of a unique id.
     */
    private static String uniqueFileUrl(String filePath, String fileName, String fileExt) {
        File checkFile = new File (filePath, fileName + fileExt);
        int val = 0;

        while (checkFile.exists()) {
            val += 1;
            checkFile = new File (filePath, fileName + val + fileExt);
        }

        // The number is added only when val > 0, so the first free name has no suffix.
        String uniqueUrl = "file://" + filePath + File.separator + fileName + (val > 0 ? val  : "") + fileExt;
        return uniqueUrl;
    }// end uniqueFileUrl

    /**
     * Copies in 8 KB chunks until read returns -1 at end of stream. Any read, write or close error
     * is logged and rethrown so copyToPictures can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File outFile) throws IOException {
        BufferedInputStream assetReader = null;
        BufferedOutputStream fileWriter = null;
        try {
            final byte[] buffer = new byte[8192];
            int read;

            assetReader = new BufferedInputStream(afd.createInputStream());
            fileWriter = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((read = assetReader.read(buffer)) != -1) {
                fileWriter.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetReader != null) {
                    assetReader.close();
                }
                if (fileWriter != null) {
                    // Closing the buffered writer flushes its last bytes, so a failure here also
                    // counts as a failed copy.
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }// end try... catch... finally
    }// end copyAsset

    /**
     * Takes one of two routes. Before Gingerbread, unless a chooser is preferred, it streams the
     * asset straight into WallpaperManager. Otherwise it copies the asset to Pictures, registers
     * it with MediaStore and offers a "set as" chooser.
     */
    private void applyWallpaper(int position) {
        Uri imageFileUri = null;

        if (canSetWallpaper) {
            // GINGERBREAD is API 9; older versions without a chooser preference use the direct
            // stream.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                try {
                    String assetFileName = getAssetPath(position);
                    if (assetFileName != ""){

                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast finds it set; it is lowered again if the stream fails.
                        wallpaperSetPending = true;
                        InputStream in = getResources().getAssets().open(assetFileName);
                        WallpaperManager wm = WallpaperManager.getInstance(this);

                        wm.setStream(in);
                        in.close();
                    } // end inner if
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                    t.show();
                } // end try ... catch
            }
            else {
                if (canSetWallpaper){
                    String assetFileName = getAssetPath(position);
                    if (assetFileName != ""){
                        // The asset path is non-empty here, so copyToPictures returns a URI rather
                        // than null.
                        imageFileUri = copyToPictures(position, canSetWallpaper);

                        File file = new File(imageFileUri.getPath());
                        String absFileName = file.getAbsolutePath();

                        Uri uri = null;
                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{ absFileName }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // For row id 42 this gives EXTERNAL_CONTENT_URI with "/42" appended.
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                        } else if (file.exists()) {
                            // No row exists yet, so one is inserted; this happens only when the
                            // copy actually produced a file.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absFileName);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null){
                            // ACTION_ATTACH_DATA with an image type lists apps that can use the
                            // image, for example as wallpaper; NEW_TASK lets the chooser start in
                            // its own task.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooserIntent = Intent.createChooser(intent, title);
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // With no app to handle the chooser, a fallback screen is tried
                                // first, then the same direct stream used on old versions.
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.openFallback(this);
                                } else { // try legacy wallpaper set
                                    try {
                                        if (assetFileName != "") {
                                            try {
                                                wallpaperSetPending = true;
                                                InputStream in = getResources().getAssets().open(assetFileName);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);

                                                wm.setStream(in);
                                                in.close();
                                            } catch (IOException e2) {
                                                wallpaperSetPending = false;
                                                Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                                t.show();
                                            } // end try ... catch
                                        } // end inner if
                                    } catch (NullPointerException e3) {
                                    }
                                } // end if ... else
                            }
                        } else {
                            // The copy failed or could not be registered, so there is no image to offer.
                            Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                            t.show();
                        }
                    } // end if
                }// end inner if
            }// end if
        } // end if
    }// end applyWallpaper 

    /**
     * This screen is never the root of the app's navigation.
     */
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
        // Fixed type label reported to the base activity.
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
    	return getString(R.string.Gallery118938_activity_title);
    }
    
    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        // The item id is the adapter position stored when the context menu was built. NO_POSITION
        // is the value getAdapterPosition gives when the holder has no position, and no action is
        // taken for it.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            // Group 1 is wallpaper and 3 is share, matching onCreateContextMenu; group 2 is
            // consumed with no action.
            switch(item.getGroupId()) {
                case 1: // wallpaper set task
                    if (canSetWallpaper) {
                        // Code 2 is the value onRequestPermissionsResult matches; the position is
                        // saved first because the result arrives later.
                        permissionRequestCode = 2;
                        pendingPosition = position;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED){
                            // True when the user has denied the permission before without blocking
                            // further prompts, so the reason is shown before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery118938.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);

                                                // callback will call method (onRequestPermissionResult)
                                                break;
                                            // Cancel leaves the wallpaper unapplied and
                                            // pendingPosition unused.
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }// end switch
                                    }// end onClick listener
                                };

                                String message = getString(R.string.file_save_permission_request);

                                // Explain why the permission is needed before asking again.
                                new android.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            }// end inner if
                            else
                            {
                                ActivityCompat.requestPermissions(this, new String[]
                                        {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }// end if ... else
                        }// end if permission not granted
                        else {// permission already given apply wallpaper
                            // The permission is already held, so the wallpaper is applied at once.
                            applyWallpaper(pendingPosition);
                        }// end else
                    }// end if
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3: // share task
                    if (canShare) {
                        Intent shareIntent = null;

                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            Uri contentUri = null;

                            String assetFileName = getAssetPath(position);

                            if (assetFileName != "") {
                                // Points at the asset through the app's own provider authority,
                                // with the asset path appended, so the receiving app reads it
                                // through that provider.
                                contentUri = Uri.parse("content://com.IxriVia.f1.F1RacingWallpaper.provider.FileAssetProvider" + "/" + assetFileName);

                                String title = getString(R.string.share_using);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                // The chooser wraps the send intent and keeps its stream extra.
                                shareIntent = Intent.createChooser(shareIntent, title);
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    handled = true;
                    break;
                default:
                    // handled below
            }// switch item.getGroupId()
        }// end if position != NO_POSITION

        if (!handled) {
            // Unknown groups and NO_POSITION items fall through to the base activity.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }// end onContextItemSelected

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (layoutType == -1) {
            layoutType = LayoutSettings.getLayoutType(this);
        }

        initLayout();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example: a 1000×1800 display gives min(333, 600) = 333. spanCount is 1000/333 = 3,
            // and since 3 < 3.003 it becomes 4, so thumbnailSize = 1000/4 = 250. A 1080-wide
            // display gives 360, exactly 3 columns, with no rounding up.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up whenever the width is not an exact multiple, so columns
            // fill the width instead of leaving a gap.
            if (spanCount < (double)display.getWidth() / thumbnailSize) {
                spanCount += 1;
            }

            thumbnailSize = display.getWidth() / spanCount; // Use the tighter layout.

            recyclerView.setHasFixedSize(true);

            // Here, set up the grid or list layout based on layoutStyle
            switch (layoutStyle) {
                case 0: // single column
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // multi-column
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            // Again, check if we have a layout manager and set it for the RecyclerView.
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            } else {
                layoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager);
            }

            // Built only after thumbnailSize is final, because holders read it when they are
            // created.
            adapter = new PhotoAdapter(this);

            if (layoutStyle == 1){
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        ContentAdLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }// end onPause

    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults) {
        // On request permission result
        switch(requestCode) {
            case 2: { // User requested wallpaper
                // grantResults is empty when the request is interrupted, so length is checked
                // before reading the first result.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved when the menu item was chosen.
                    applyWallpaper(pendingPosition);
                }// end if
                break;
            }// end case 2
            default:
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
                break;
        }// end switch
    }// end onRequestPermissionsResult

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}// end class Gallery118938
