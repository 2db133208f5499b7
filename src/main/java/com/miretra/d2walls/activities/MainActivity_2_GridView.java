/*
 * Main wallpaper grid. onCreate sets up the wallpaper and image loader helpers, sizes, a banner ad
 * and the menu buttons. It then makes sure the shared id list is filled, starts the promo check
 * and binds the grid through ImageAdapter. A tapped tile's id is read from
 * MainActivity_1_Start.mThumbIds by position, and goForCropping opens a dialog from it. The dialog
 * can set the wallpaper directly, start a square or 16:10 crop, or save the image into the public
 * folder. A finished crop returns to onActivityResult, which sets the cropped file as the
 * wallpaper.
 */
package com.miretra.d2walls.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soundcloud.android.crop.Crop;
import com.miretra.d2walls.GetWallsAndAdsThings.monetizationClass;
import com.miretra.d2walls.R;
import com.miretra.d2walls.imageLoadingAndWallSetting.ImageAdapter;
import com.miretra.d2walls.imageLoadingAndWallSetting.imageLoadingClass;
import com.miretra.d2walls.imageLoadingAndWallSetting.setWallpapersClass;
import com.miretra.d2walls.utilities.Animations;
import com.miretra.d2walls.utilities.commonClass;
import com.miretra.d2walls.utilities.staticURLs;
import com.miretra.wexpromo.wexPromo_fromNotification_ONLINE;

import java.io.File;

public class MainActivity_2_GridView extends Activity {
    /**
     * Static copy of the latest instance. goForCropping and the listeners read it and cast it to
     * Activity for ads, setting the wallpaper and launching the crop.
     */
    public static Context context;
    private static String tag = "**Template wallpapers**";
    static Animations animations = new Animations();
    /**
     * Static so the buttons inside goForCropping can dismiss it; each tap replaces it with a new
     * dialog.
     */
    public static Dialog wallpaper_click_dialog;
    /**
     * Counts grid taps since the last interstitial, cycling 0, 1, 2.
     */
    static int adCounter = 0;
    /**
     * Entry of the id list for the last tapped tile, set by the grid click listener.
     */
    String path = "";
    private commonClass cc = new commonClass(this);

    /**
     * Must run after setContentView: each view is looked up in the current layout, and a missing
     * id would give null and throw on setOnClickListener.
     */
    void buttons() {

        LinearLayout gridView = (LinearLayout) findViewById(R.id.l1);
        gridView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The grid is already the current screen, so this button only shows a centered
                // toast.
                Toast msg = Toast.makeText(context, context.getString(R.string.inGridView), Toast.LENGTH_SHORT);
                TextView vv = (TextView) msg.getView().findViewById(android.R.id.message);
                if(vv != null) vv.setGravity(Gravity.CENTER);
                msg.show();
            }
        });
        LinearLayout fullView = (LinearLayout) findViewById(R.id.l2);
        fullView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(context, MainActivity_3_FullView.class);
                startActivity(intent);
            }

        });

        LinearLayout wexMenu = (LinearLayout) findViewById(R.id.l3);
        wexMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                commonClass.wexDialog(MainActivity_2_GridView.this);
                commonClass.showDialog();
            }

        });

        LinearLayout slideShowView = (LinearLayout) findViewById(R.id.l4);
        slideShowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(context, MainActivity_4_slideShow.class);
                startActivity(i);
            }

        });

        /**
         *
         * Launching facebook URL on click
         */
        LinearLayout facebookButton = (LinearLayout) findViewById(R.id.facebookB);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(context);
                facebookIntent.setData(Uri.parse(facebookUrl));
                // Starts only if some installed app can handle the Uri, so startActivity cannot
                // throw ActivityNotFoundException here.
                if (facebookIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(facebookIntent);
                }
            }
        });

        LinearLayout toWexWebsite = (LinearLayout) findViewById(R.id.goWexWebsite);
        toWexWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Any failure to open the site is printed and ignored, leaving the screen as
                    // it is.
                    try {
                        Intent browserIntent_1 = new Intent(Intent.ACTION_VIEW, Uri.parse(staticURLs.wexWebsite_URL));
                        startActivity(browserIntent_1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

            }
        });

    }

    public String getFacebookPageURL(Context context) {
        String FACEBOOK_URL = staticURLs.FACEBOOK_URL;
        String FACEBOOK_PAGE_ID = staticURLs.FACEBOOK_PAGE_ID;
        PackageManager packageManager = context.getPackageManager();
        String s;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                s = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                s = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            s = FACEBOOK_URL; //normal web url
        }
        return s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before setContentView, because window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;

        new setWallpapersClass(context);

        new imageLoadingClass(context);

        setContentView(R.layout.activity_main_gridview);
        /**
         * setting all  sizes -
         */

        commonClass.setListViewImagesSize_FROM_screenSize();

        // The cast holds because the static context was just set to this activity.
        monetizationClass.loadAndShowBanner_admob((Activity) context);

        buttons();

        // Refills the shared list only if it is empty, which covers a grid created in a process
        // where the start screen has not filled it.
        MainActivity_1_Start.loadImages();

        String atm_package = getApplicationContext().getPackageName();
        wexPromo_fromNotification_ONLINE wexPromo_ONLINE = new wexPromo_fromNotification_ONLINE(context, atm_package);
        wexPromo_ONLINE.execute_WEX();

        GridView gv = (GridView) findViewById(R.id.gridView);

        // Instance of Image Adapter Class
        final ImageAdapter imAdapter = new ImageAdapter(this, context);
        imAdapter.notifyDataSetChanged();
        gv.invalidateViews();
        gv.setAdapter(imAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

                commonClass.clearSlideShow(context);
                // Position maps straight into the shared list, so the adapter must show tiles in
                // that list's order.
                path = MainActivity_1_Start.mThumbIds.get(position);
                try {
                    goForCropping(path, context);
                    // interstitial ad on every third click
                    if (adCounter == 2) {
                        // Traced: taps 1 and 2 raise the counter to 1 and 2; tap 3 sees 2, resets
                        // it to 0 and shows the ad.
                        adCounter = 0;
                        monetizationClass.showInterAd_admob();
                    } else {
                        adCounter++;
                    }
                }
                catch (NullPointerException e) {
                    // A NullPointerException from the dialog setup or the ad call is only printed
                    // to standard output. After such a throw the counter step is skipped.
                    System.out.print("NullPointerException caught");
                }
            }
        });
    }

    /**
     * Method for cropping image.
     *
     * @param path
     * @param context //mcontext of activity
     * @return
     */
    public static boolean goForCropping(final String path, final Context context) {
        /**
         * Folder where all cropped images will be saved - comman for any picture.
         */
        final File dir = new File(staticURLs.DIR_TO_save_IMAGES_PUBLIC);
        // mkdir makes only the last folder of the path, and its boolean result is ignored.
        if (!dir.exists())
            dir.mkdir();


        // Every crop writes to this one file, so each new crop replaces the previous one.
        final Uri destination = Uri.fromFile(new File(dir, "cropped_part_of_some_image.jpg"));
        final String finalPath;

        if ( path.matches("\\d+") ) { //check for int to know if that is id of image taken from reources
            finalPath = "drawable://" + path; //make imegeLoader work with drawable resources
        } else {
            finalPath = path;
        }


        final Uri finalMyURI = Uri.parse( finalPath );
        // The crop screen opens a resource by its id, any other image by its own Uri.
        final Uri cropURI = path.matches("\\d+") ? Uri.parse("android.resource://" + staticURLs.PACKAGE_NAME + "/" + path) : finalMyURI;

        // A new dialog is built on every tap and stored in the static field so its own buttons can
        // dismiss it.
        wallpaper_click_dialog = new Dialog(context);
        wallpaper_click_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wallpaper_click_dialog.setContentView(R.layout.wallpaper_clicked_dialog);
        Button autoCrop = (Button) wallpaper_click_dialog.findViewById(R.id.autocrop);
        //Animations for fading in Crop buttons on click.
        animations.alphaAnimation(0, 1, 400, autoCrop);
        // Sets the wallpaper straight from the loader Uri without cropping, then closes the
        // dialog.
        autoCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setWallpapersClass.setWallpaperAutomatic( finalMyURI , (Activity) context);
                wallpaper_click_dialog.dismiss();
            }
        });

        Button portraitCrop = (Button) wallpaper_click_dialog.findViewById(R.id.portraitCrop);

        //Animations for fading in Crop buttons on click.
        animations.alphaAnimation(0, 1, 400, portraitCrop);
        portraitCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Loads the image through the shared loader and starts the 1:1 crop only when
                // loading completes. SimpleImageLoadingListener does nothing on failure or cancel,
                // so then no crop starts.
                imageLoadingClass.imageLoader.loadImage( String.valueOf(finalMyURI), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        // The crop library starts its screen for a result, which comes back with
                        // Crop.REQUEST_CROP to onActivityResult of the activity in context.
                        Crop.of(cropURI, destination).withAspect(1, 1).start((Activity) context);
                    }
                });


                // Dismissed before loading completes; the crop screen opens later from the
                // callback.
                wallpaper_click_dialog.dismiss();
            }
        });


        Button landscapeCrop = (Button) wallpaper_click_dialog.findViewById(R.id.landscapeCrop);

        //Animations for fading in Crop buttons on click.
        animations.alphaAnimation(0, 1, 400, landscapeCrop);
        landscapeCrop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageLoadingClass.imageLoader.loadImage( String.valueOf(finalMyURI), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Same flow as the portrait button, but with a 16:10 aspect ratio.
                        Crop.of(cropURI, destination).withAspect(16, 10).start((Activity) context);
                    }
                });


                wallpaper_click_dialog.dismiss();
            }
        });
        /**
         * Setup for adding image to gallery button (also from drawables).
         */
        Button toGalery = (Button) wallpaper_click_dialog.findViewById(R.id.downloadAndAddToGalery);

        //Animations for fading in save to Galery button on click.
        animations.alphaAnimation(0, 1, 400, toGalery);
        toGalery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageLoadingClass.imageLoader.loadImage( String.valueOf(finalMyURI), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        String fileName = String.valueOf(finalMyURI).substring(String.valueOf(finalMyURI).lastIndexOf('/') + 1);

                        // resource id -> resource entry name; any other image keeps its own name
                        if (fileName.matches("\\d+")) {
                            // Turns the id into its full resource name of the form
                            // package:type/entry and keeps only the entry after the slash.
                            // getResourceName throws Resources.NotFoundException for an unknown
                            // id.
                            int resId = Integer.parseInt(fileName);
                            fileName = context.getResources().getResourceName(resId);
                            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                        }

                        // A null result from the save stops here, so the saved message shows only
                        // after a save that returned a Uri.
                        if (imageLoadingClass.getImageUriAndSaveItInGallery(context, loadedImage, dir.toString(), fileName) == null) return;

                        Toast msg = Toast.makeText(context, R.string.imageSavedToGalleryMsg, Toast.LENGTH_LONG);
                        TextView vv = (TextView) msg.getView().findViewById(android.R.id.message);
                        if (vv != null) vv.setGravity(Gravity.CENTER);

                        msg.show();
                    }


                });

                // Dismissed at once. Saving and, once saved, the toast happen when loading completes.
                wallpaper_click_dialog.dismiss();
            }
        });

        wallpaper_click_dialog.show(); //final call to show dialog with buttons
        // Always true; the grid listener does not use the result.
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only a successful result for the crop library's request code is handled; every other
        // result goes straight to the superclass.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri path = Crop.getOutput(result);
            // Without an output Uri the wallpaper stays unchanged, and the superclass call below
            // is skipped.
            if (path == null) {

                return;
            }

            // Sets the cropped file written to the shared destination as the wallpaper.
            setWallpapersClass.setWallpaper(path, (Activity) context);


        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills only when the shared list is empty, so coming back to the grid keeps the current
        // order.
        MainActivity_1_Start.loadImages();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }
}
