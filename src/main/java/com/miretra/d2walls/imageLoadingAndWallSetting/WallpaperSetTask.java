/*
 * Does the same background copy-and-install as WallpaperAutomaticSetTask, but uses a
 * WallpaperManager supplied by the caller. setWallpapersClass.setWallpaper starts it from the
 * image loader's completion callback with bitmap[0] already filled. resized[0] receives the copy
 * and is set to null if writing the wallpaper throws. onPostExecute reads that to choose between
 * the success and error toasts, and on success moves the activity's task to the back.
 */
package com.miretra.d2walls.imageLoadingAndWallSetting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miretra.d2walls.R;

import java.io.IOException;

class WallpaperSetTask extends AsyncTask<String, Void, String> {
    final Bitmap[] resized;
    final Bitmap[] bitmap;
    /**
     * Supplied by setWallpaper, which resolves it from the static context before loading starts.
     */
    final WallpaperManager wallpaperManager;
    final Activity activity;

    WallpaperSetTask(Bitmap[] resized, Bitmap[] bitmap, WallpaperManager wallpaperManager, Activity activity) {
        this.resized = resized;
        this.bitmap = bitmap;
        this.wallpaperManager = wallpaperManager;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

    @Override
    protected String doInBackground(String... params) {

        // copy the whole loaded bitmap
        resized[0] = Bitmap.createBitmap(bitmap[0], 0, 0, bitmap[0].getWidth(), bitmap[0].getHeight());

        // set bitmap as wallpaper (home and lock screen on API 24+)
        try {
            // A setBitmap failure drops the copy, so onPostExecute reports the error.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // The home screen is written first, then the lock screen; if the first call
                // throws, the lock screen call is skipped.
                wallpaperManager.setBitmap(resized[0],null,false,WallpaperManager.FLAG_SYSTEM);
                wallpaperManager.setBitmap(resized[0],null,false,WallpaperManager.FLAG_LOCK);
            } else {
                wallpaperManager.setBitmap(resized[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            resized[0] = null;
        }

        // The returned string carries no result; success or failure is signalled only by
        // resized[0].
        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {

        if (resized[0] != null && bitmap[0] != null) {
            Toast toast = Toast.makeText(setWallpapersClass.context, setWallpapersClass.context.getString(R.string.wallSet), Toast.LENGTH_SHORT);
            toast.show();
            // Runs only when both the source and the copy survived doInBackground.
            activity.moveTaskToBack(true);
        } else {
            // We failed to load the image
            Toast.makeText(setWallpapersClass.context, setWallpapersClass.context.getString(R.string.errorMsg_2), Toast.LENGTH_SHORT).show();
        }
    }
}
