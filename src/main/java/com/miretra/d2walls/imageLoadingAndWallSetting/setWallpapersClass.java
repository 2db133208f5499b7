/*
 * Sets the device wallpaper from three kinds of source. The slideshow path decodes a content Uri,
 * or a numeric drawable id turned into a resource Uri, synchronously on the calling thread. It
 * recycles both bitmaps afterwards. The other two entry points show a toast, set up the shared
 * image loader if needed and load the image asynchronously. They then pass the result through
 * one-element arrays to an AsyncTask that copies and installs it. These two entry points rely on
 * the static context set by the constructor.
 */
package com.miretra.d2walls.imageLoadingAndWallSetting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.miretra.d2walls.R;
import com.miretra.d2walls.utilities.staticURLs;

import java.io.IOException;

public class setWallpapersClass {

    private static String                   tag = "debug set image/wallpaper class";
    /**
     * Shared with both wallpaper tasks, which read it directly; each constructor call replaces it.
     */
    public static Context                   context;

    public setWallpapersClass(Context context) {
        this.context = context;
    }

    public static void setWallpaperSlideShow(Uri uri, Context context) {
        Uri filePathUri = uri;
        if (uri.toString().matches("\\d+")) {
            filePathUri = Uri.parse("android.resource://" + staticURLs.PACKAGE_NAME + "/drawable/" + uri); // a hand-made Uri string for accessing drawable resources.
        }
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context
                .getApplicationContext());
        try {
            // Any failure while decoding or copying reaches the outer catch, so the method returns
            // with only a log entry.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), filePathUri);
            // copy the whole bitmap
            Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // set bitmap as wallpaper (home and lock screen on API 24+)
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    myWallpaperManager.setBitmap(resized,null,false,WallpaperManager.FLAG_SYSTEM);
                    myWallpaperManager.setBitmap(resized,null,false,WallpaperManager.FLAG_LOCK);
                } else {
                    myWallpaperManager.setBitmap(resized);
                }
            } catch (IOException e) {
                // A failed write is only logged; the bitmaps are still recycled below.
                e.printStackTrace();
            }
            //recycle used bitmaps
            resized.recycle();
            // Recycling happens after setBitmap has returned, so the pixels are no longer needed
            // here.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWallpaper(Uri repositorythumbURL, Activity activity) {
        String thumbURL = repositorythumbURL.toString();
        // This path resolves the manager up front and passes it to WallpaperSetTask, while
        // setWallpaperAutomatic lets the task look one up.
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        // One-element arrays let the anonymous listener and the task share results, because
        // captured locals must be effectively final.
        final Bitmap[] bitmap = {null};
        final Bitmap[] resized = {null};

        Toast.makeText(context, context.getString(R.string.settingTheWallpaper), Toast.LENGTH_LONG).show();
        if (imageLoadingClass.imageLoader ==null || imageLoadingClass.options ==null) {
            imageLoadingClass.initImageLoader(context);
        }
        thumbURL = thumbURL.replace("%20", " ");

        // The task starts only from onLoadingComplete, so a failed or cancelled load starts no
        // task and shows no error toast.
        imageLoadingClass.imageLoader.loadImage(thumbURL, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap[0] = loadedImage;
                new WallpaperSetTask(resized, bitmap, myWallpaperManager, activity).execute("");
            }
        });
    }


    //it sets the whole loaded image
    public static void setWallpaperAutomatic(Uri uri, final Activity activity) {
        String thumbURL = uri.toString();

        if (uri.toString().matches("\\d+")) {
            thumbURL = "drawable://" + uri.toString();
        }

        final Bitmap[] bitmap = {null};
        final Bitmap[] resized = {null};

        Toast.makeText(context, context.getString(R.string.settingTheWallpaper), Toast.LENGTH_LONG).show();

        if (imageLoadingClass.imageLoader ==null || imageLoadingClass.options ==null) {
            imageLoadingClass.initImageLoader(context);
        }
        // This is the same hand-off as setWallpaper, but the task gets only the arrays and the
        // activity.
        imageLoadingClass.imageLoader.loadImage(thumbURL, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap[0] = loadedImage;
                new WallpaperAutomaticSetTask(resized, bitmap, activity).execute("");
            }
        });
    }
}
