/*
 * Shows one wallpaper at a time, full screen, from the shared path list
 * MainActivity_1_Start.mThumbIds, starting at a random entry. Horizontal flings on the image move
 * the index pos back or forward with wrap-around, reload the view, and keep path equal to the
 * entry at pos. A long press passes the current path to MainActivity_2_GridView.goForCropping.
 * When the crop returns through onActivityResult, its output Uri is set as the wallpaper. A
 * one-time instruction dialog is guarded by a flag in the tutorial_DB preferences, and the path
 * list is reloaded on every resume.
 */
package com.miretra.d2walls.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soundcloud.android.crop.Crop;
import com.miretra.d2walls.GetWallsAndAdsThings.monetizationClass;
import com.miretra.d2walls.R;
import com.miretra.d2walls.imageLoadingAndWallSetting.imageLoadingClass;
import com.miretra.d2walls.imageLoadingAndWallSetting.setWallpapersClass;
import com.miretra.d2walls.utilities.commonClass;

import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class MainActivity_3_FullView extends Activity {

    static final int PERMISSIONS_CODE = 1;

    ImageView image;
    private Context context;
    private commonClass cc = new commonClass(this);
    /**
     * Index into mThumbIds of the image on screen; onCreate and the fling handler write it, and
     * both keep path equal to the entry at this index.
     */
    int pos = 0;
    /**
     * Path currently displayed; the long press sends it to cropping, so it has to follow pos.
     */
    String path  ="";

    private String tag = "**Template wallpapers**";

/*
    =====================================================================================================================
    ============================================== Buttons ==============================================
    =====================================================================================================================
*/
    void buttons() {
        // The detector feeds GestureListener, whose fling and long-press callbacks read and change
        // pos and path on this activity.
        final GestureDetector gdt = new GestureDetector(this, new GestureListener());

        // Assigns the field that onCreate and the fling handler load images into, so buttons() has
        // to run before the first image load in onCreate.
        image = (ImageView) findViewById(R.id.imageView);
        image.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // When the detector reports an event as handled, false is returned. Every
                    // other event returns true, including the down event, for which
                    // SimpleOnGestureListener reports false. That keeps the view receiving the
                    // rest of the gesture, so flings and long presses can be detected.
                    if (gdt.onTouchEvent(event))
                        return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Velocity from GestureDetector is in pixels per second; the distance is horizontal pixels
         * between the down and up events.
         */
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        private static final int SWIPE_MIN_DISTANCE = 120;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Finger moved left more than 120 px, fast enough: step back one entry, wrapping
                // from the first to the last. With 5 paths and pos 0, pos becomes 4. Vertical or
                // slow flings match neither branch and change nothing.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {


                    if (pos == 0){
                        pos = MainActivity_1_Start.mThumbIds.size()-1;
                        path = MainActivity_1_Start.mThumbIds.get(pos);
                        try {imageLoadingClass.setImageToView_loading(path, image);} catch (Exception e) {e.printStackTrace();}
                    } else {
                        pos--;
                        path = MainActivity_1_Start.mThumbIds.get(pos);
                        try {imageLoadingClass.setImageToView_loading(path, image);} catch (Exception e) {e.printStackTrace();}
                    }

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {


                    // Finger moved right: step forward, wrapping from the last entry to 0. With 5
                    // paths and pos 4, pos becomes 0.
                    if (pos == MainActivity_1_Start.mThumbIds.size()-1){
                        pos = 0;
                        path = MainActivity_1_Start.mThumbIds.get(pos);
                        try {imageLoadingClass.setImageToView_loading(path, image);} catch (Exception e) {e.printStackTrace();}
                    } else {
                        pos++;
                        path = MainActivity_1_Start.mThumbIds.get(pos);
                        try {imageLoadingClass.setImageToView_loading(path, image);} catch (Exception e) {e.printStackTrace();}
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here lands in this catch, starts again at the first image and
                // reloads the list. That includes an index out of range after the list changed,
                // and get(-1) on an empty list.
                pos = 0;
                MainActivity_1_Start.loadImages();
            }


            // The fling is reported as not consumed; the image has already changed either way.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            try{
                // Clears the stored slide-show state before cropping starts; the crop result comes
                // back to onActivityResult under Crop.REQUEST_CROP.
                commonClass.clearSlideShow(context);
                MainActivity_2_GridView.goForCropping(path, context);
            } catch (Exception ex){ ex.printStackTrace(); }
        }
    }

/*
    =====================================================================================================================
    ============================================== Instruction dialog ==============================================
    =====================================================================================================================
*/

    void showInstructions() {
        // Flag 0, also the default when the key is absent, means the dialog has not been shown. It
        // is set to 1 as soon as the dialog shows, so it appears only once until these preferences
        // are cleared.
        int f = getSharedPreferences("tutorial_DB", 0).getInt("full_view_tutorial", 0);
        if (f == 0) {
            // Posted 100 ms later on the handler of the current thread, so the dialog is built
            // after onCreate has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.fullview_instruction_dialog);

                    LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.dismissButton);
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                    SharedPreferences.Editor edit = context.getSharedPreferences("tutorial_DB", 0).edit();
                    edit.putInt("full_view_tutorial", 1);
                    // commit writes synchronously, so the flag is stored before run returns.
                    edit.commit();
                }
            }, 100L);
        }
    }

/*
    =====================================================================================================================
    ============================================== Main oncreate ==============================================
    =====================================================================================================================
*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_fullview);

        // The long-press handler, the dialog runnable and onActivityResult all use context.
        context = this;

        /************************ Buttons *************************/
        buttons();

        /*******************************Monetization******************************/
        monetizationClass.loadAndShowBanner_admob(this);

        /******************************* Instructions ******************************/
        showInstructions();

        /******************************* getting Images ******************************/
        MainActivity_1_Start.loadImages();

        /******************************* Show random image ******************************/
        Random random = new Random();
        int pp = 0;
        // nextInt(0) throws IllegalArgumentException on an empty list. The catch retries only when
        // entries exist, so otherwise pp stays 0. With 10 paths, pp falls in 0..9.
        try{
             pp = random.nextInt(MainActivity_1_Start.mThumbIds.size());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if(MainActivity_1_Start.mThumbIds.size() > 0)
                pp = random.nextInt(MainActivity_1_Start.mThumbIds.size());
        }
        pos = pp;
        // An empty list leaves pos 0 and path "". A later fling then fails in get(), reloads
        // the list and starts again at 0.
        if(MainActivity_1_Start.mThumbIds.size() > 0)
        path = MainActivity_1_Start.mThumbIds.get(pp);
        else path = "";

        // Loads into the view found in buttons(); a failed load is only logged.
        try {imageLoadingClass.setImageToView_loading(path, image);} catch (Exception e) {e.printStackTrace();}

    }

/*
    =====================================================================================================================
    ============================================== after cropping and save image ==============================================
    =====================================================================================================================
*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only crop results are handled; a cancelled crop sets nothing.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {

                final Uri path = Crop.getOutput(data);
                // A null output returns before super.onActivityResult runs.
                if (path == null) {
                    return;
                }

                // context is this activity, so the cast holds.
                setWallpapersClass.setWallpaper(path, (Activity) context);

            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

/*
    =====================================================================================================================
    ============================================== Default over =======================================================
    =====================================================================================================================
*/

    public void onResume() {
        super.onResume();
        // Refreshes the shared list without adjusting pos; an index that is now out of range ends
        // up in the fling catch.
        MainActivity_1_Start.loadImages();
    }


    public void onPause() {
        super.onPause();

    }

    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }
}
