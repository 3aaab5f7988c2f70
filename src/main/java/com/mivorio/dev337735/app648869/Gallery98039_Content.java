/*
 * A full-screen photo viewer that pages through image assets listed in a string array resource and
 * lets the user toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter
 * builds one PhotoViewerFragment per position from parallel file, title and caption arrays, and
 * keeps weak references to the fragments it creates so a caption toggle can reach pages that are
 * already built. Wallpaper requests go through requestWallpaperPermission, then setWallpaper,
 * which either streams the asset straight into WallpaperManager or saves a copy to Pictures, looks
 * up its MediaStore URI and offers an ACTION_ATTACH_DATA chooser. Sharing copies the asset into
 * private storage and exposes it through FileProvider. captionsShown is shared by the menu, the
 * page listener and the adapter, and survives recreation through the saved instance state;
 * wallpaperPending pairs with the broadcast receiver so a toast appears only for wallpaper changes
 * this activity started.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery98039_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  /**
   * Bundle key used by onSaveInstanceState, onCreate and onRestoreInstanceState for captionsShown.
   */
  private static final String CAPTION_STATE_KEY = "CaptionState";
  /**
   * One helper shared by all instances; here it is only used by isModeEnabled.
   */
  private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    /**
     * The ViewPager that will host photo fragments
     */
    PhotoViewPager photoPager;

    /**
     * The adapter that handles the photo ViewPager collection
     */
    PhotoPagerAdapter photoAdapter;
    /**
     * Index of the currently displayed photo
     */
    int currentIndex = -1;

    /**
     * Request code to allow saving images to the filesystem when wallpapers are used
     */
    private int storagePermissionRequestCode;

  /**
   * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
   */
  private boolean openAtIntentIndex = true;
  /**
   * Read once when the activity is constructed; gates the wallpaper context-menu entry, the
   * options item and both wallpaper methods.
   */
  private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
  /**
   * Gates the share entries in both menus, and both share builders return null when it is false.
   */
  private boolean shareEnabled = true;
  /**
   * When false, the captions options item is removed; it is also the starting caption state when
   * there is no saved state.
   */
  private boolean captionsAvailable = true;

  // Wallpaper Receiver
  private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
  /**
   * Set just before a wallpaper stream is written and reset on failure, so the receiver only
   * toasts for changes started here; the receiver clears it again, giving one toast per request.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver
  {
      @Override
      public final void onReceive(Context context, Intent intent) {
        // Wallpaper changes made by other apps broadcast too; the flag filters them out.
        if (wallpaperPending) {
          Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
          wallpaperPending = false;
        }
      }
  }

  /**
   * Field initializers run in declaration order, so this copies captionsAvailable from above;
   * onCreate overwrites it when saved state exists.
   */
  private boolean captionsShown = captionsAvailable;

    // Ad helper
    private AdHelper adHelper = null;

  /**
   * Checks whether an unpinned view type is active and gets the pinned type
   */
  @Override
  protected final int getThemeStyle() {
    int viewStyle = super.getThemeStyle();

    // Only the two unpinned detail styles are swapped for their pinned counterparts, with or
    // without a background image; any other style is returned unchanged.
    if (viewStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      viewStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (viewStyle == R.style.DetailOverrides_UnpinnedNoImage) {
      viewStyle = R.style.DetailOverrides_PinnedNoImage;
    }

    return viewStyle;
  }

  /**
     * Copies the photo asset into the public Pictures album and requests a media scan of the copy
     * @param index Index of the photo asset
     */

    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        // Folder under the public Pictures directory that receives saved copies.
        final String albumName = "Gold Wallpapers";
        String fileName = "image";
        String ext = ".jpg";
        Uri result = null;
        File outFile = null;
        // An empty path means the index is out of range or its entry is blank; then nothing is
        // copied and null is returned.
        final String assetUri = getPhotoAssetPath(index);

        if (assetUri != "") {
            Uri asset = Uri.parse(assetUri);
            if (asset != null) {
                String assetName = asset.getLastPathSegment();
                // The extension keeps its dot, so "beach.png" gives ".png"; the branches below
                // recompute it.
                ext = assetName.substring(assetName.lastIndexOf("."));

                // Wallpaper copies are named "wallpaper" plus the asset's extension; other copies
                // take the asset name as their base name.
                if (isWallpaper) {
                    if (assetName != null && !"".equals(assetName)) {
                        fileName = "wallpaper";
                        ext = assetName.substring(assetName.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (assetName != null && !"".equals(assetName)) {
                        fileName = assetName;
                        ext = assetName.substring(assetName.lastIndexOf("."));
                    } else {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }

                File galleryPath;
                // From API 8 the public Pictures directory is asked for directly; older builds
                // assemble the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                  galleryPath  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + albumName);
                else
                  galleryPath = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + albumName);

                // mkdirs also creates missing parent folders before the copy opens a file inside
                // them.
                if (!galleryPath.exists()) {
                    galleryPath.mkdirs(); // generate path if necessary
                }
                String filePath = galleryPath.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUri(filePath, fileName, ext);
                }

                if (filePath != null) {
                    result = Uri.parse(filePath);
                    if (result != null) {
                        outFile = new File(result.getPath());
                    }
                }

                if (outFile != null) {
                    try {
                        // The media scan is only requested after the copy succeeds, because an
                        // IOException skips the broadcast; the URI in result is still returned in
                        // that case.
                        copyStream(getResources().getAssets().openFd(assetUri), outFile);
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns a usable content URI for the outFile, ensuring it is in the MediaStore. If the MediaStore
     * doesn't have the file and it exists, it is inserted with its data path.
     *
     * @param context The current context
     * @param outFile The file saved by saveImageToGallery()
     * @return The URI for use with Intent actions
     */
    private static Uri findOrInsertMediaUri(Context context, File outFile) {
        // Looks the image up by its absolute path in the DATA column.
        String outFilePath = outFile.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        String[] selectionArgs = new String[]{outFilePath};

        Uri resultUri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        // An existing row gives a content URI built from its _ID, e.g. id 42 becomes
        // EXTERNAL_CONTENT_URI followed by "/42".
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(idIndex);
            resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // With no row, a new one holding only the path is inserted if the file exists; a
            // missing file with no row yields null.
            if (outFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, outFilePath);
                resultUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches before returning.
        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    private static String uniqueFileUri(String filePath, String fileName, String ext) {
        String filePathStr;
        File file = new File(filePath, fileName + ext);
        int filePathIdx = 0;
        while (file.exists()) {
            filePathIdx++;
            file = new File(filePath, fileName + filePathIdx + ext);
        }
        filePathStr = "file://" + filePath + File.separator + file.getName();

        return filePathStr;
    }

    /**
   * Method to ensure the caption state is applied to a view pager fragment - must be called when a
   * fragment is moved to the onscreen state
   */
  private void updateFragmentCaptions(int position, boolean captionsShown, boolean animate) {
    // Skips out-of-range positions, such as position + 1 past the last page while onPageScrolled
    // runs on the final photo.
    if (position >= 0 && position < photoAdapter.getCount()) {
      // instantiateItem hands back the fragment the adapter already holds for the position or
      // creates one, and refreshes pageFragments either way.
      PhotoViewerFragment pvFragment = (PhotoViewerFragment) photoAdapter.instantiateItem(photoPager, position);

      if (null != pvFragment) {
        pvFragment.setCaptionsShown(captionsShown, animate);
      }
    }
  }

  /**
   * Copies through an 8 KB buffer and closes both streams in finally; any IOException is logged
   * and rethrown so callers can skip follow-up steps.
   */
  private static void copyStream(AssetFileDescriptor inputFile, File outputFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(inputFile.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outputFile));

      int length;
      while ((length = in.read(buffer)) != -1) {
        out.write(buffer, 0, length);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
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

  /**
   * Both buttons share one listener, which tells them apart by the button argument it receives.
   */
  private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener);

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Copies the asset into the app's private files directory under a "<millis><ext>" name, exposes
   * it through FileProvider and grants the receiving app read access. Returns null when sharing is
   * off, the asset path is empty or any step of the copy throws.
   */
  private Intent buildShareIntent(int selectedItem) {
    if (shareEnabled) {
      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
      shareIntent.setType("image/*");

      Uri imageToShare = null;
      final String assetUri = getPhotoAssetPath(selectedItem);

      if (assetUri != "") {
        // The extension is taken from the asset path's last dot, e.g. ".jpg".
        String ext = assetUri.substring(assetUri.lastIndexOf("."));
        String filename = System.currentTimeMillis() + ext;
        File imageFile = new File(getFilesDir(), filename);
        try {
          AssetManager assetManager = getAssets();
          InputStream istr = assetManager.open(assetUri);
          byte[] buffer = new byte[1024];
          int readcount;
          FileOutputStream newFile = new FileOutputStream(imageFile);

          // Reads 1 KB chunks until read returns -1 at end of stream (or 0).
          while ((readcount = istr.read(buffer, 0, 1024)) > 0) {
            newFile.write(buffer, 0, readcount);
          }

          newFile.close();
          istr.close();

          Context ctx = getApplicationContext();
          // getUriForFile throws when the file's location is not configured for the package +
          // ".provider" authority; the catch then makes the method return null.
          imageToShare = FileProvider.getUriForFile(ctx, getPackageName() + ".provider", imageFile);

          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          shareIntent.putExtra(Intent.EXTRA_STREAM, imageToShare);
        } catch (Exception e) {
          shareIntent = null;
        }

        return shareIntent;
      }
    }
    return null;
  }

  /**
   * Wraps the share intent in a chooser titled share_using; null passes through, and callers only
   * start an activity when the result is non-null.
   */
  private Intent createShareChooser(int selectedItem) {
    if (shareEnabled) {
      Intent share = buildShareIntent(selectedItem);
      if (share != null) {
        return Intent.createChooser(share, getString(R.string.share_using));
      }
    }
    return null;
  }

    private String getPhotoAssetPath(int index) {
      String[] imagesList = getResources().getStringArray(R.array.Gallery98039_photo_files);
        final String subFolder = "gallery_0";
        if (index >= 0 && index < imagesList.length) {
            if (!"".equals(imagesList[index])) {
                return "Gallery98039/" + subFolder + "/" + imagesList[index];
            }
        }
        return "";
    }

    private void setWallpaper(int selectedItem) {
      if (wallpaperEnabled) {
        // Attempt to set the wallpaper from the asset store
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
          String path = getPhotoAssetPath(selectedItem);
          if (path != "") {
            try {
              // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast it causes is
              // toasted, and reset when opening or writing fails.
              wallpaperPending = true;
              InputStream ims = getResources().getAssets().open(path);
              WallpaperManager wm = WallpaperManager.getInstance(this);
              wm.setStream(ims);
              ims.close();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        } else {
          setAsImage(selectedItem);
        }
      }
    }

  /**
   * Saves a copy to Pictures, gets its MediaStore content URI and offers an ACTION_ATTACH_DATA
   * chooser so the user picks the app that applies the image.
   */
  private void setAsImage(int selectedItem) {
    if (wallpaperEnabled) {
      // Attempts to save the image and then set it to the device in the Pictures album
      String path = getPhotoAssetPath(selectedItem);

      if (path != "") {
        // wallpaperEnabled is true inside this guard, so the copy is always saved under the
        // "wallpaper" base name.
        Uri imageToSet = saveImageToGallery(selectedItem, wallpaperEnabled);
        Uri inMediaStore = findOrInsertMediaUri(this, new File(imageToSet.getPath()));

        if (inMediaStore != null) {
          final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(inMediaStore, "image/*");
          intent.putExtra("mimeType", "image/*");
          // Read and write grants let the chosen app open the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException e) {
            // When no activity can handle the chooser, the compat fallback is shown if one exists;
            // otherwise the asset is written straight to WallpaperManager as in setWallpaper.
            if (WallpaperCompat.hasWallpaperFallback()) {
              WallpaperCompat.showWallpaperFallback(this);
            } else {
              try {
                if (path != "") {
                  try {
                    wallpaperPending = true;
                    InputStream ims = getResources().getAssets().open(path);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(ims);
                    ims.close();
                  } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ex) {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Both wallpaper paths start here; request code 2 matches the literal checked in
   * onRequestPermissionsResult.
   */
  private void requestWallpaperPermission() {
    // The wallpaper is saved to external storage first, so the write permission is needed
    storagePermissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // Permissions must be granted before files are saved
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(final DialogInterface dialogInterface, final int button) {
            if (button == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Gallery98039_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            } // else do nothing
          }
        });
      } else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
      }
    } else {
      // Permission is already granted, so the wallpaper step runs at once for the page on screen.
      setWallpaper(photoPager.getCurrentItem());
    }
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Both pages that can be visible mid-swipe get the caption state without animation, so the
    // incoming page matches the current one.
    updateFragmentCaptions(position, captionsShown, false);
    updateFragmentCaptions(position + 1, captionsShown, false);
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
   */
  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
   */
  @Override
  public final void onPageSelected(int position) {
    // Any page change clears the pager's swipe hint.
    photoPager.swipeHint = null;
    updateFragmentCaptions(position, captionsShown, false);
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
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    // Group ids tell onContextItemSelected which action was picked: 1 for wallpaper, 3 for share.
    if (wallpaperEnabled) {
      menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int selectedItem = photoPager.getCurrentItem();
    // Dispatch is by group id because the context items are added with Menu.NONE item ids.
    if (selectedItem != -1) {
      switch (item.getGroupId()) {
        case 1:
          // Wallpaper
          if (wallpaperEnabled) {
            requestWallpaperPermission();
          }
          return true;

        case 2:
        return true;


        case 3:
          // Share
          if (shareEnabled) {
            Intent share = createShareChooser(selectedItem);
            if (share != null) {
              startActivity(share);
            }
          }
          return true;
        default:
          return super.onContextItemSelected(item);
      }
    } else {
      return super.onContextItemSelected(item);
    }
  }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Apply the theme override
    applyTheme();

    // Saved state wins, defaulting to true when the key is absent; a fresh start uses
    // captionsAvailable.
    captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean(CAPTION_STATE_KEY, true) : captionsAvailable;

    // Create the ad helper
    adHelper = AdHelper.create(this);

    IntentFilter setWallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Must stay balanced with the unregisterReceiver call in onDestroy.
    registerReceiver(wallpaperSetReceiver, setWallpaperFilter);

    // photoAdapter
    photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    // PhotoPager
    photoPager = findViewById(R.id.pager);
    // A 16dp gap between pages converted to pixels for the screen density, e.g. 32 px at density
    // 2.0.
    photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

    photoPager.setAdapter(photoAdapter);
    // The activity listens to page changes to keep captions in sync.
    photoPager.setOnPageChangeListener(this);

    // Set the current item if an intent was passed in
    if (openAtIntentIndex) {
      int index = -1;
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        // Both a missing extras bundle and a missing key leave -1, so the pager stays on its first
        // page.
        index = extras.getInt("index_position", -1);
      }

      // If an index was specified and found, show it
      if (index != -1) {
        // Without animation the viewer opens directly on the requested photo.
        photoPager.setCurrentItem(index, false);
      }
    }

    // refreshAds repeats this call to reload the banner.
    Ads.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  // Save the caption state so it can be restored when the activity is recreated
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean(CAPTION_STATE_KEY, captionsShown);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Restore our own copy of the caption state
    if (savedInstanceState != null) {
      // Reads the same key as onCreate with the same default of true.
      captionsShown = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options menu from XML
			MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.photo_viewer_options_menu, menu);

      // Make sure to remove options not included by the developer
      if (menu != null) {
        // Items disabled by the flags are removed from the inflated menu.
        if (!captionsAvailable) {
          menu.removeItem(R.id.captions);
        }
        if (!wallpaperEnabled) {
          menu.removeItem(R.id.set_as_wallpaper);
        }
      }

      if (shareEnabled) {
        // The share item is added in code rather than from XML, and is always shown as an action
        // with an icon.
        MenuItem shareButton = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareButton != null) {
          shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareButton.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
			return super.onCreateOptionsMenu(menu);
	}

	@Override
  public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
      // The current page is toggled with animation, then other live pages are updated silently.
      case R.id.captions:
        // Toggle the captions
        captionsShown = !captionsShown;

        // Update the current fragment now
        int currentIndex = photoPager.getCurrentItem();
        updateFragmentCaptions(currentIndex, captionsShown, true);

        // Ensure we also update any other pages that may be instantiated
        for (int index = 0; index < photoAdapter.getCount(); ++index) {
          // Get the fragment already held for this index without instantiating new pages
          Fragment fragment = null;
          // Reads the weak references instead of calling instantiateItem so no new pages are
          // created; references cleared by destroyItem give null and are skipped.
          WeakReference<Fragment> ref = photoAdapter.pageFragments.get(index);
          if (ref != null) {
            fragment = ref.get();
          }
          PhotoViewerFragment pvFragment = (PhotoViewerFragment) fragment;

          // The current page was already updated with animation above.
          if (index != currentIndex && pvFragment != null) {
            pvFragment.setCaptionsShown(captionsShown, false);
          }
        }

        return true;
      case R.id.set_as_wallpaper:
				// Set as wallpaper
        requestWallpaperPermission();
				return true;
      case R.id.share:
        Intent share = createShareChooser(photoPager.getCurrentItem());
        if (share != null) {
          startActivity(share);
        }
        return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 2, the storage request for wallpapers, is handled here; other codes go to
    // the superclass.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result array from a cancelled request, or a denial, leaves the wallpaper unset
    // until the user asks again.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      setWallpaper(photoPager.getCurrentItem());
    }
  }

	@Override
	 public void onStart() {
    super.onStart();
  }
  
  @Override
  protected final boolean isContentActivity() {
    return true;
  }

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
    protected final boolean isModeEnabled() {
      return activityHelper.isEnabled(this, "none");
    }
    
	/* (non-Javadoc)
	 * @see MivorioActivity#setContentLayout()
	 */
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}
	
	/* (non-Javadoc)
	 * @see MivorioActivity#getActivityTitle()
	 */
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery98039_activity_title);
	}

	/* (non-Javadoc)
	 * @see MivorioActivity#getActivityClasses()
	 */
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/* (non-Javadoc)
	 * @see MivorioActivity#getActivityType()
	 */
	@Override
	protected final String getActivityType() {
		return "Photo";
	}

  @Override
  public final void refreshAds() {
    super.refreshAds();
    Ads.showBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperSetReceiver);
  }

  /**
   * A fragment pager adapter that displays photos from the assets folder
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references to created fragments by position, refreshed in instantiateItem and cleared
     * in destroyItem so the map does not keep destroyed pages alive. Entries are cleared but not
     * removed, so a position can map to an empty reference.
     */
    Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
      Resources rsrc = getResources();

      // With no resources, no fragment is returned for the position.
      if (rsrc == null) {
        return null;
      }

      String[] photos = rsrc.getStringArray(R.array.Gallery98039_photo_files);
      String[] titles = rsrc.getStringArray(R.array.Gallery98039_photo_titles);
      String[] captions = rsrc.getStringArray(R.array.Gallery98039_photo_captions);
      final String subFolder = "/gallery_0/";
      final String baseAssetPath = "Gallery98039" + subFolder;

      // The position indexes all three parallel arrays, so titles and captions need at least as
      // many entries as the photo files that set getCount, e.g. 10 files need 10 titles and 10
      // captions.
      if (photos != null && titles != null && captions != null) {
        // Passing the current captionsShown makes a newly built page start in the current caption
        // state.
        return PhotoViewerFragment.newInstance(baseAssetPath + photos[position], titles[position], captions[position], captionsShown, adHelper);
      } else {
        return null;
      }
    }

    @Override
    public final int getCount() {
      // Counts every entry of the files array, blank ones included.
      return getResources().getStringArray(R.array.Gallery98039_photo_files).length;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      // The superclass returns either a fragment it already holds or a newly added one; both are
      // recorded.
      Object result = super.instantiateItem(container, position);

      if (result != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) result;

        WeakReference<Fragment> ref = pageFragments.get(position);
        if (ref != null) {
          // The previous reference for this position is cleared before it is replaced.
          ref.clear();
        }
        pageFragments.put(position, new WeakReference<Fragment>(fragment));
      }

      return result;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
      super.destroyItem(container, position, obj);

      // Clears the reference so the caption toggle skips this page.
      WeakReference<Fragment> fragment = pageFragments.get(position);
      if (fragment != null) {
        fragment.clear();
      }
    }
  }

}
