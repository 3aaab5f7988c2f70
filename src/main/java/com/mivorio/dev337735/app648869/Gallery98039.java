/*
 * Shows the photos bundled in the app's assets as a scrolling grid, and lets the user open one,
 * share it, or set it as wallpaper. onCreate sizes square cells from the display and attaches a
 * PhotoAdapter, which loads each thumbnail through ThumbnailCache and sends taps back through
 * PhotoClickListener.openPhoto. Long-press menus store the adapter position as the item id and the
 * action as the group id, and onContextItemSelected decodes both. For wallpaper, the position
 * waits in pendingItemId while storage permission is requested, then setAsWallpaper either streams
 * the asset into WallpaperManager or copies it to public Pictures and offers an "attach as"
 * chooser. The wallpaperPending flag is shared with WallpaperSetReceiver, which lives from
 * onCreate to onDestroy and shows a toast when the system reports the change.
 */
package com.mivorio.dev337735.app648869;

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
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery98039 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static because the static nested PhotoViewHolder reads these flags to decide which context
     * menu entries exist. wallpaperAllowed is computed once, when the class loads.
     */
    private static boolean wallpaperAllowed = !WallpaperSupport.isDisabled();
    private static boolean shareAllowed = true;
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    /**
     * -1 means not yet loaded; onCreate fetches it only in that case.
     */
    int configId = -1;
    protected RecyclerView recyclerView = null;
    protected RecyclerView.LayoutManager layoutManager = null;
    PhotoAdapter adapter = null;
    /**
     * Set to 2 before any permission request, and matched by case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    private int selectedIndex = -1;
    /**
     * Holds the chosen adapter position across the asynchronous permission round trip, so the
     * wallpaper can be set once permission arrives.
     */
    private int pendingItemId;
    /**
     * Set true just before this screen changes the wallpaper and cleared by the receiver or on
     * failure, so only changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * itemSize and spanCount are derived from the display in onCreate. A layoutMode of 1 gives a
     * grid; any other value gives a vertical list.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    /**
     * Shows a confirmation once the wallpaper set from this screen has changed.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes made by other apps arrive while the flag is false and are ignored; resetting
            // it makes the toast appear once per request.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * One cell per entry of the index-files string array. The context menu actions resolve the
     * same position against the separate photo_files array in getPhotoPath, so the two arrays must
     * list the same photos in the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        int photoFilesResId = R.array.Gallery98039_photo_index_files;
        private int itemSize;
        private PhotoClickListener listener;
        private ThumbnailCache imageLoader = null;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The listener is attached only when at least one action is enabled, so the user
                // never gets a menu with a header and no entries.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail to an itemSize by itemSize square, so all cells in
                    // the grid share one size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time, not at bind time, so it reflects where
                    // this holder currently sits.
                    int idx = getAdapterPosition();
                    clickListener.openPhoto(idx);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the action becomes the group id (1 for
                // wallpaper, 3 for share). onContextItemSelected reads both back.
                int posn = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(1, posn, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, posn, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context ctx, int itemSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(ctx);
            this.imageLoader = ThumbnailCache.getInstance(ctx);
            this.resources = ctx.getResources();
            // The file list is read once here, so the item count stays fixed for the adapter's
            // lifetime.
            this.photoFiles = resources.getStringArray(this.photoFilesResId);
            this.itemSize = itemSize;
            this.listener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, itemSize, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder entryHolder = (PhotoViewHolder) holder;

            if (entryHolder != null && entryHolder.thumbnail != null) {
                // Path relative to the assets root, with the same folder prefix that getPhotoPath
                // uses.
                String file = "Gallery98039/gallery_0/" + photoFiles[position];
                ThumbnailLoadCallback imageLoadListener = new ThumbnailLoadCallback(entryHolder.thumbnail, file);

                // The view is tagged with the file it is waiting for. When the cache returns a
                // drawable at once, it is shown and the tag cleared; otherwise the tag stays and
                // the load is left to imageLoadListener, which holds both the view and the path.
                entryHolder.thumbnail.setTag(file);
                BitmapDrawable bitmapDrawable = imageLoader.getDrawable(file, imageLoadListener);
                if (bitmapDrawable != null) {
                    entryHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    entryHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }
    }

    @Override
    protected boolean isBannerEnabled() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery98039_activity_title);
    }

    @Override
    protected boolean isModeEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        // Puts the banner back into the content slot after the base refresh, using the same call
        // that ends onCreate.
        Ads.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Copies a file in the apps assets directory into a public media collection directory.
     *
     * @param pos      The index of the asset.
     * @param wallpaper Name the copy "wallpaper" if true.
     * @return The {@link Uri} of the new file in the public media collection.
     */
    private Uri copyAssetToPictures(int pos, boolean wallpaper) {
        Uri asset = null;
        String assetId = getPhotoPath(pos);
        // An empty asset entry stops here with null before any file work.
        if (assetId != "") {
            asset = Uri.parse(assetId);
        } else {
            return null;
        }

        if (asset != null) {
            // Generate destination file.
            File dstFile = null;
            Uri dstUri = null;

            // Takes the asset's file name from its path, e.g. "Gallery98039/gallery_0/beach.png"
            // gives "beach.png" and the extension ".png".
            String filename = asset.getLastPathSegment();
            String extension = filename.substring(filename.lastIndexOf("."));
            // A wallpaper copy keeps the original extension but takes the base name "wallpaper",
            // so beach.png becomes wallpaper.png, or wallpaper1.png if that already exists.
            if (wallpaper) {
                if (filename != null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (filename != null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                } else {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            File dstDir;
            // From Froyo on, the platform's public Pictures directory is used; older releases
            // build the same location from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Gold Wallpapers");
            } else {
                dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gold Wallpapers");
            }

            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }

            String uniqueFileName = dstDir.getAbsolutePath();
            if (uniqueFileName != null) {
                uniqueFileName = uniqueFileUri(uniqueFileName, filename, extension);
            }
            if (uniqueFileName != null) {
                dstUri = Uri.parse(uniqueFileName);
                if (dstUri != null) {
                    dstFile = new File(dstUri.getPath());
                }
            }


            if (dstFile != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the
                    // package; any other asset throws an IOException here, which the catch logs.
                    AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetId);
                    copyAsset(afd, dstFile);

                    // The media scanner broadcast lets gallery apps and the MediaStore pick up the
                    // new file.
                    Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                    sendBroadcast(scanFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Returned whether or not the copy succeeded; null is returned only when no asset path
            // or destination could be built.
            return dstUri;
        }
        return null;
    }

    /**
     * Attempts to find a {@link Uri} in the Media Store for a particular file, inserting the
     * file if it is not there yet.
     *
     * @param ctx  The current application context.
     * @param file The file to find the {@link Uri} of.
     * @return The {@link Uri} of the file in the Media Store or null if the file does not exist.
     */
    private static Uri findMediaStoreUri(Context ctx, File file) {
        Uri uri = null;
        String path = file.getAbsolutePath();
        // Looks up the image row whose DATA column equals the absolute path, asking only for its
        // _ID.
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{
                        path
                }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Builds the content URI from the row id, e.g. id 42 gives EXTERNAL_CONTENT_URI
            // followed by "/42".
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed after either branch, including when it was empty.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    /**
     * Finds a free filename for a particular path. For example, if a "Pictures/image.png"
     * already exists, the result will be "Pictures/image1.png".
     *
     * @param path The path to look in.
     * @param name The initial filename, like "image" or "picture".
     * @param ext  The extension that should be added to the filename, like ".jpg" or ".png".
     * @return A file URI for a name not in use by any file in the directory.
     */
    private static String uniqueFileUri(String path, String name, String ext) {
        // Initial try without number attached to file name.
        String filename = name + ext;
        // Example: name "wallpaper" and ext ".jpg" try wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on until a name is free.
        File file = new File(path, filename);

        // Increment number until we find a free name.
        int nameIterator = 0;
        while (file.exists()) {
            nameIterator++;
            filename = name + nameIterator + ext;
            file = new File(path, filename);
        }

        return "file://" + path + File.separator + filename;
    }

    /**
     * Copies an asset into a destination file.
     *
     * @param src The source asset.
     * @param dst The destination file.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            final byte[] buff = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int read;
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Logs the error, then rethrows it so the caller's catch still sees the failure.
            throw ex;
        } finally {
            // The streams are closed in finally, input before output, on success and on error.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoPath(int position) {
        // Reads photo_files, not the adapter's index array. An empty entry at a position yields
        // "", which every caller treats as "nothing to do".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery98039_photo_files);
        String photoPath;
        if (!"".equals(photoFiles[position])) {
            photoPath = "Gallery98039/gallery_0/" + photoFiles[position];
        } else {
            return "";
        }

        return photoPath;
    }

    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
            // From Gingerbread on, or where WallpaperCompat asks for it, the user picks a target
            // app. Otherwise the asset is streamed straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperCompat.prefersChooser()) {
                showSetAsChooser(position);
            } else {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Marked pending before setStream so the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows gets the success toast.
                        wallpaperPending = true;
                        InputStream bitmapData = getResources().getAssets().open(photoPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(bitmapData);
                        bitmapData.close();
                    } catch (IOException e) {
                        // Cleared on failure so a later, unrelated wallpaper change is not
                        // reported as this one.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Shows a system sharing prompt to launch an "Attach photo as..." action for
     * the image in the gallery located at pos.
     *
     * @param pos The index of the image in the gallery.
     */
    private void showSetAsChooser(int pos) {
        if (wallpaperAllowed) {
            String assetId = getPhotoPath(pos);

            if (assetId != "") {
                Uri pictureUri;
                // The flag passed here is true within this branch, so the public copy is always
                // named "wallpaper".
                pictureUri = copyAssetToPictures(pos, wallpaperAllowed);
                // Turns the copied file into a MediaStore content URI so the receiving app can
                // open it with the permissions granted below.
                Uri mediaStoreUri = findMediaStoreUri(this, new File(pictureUri.getPath()));

                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen handler read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent picker = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    picker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(picker);
                    } catch (ActivityNotFoundException e) {
                        // Used when no app handles ACTION_ATTACH_DATA: WallpaperCompat's own
                        // fallback if it has one, otherwise the asset is streamed into
                        // WallpaperManager as in setAsWallpaper.
                        if (WallpaperCompat.hasWallpaperFallback()) {
                            WallpaperCompat.showWallpaperFallback(this);
                        } else {
                            try {
                                if (assetId != "") {
                                    wallpaperPending = true;
                                    InputStream bitmapData = getResources().getAssets().open(assetId);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(bitmapData);
                                    bitmapData.close();
                                }
                            } catch (NullPointerException npe) {
                            } catch (IOException ex) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openPhoto(int pos) {
        try {
            Class<?> contentActivity;
            // The content screen is looked up by name at runtime; if the class cannot be found,
            // the tap does nothing.
            contentActivity = Class.forName("com.mivorio.dev337735.app648869.Gallery98039_Content");
            Intent startContent = new Intent(this, contentActivity);
            // CLEAR_TOP reuses an existing content screen in the back stack and removes the
            // activities above it. index_position tells that screen which photo was tapped.
            startContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startContent.putExtra("index_position", pos);
            ActivityLauncher.start(this, startContent);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (configId == -1) {
            configId = ConfigHelper.getConfigId(this);
        }
        setupToolbar();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Example: a 1000x1500 display gives min(333, 500) = 333, and 1000/333 = 3. Since 3 <
            // 3.003, spanCount becomes 4 and itemSize is 1000/4 = 250, so the cells fill the width
            // exactly. A 1080x1920 display gives 360, 3 columns, and 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / itemSize;
            // Integer division rounds down, so a leftover fraction adds a column. This keeps every
            // cell at or below the first estimate.
            if (spanCount < (double) display.getWidth() / itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // The RecyclerView's own size does not depend on its content, so it can skip
            // re-measuring on data changes.
            recyclerView.setHasFixedSize(true);

            // layoutMode starts at 1, so the grid is built unless the field is changed.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                // Spacing of 4.0F is added only between grid cells; list mode gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        Ads.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The item id carries the adapter position that onCreateContextMenu stored in it.
        int posn = item.getItemId();

        if (posn != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        // The position is remembered before any permission prompt, since the
                        // result arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemId = posn;

                        // Write access is checked first because the chooser route copies the photo
                        // into public Pictures.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When Android advises explaining the request, a dialog asks first. OK
                            // starts the request; Cancel ends the action with nothing done.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String request = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener;
                                dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery98039.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder dialogBuilder;
                                dialogBuilder = new AlertDialog.Builder(this);
                                dialogBuilder.setMessage(request).setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // If permission is already granted, the wallpaper is set at once.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                // Group 2 is not added by PhotoViewHolder. Such an item is consumed with no
                // action.
                case 2:
                    break;
                case 3:
                    if (shareAllowed) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String fullPhotoPath = getPhotoPath(posn);
                        if (fullPhotoPath != "") {
                            // Shares through a content URI made of the FileAssetProvider authority
                            // plus the asset path, always labelled image/jpeg.
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev337735.app648869.provider.FileAssetProvider/"
                                            .concat(fullPhotoPath)));
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            sendIntent = null;
                        }
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            // Items carrying NO_POSITION are left to the base activity.
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only one permission is requested, so only the first result is checked. A denial
                // leaves pendingItemId unused.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
