/*
 * Start screen. It shows a blinking loading label, sets up ads, the image loader and the cache
 * folder path, and fills the shared static id list through loadImages. A handler then polls
 * getImages_SERVER_DEAD_FOR_NOW.areWeGettingImages until it is false. After that, API 22 and lower
 * go straight to moveOn, while newer devices first ask for storage permission and reach moveOn
 * from requestPermisions or onRequestPermissionsResult. moveOn waits 1.5 seconds, finishes this
 * screen and opens the grid, which reads the same mThumbIds list.
 */
package com.miretra.d2walls.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.miretra.d2walls.GetWallsAndAdsThings.getImages_LOCAL;
import com.miretra.d2walls.GetWallsAndAdsThings.getImages_SERVER_DEAD_FOR_NOW;
import com.miretra.d2walls.GetWallsAndAdsThings.monetizationClass;
import com.miretra.d2walls.R;
import com.miretra.d2walls.imageLoadingAndWallSetting.imageLoadingClass;
import com.miretra.d2walls.utilities.Animations;
import com.miretra.d2walls.utilities.staticURLs;

import java.io.File;
import java.util.ArrayList;

public class MainActivity_1_Start extends Activity {
    private String tag = "**Template wallpapers**";
    /**
     * Static, so the static loadImages and other screens can reach the latest created instance.
     * onCreate sets it before anything reads it.
     */
    public static Context context;
    /**
     * Wallpaper id list shared across screens as resource ids in decimal text. It is filled by
     * loadImages only while empty, and the grid reads it by position.
     */
    public static ArrayList<String> mThumbIds=new ArrayList<String>();
    private int SPLASH_TIME_OUT = 3000;
    private int counter = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set early because loadImages and the image loader setup below read this static field.
        context = this;
        setContentView(R.layout.activity_start);

        monetizationClass monetizationClass = new monetizationClass(this);

        monetizationClass.appInit_admob();
        monetizationClass.loadInterAd_admob();

        /**
         *  Initilize Animation class and make loading view blink.
         */
        Animations animations = new Animations();
        TextView loading = (TextView) findViewById(R.id.loadingView);
        animations.blinkAnimationFT(1.0f, 0.1f, 750, loading);
        /**
         * Initilize imageLoader.
         */

        imageLoadingClass.initImageLoader(context);

        /**
         * initiallization of static dir.
         */
        staticURLs.DIR_TO_CHACHE_IMAGES_HIDDEN = new File(context.getCacheDir(), "wallpapers").getAbsolutePath();

        /**
         * Fill mThumbIds with the bundled wallpapers.
         */
        loadImages();

        // A handler created with no arguments is bound to the current thread's looper, so the
        // poll, the permission request and moveOn all run on the UI thread.
        Handler handler = new Handler();
        /* Check every 2 seconds whether images are still being fetched */
        final Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                // Once fetching has stopped, the poll ends; otherwise it schedules itself again.
                // On API 22 and below, storage permission is granted at install, so no runtime
                // request is made.
                if (getImages_SERVER_DEAD_FOR_NOW.areWeGettingImages == false) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) { /* 22 */
                        moveOn();
                    } else {
                        requestPermisions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    handler.postDelayed(this, 2000);
                }
            }
        };
        // The first check runs on the next pass of the message queue, not after 2 seconds.
        handler.post(runnableCode);
    }

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    static final int PERMISSIONS_CODE = 1;

    /**
     * Returns true when the permission is already held, and in that case calls moveOn itself.
     * Returns false once a request has been started; the answer then comes to
     * onRequestPermissionsResult. The poll ignores the returned value.
     */
    private boolean requestPermisions(String permision) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(this, permision) == PackageManager.PERMISSION_DENIED) {
            // onRequestPermissionsResult answers only PERMISSIONS_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
            result = false;
        } else {
            moveOn();
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    moveOn();
                } else { // in case user disallow permision
                    Toast msg = Toast.makeText(context, context.getString(R.string.permissionInfo), Toast.LENGTH_LONG);
                    TextView vv = (TextView) msg.getView().findViewById(android.R.id.message);
                    // Guarded because the toast view may not hold that id, and setGravity on null
                    // would throw.
                    if (vv != null) vv.setGravity(Gravity.CENTER);
                    msg.show();
                    // After the toast, this activity is relaunched with CLEAR_TOP, so onCreate
                    // runs again and asks for the permission once more. After "never ask again"
                    // the system denies each request at once, so the app closes instead.
                    Handler handler = new Handler();
                    // The 2.5 second delay lets the toast be read before the screen closes or
                    // restarts.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity_1_Start.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                finish();
                                return;
                            }
                            Intent intent = new Intent(MainActivity_1_Start.this, MainActivity_1_Start.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, 2500);

                }
                return;
            }
        }
    }

    /**
     * Waits 1.5 seconds, then finishes this screen before opening the grid, so the start screen is
     * not left on the back stack.
     */
    public void moveOn () {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(MainActivity_1_Start.this, MainActivity_2_GridView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, 1500);
    }


    /**
     * Rebuilds only an empty list, so repeated calls from the grid's onCreate and onResume keep
     * the current shuffled order and leave the fetch flag alone. The object created first is not
     * kept; the static initBaseWalls does the filling.
     */
    public static void loadImages() {

        new getImages_LOCAL(context);

        if (mThumbIds.isEmpty()) {
            getImages_LOCAL.initBaseWalls(mThumbIds);

        }
    }

}
