/*
 * Holds a process-wide, static Universal Image Loader setup and the helpers around it.
 * initImageLoader configures the singleton loader and a memory-only options object, and the
 * display helper runs that setup lazily when either is still null. The constructor assigns the
 * static context, which is used for that lazy setup and for the media-scan broadcast after a
 * bitmap is saved as a JPEG, so an instance must exist before those paths run.
 */
package com.miretra.d2walls.imageLoadingAndWallSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.miretra.d2walls.utilities.staticURLs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class imageLoadingClass {

    private static String                   tag = "debug image loading class";
    /**
     * Each constructor call replaces this value, so the most recent context passed in is the one
     * used.
     */
    public static Context                   context;
    public static ImageLoader               imageLoader;
    public static DisplayImageOptions       options;

    public imageLoadingClass(Context context) {
        this.context = context;
    }

    public static void initImageLoader(Context context) {
        // Decoding threads run two steps below normal priority, so they compete less with the UI
        // thread.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .imageDownloader(new BaseImageDownloader(context)) // default
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        // Loaded images are cached in memory only and are never written to the disk cache.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
    }

    // save image to requested directory in EXTERNAL AREA AND SHOW IT TO GALLERY
    public static Uri getImageUriAndSaveItInGallery(Context inContext, Bitmap inImage, String dir, String FILE_NAME) {

        // A file that cannot be opened or written gives null.
        File dirToCacheFile = new File(staticURLs.DIR_TO_save_IMAGES_PUBLIC);
        // This checks the fixed public directory, not the dir argument used for the file below;
        // mkdir creates only the last path level, and its result is not checked.
        if(!dirToCacheFile.exists()){
            dirToCacheFile.mkdir();
        }

        FileOutputStream fOut = null;
        try {
            // For example, dir "/x", name "a" and an extension of ".jpg" give "/x/a.jpg"; an
            // existing file is overwritten.
            fOut = new FileOutputStream(dir + File.separator + FILE_NAME + staticURLs.FILE_EXTENTION);

            // Write a compressed version of the bitmap to the specified outputstream.
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fOut != null) {
                try {
                    // Flush and close run in finally, so the stream is released whether or not
                    // compress succeeded.
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //Add the image to the system gallery
        File mySavedImage = new File(dir + "/" + FILE_NAME + staticURLs.FILE_EXTENTION);
        Uri toReturn =  Uri.fromFile(mySavedImage);
        try {
            // notifying the system about the new image file addition.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mySavedImage)));
        } catch (Exception e) {
            // A failed broadcast is only logged; the Uri is still returned.
            e.printStackTrace();
        }

        return toReturn;
    }

    public static void setImageToView_loading(String Url, ImageView imageToSetTo){
        // Lazy setup uses the static context, so the constructor must have run first.
        if (imageLoader ==null || options ==null) {
            initImageLoader(context);
        }
        // only numeric drawable resource ids are displayed
        if (Url.matches("\\d+")) {
            String drawableID = "drawable://" + Url;
            imageLoader.displayImage(drawableID, imageToSetTo, options);
        }
    }

    public static boolean checkIfFileExists(String urlOfImageFromFileName){
        File file = new File(urlOfImageFromFileName);
        // Only existence is tested, so a directory at that path also yields true.
        return file.exists();
    }
}
