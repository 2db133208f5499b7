/*
 * Copies a bitmap that the image loader has already delivered, installs the copy as the device
 * wallpaper on a background thread, and reports the outcome on the UI thread. The caller shares
 * two one-element arrays with the task: bitmap[0] must be filled before execute is called, and
 * resized[0] receives the copy. doInBackground sets resized[0] to null on a write error, which is
 * how onPostExecute chooses its message. The task reads the static context in setWallpapersClass
 * for the manager and the toasts, so that context must already be set.
 */
package com.miretra.d2walls.imageLoadingAndWallSetting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.miretra.d2walls.R;

import java.io.IOException;

class WallpaperAutomaticSetTask extends AsyncTask<String, Void, String> {
    final Bitmap[] resized;
    final Bitmap[] bitmap;
    final Activity activity;

    WallpaperAutomaticSetTask(Bitmap[] resized, Bitmap[] bitmap, Activity activity) {
        this.resized = resized;
        this.bitmap = bitmap;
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
        // The manager is looked up from the shared static context, not from the activity field.
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(setWallpapersClass.context.getApplicationContext());

        // copy the whole loaded bitmap
        resized[0] = Bitmap.createBitmap(bitmap[0], 0, 0, bitmap[0].getWidth(), bitmap[0].getHeight());

        // set bitmap as wallpaper (home and lock screen on API 24+)
        try {
            // A setBitmap failure drops the copy, so onPostExecute reports the error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24+ each screen gets its own call, selected by flag; a null crop hint
                // uses the whole bitmap, and false disallows backup.
                myWallpaperManager.setBitmap(resized[0],null,false,WallpaperManager.FLAG_SYSTEM);
                myWallpaperManager.setBitmap(resized[0],null,false,WallpaperManager.FLAG_LOCK);
            } else {
                myWallpaperManager.setBitmap(resized[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            resized[0] = null;
        }

        // onPostExecute ignores this string; the outcome travels only through resized[0].
        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {

        if (resized[0] != null && bitmap[0] != null) {
            Toast toast = Toast.makeText(setWallpapersClass.context, setWallpapersClass.context.getString(R.string.wallSet), Toast.LENGTH_SHORT);
            toast.show();
            // Passing true sends the whole task to the background, not just this activity.
            activity.moveTaskToBack(true);
        } else {
            // We failed to load the image
            Toast.makeText(setWallpapersClass.context, setWallpapersClass.context.getString(R.string.errorMsg_2), Toast.LENGTH_SHORT).show();
        }
    }
}
