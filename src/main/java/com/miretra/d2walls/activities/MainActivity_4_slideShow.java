/*
 * Builds a queue of wallpaper paths for a timed slide show. startB seeds three random paths, and
 * each grid tap adds one more; every added path goes into list, is counted in current_walls and
 * gets a thumbnail in the horizontal strip host. The interval button cycles the period. The start
 * button rebuilds the alarm and notification parts, then posts an ongoing notification, stores the
 * queue in the slideShowRotation preferences and sets a repeating alarm that starts the
 * changeBackground service. Tapping the notification starts cancelWallpaperShow.
 */
package com.miretra.d2walls.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miretra.d2walls.GetWallsAndAdsThings.monetizationClass;
import com.miretra.d2walls.R;
import com.miretra.d2walls.imageLoadingAndWallSetting.ImageAdapter;
import com.miretra.d2walls.imageLoadingAndWallSetting.imageLoadingClass;
import com.miretra.d2walls.slide_show.cancelWallpaperShow;
import com.miretra.d2walls.slide_show.changeBackground;
import com.miretra.d2walls.utilities.commonClass;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity_4_slideShow extends Activity {

    Context context;
    private commonClass cc = new commonClass(this);
    /**
     * Queued paths in the order added; putInDB writes them out.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private HorizontalScrollView hsvimg;
    private LinearLayout host;
    /**
     * Kept equal to list.size(): incremented beside every list.add and reset together with
     * list.clear. It is stored as Count.
     */
    private int current_walls = 0;
    /**
     * Set by preCreateAlarmToScare. i and pi start changeBackground on each alarm;
     * intentNotification and pIntentNotification start cancelWallpaperShow when the notification
     * is tapped.
     */
    private Intent i, intentNotification;
    private AlarmManager am;
    private PendingIntent pi, pIntentNotification;
    /**
     * Alarm period in milliseconds, starting at one minute; only the interval button changes it.
     */
    private int interval = 1000 * 60;
    /**
     * Set together with mBuilder in preCreateAlarmToScare and used by createNotification.
     */
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private String tag = "**Template wallpapers**";
    private TextView textView_interval;

/*
    =====================================================================================================================
    ============================================== Instruction dialog ==============================================
    =====================================================================================================================
*/

    void showInstructions() {
        // Same show-once pattern as the full view, with its own key wall_view_tutorial in
        // tutorial_DB.
        int f = getSharedPreferences("tutorial_DB", 0).getInt("wall_view_tutorial", 0);
        if (f == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A failure before the flag is written leaves it at 0, so the dialog is tried
                    // again on the next onCreate.
                    try {
                        final Dialog dialog = new Dialog(MainActivity_4_slideShow.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.slide_show_instructions);

                        LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.dismissButton);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                        SharedPreferences.Editor edit = context.getSharedPreferences("tutorial_DB", 0).edit();
                        edit.putInt("wall_view_tutorial", 1);
                        edit.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100L);
        }
    }

/*
    ===============================================================================================================
    ===================================================== Start button ===========================================
    ===============================================================================================================
 */

    void startB() {
        try {

            // Refreshes mThumbIds, then queues three independently chosen random paths, so the
            // same path can be queued more than once.
            MainActivity_1_Start.loadImages();
            for (int j = 0; j < 3; j++) {
                Random r = new Random();
                // On an empty list, nextInt(0) throws IllegalArgumentException, which the catch
                // below handles, and nothing is queued.
                int i = r.nextInt(MainActivity_1_Start.mThumbIds.size());

                ImageView image = new ImageView(context);
                // Sized from commonClass, which onCreate fills from the screen size before calling
                // startB.
                image.setLayoutParams(new AbsListView.LayoutParams(commonClass.iwidth, commonClass.iheight));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(0, 0, 0, 0);

                current_walls = current_walls + 1;

                // Concatenation with "" turns the entry into a String; a null entry would become
                // "null".
                String sr = "" + MainActivity_1_Start.mThumbIds.get(i);

                list.add(sr);

                imageLoadingClass.setImageToView_loading(sr, image);

                // The strip shows thumbnails in the same order as list.
                host.addView(image);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slide_show);

        context = this;

        // Must run before startB and the grid clicks, which size their thumbnails from
        // commonClass.iwidth and iheight.
        commonClass.setListViewImagesSize_FROM_screenSize();

        hsvimg = (HorizontalScrollView) findViewById(R.id.hsvimg);
        host = (LinearLayout) findViewById(R.id.host);

        // The views looked up here are used by buttons(), startB and the grid listener, so the
        // lookups come first. preCreateAlarmToScare also runs in onCreate, so mBuilder and
        // mNotificationManager exist before any notification is posted.
        textView_interval = (TextView) findViewById(R.id.timeInterval);

        /************************ Buttons *************************/
        buttons();

        /*******************************Monetization******************************/
        monetizationClass.loadAndShowBanner_admob(this);

        /******************************* start ******************************/
        startB();

        /******************************* Instructions ******************************/
        showInstructions();

        /******************************* creating alarms etc. ******************************/
        preCreateAlarmToScare();

        /******************************* LOAD GridView ******************************/
        GridView gv = (GridView) findViewById(R.id.gridView_inSlideShow);

        ImageAdapter imAdapter = new ImageAdapter(this, context);
        // Called before setAdapter, so the grid has no attached adapter yet when it is notified.
        imAdapter.notifyDataSetChanged();
        gv.invalidateViews();
        gv.setAdapter(imAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {

                ImageView image = new ImageView(context);
                image.setLayoutParams(new AbsListView.LayoutParams(commonClass.iwidth, commonClass.iheight));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(0, 0, 0, 0);

                current_walls = current_walls + 1;

                // The tapped position is used directly as an index into mThumbIds.
                String sr = "" + MainActivity_1_Start.mThumbIds.get(position);
                list.add(sr);

                imageLoadingClass.setImageToView_loading(sr, image);

                host.addView(image);

                // Posting defers the scroll until after the layout that addView triggers, so the
                // new thumbnail is inside the scroll range.
                hsvimg.post(new Runnable() {
                    public void run() {
                        hsvimg.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
            }
        });

    }

/*
    =====================================================================================================================
    ============================================== Put in shared preference ==============================================
    =====================================================================================================================
*/

    void putInDB() {
        // Stores Count plus one key per path, IntValue_0 to IntValue_(n-1). Keys at index Count
        // and above, left from an earlier and longer list, are not removed. commit writes
        // synchronously, so the data is in place before setServiceAlarm runs.
        SharedPreferences.Editor edit = context.getSharedPreferences("slideShowRotation", 0).edit();
        edit.putInt("Count", current_walls);

        int i = 0;
        for (String s : list) {
            edit.putString("IntValue_" + i, s);
            i++;
        }
        // firstTime is written as true on every save.
        edit.putBoolean("firstTime", true);
        edit.commit();
    }

    void putWhichWall(int p) {
        SharedPreferences.Editor edit = context.getSharedPreferences("slideShowRotation", 0).edit();
        // Start position of the show; the start button writes 0 through here.
        edit.putInt("whichWall", p);
        edit.commit();
    }

/*
    =====================================================================================================================
    ============================================== Get in shared preference ==============================================
    =====================================================================================================================
*/

    int[] getFromDB() {
        // Returns an array of length Count, with each IntValue_i string parsed as an int. A
        // missing key defaults to its own index, so a missing IntValue_2 gives 2. A Count of 0
        // gives an empty array.
        SharedPreferences prefs = context.getSharedPreferences("slideShowRotation", 0);
        int count = prefs.getInt("Count", 0);

        int d[] = new int[count];

        for (int i = 0; i < count; i++) {
            d[i] = Integer.parseInt(prefs.getString("IntValue_" + i, "" + i));
        }
        return d;
    }

/*
    =====================================================================================================================
    ============================================== Buttons ==============================================
    =====================================================================================================================
*/

    void buttons() {

        LinearLayout timeInterval = (LinearLayout) findViewById(R.id.l11);
        timeInterval.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Cycles 1, 5, 15, 30 and 60 min, then 3, 6 and 12 hrs, then back to 1 min.
                // interval only ever takes these values, so one case always matches. Hour labels
                // divide by 3,600,000, so 10,800,000 ms shows " 3 hrs". 12 hrs is 43,200,000 ms,
                // well inside int range.
                switch (interval) {
                    case (60000):
                        interval = 60000 * 5;
                        textView_interval.setText(" " + interval / 1000 / 60 + " mins");
                        break;
                    case (1000 * 60 * 5):
                        interval = 1000 * 60 * 15;
                        textView_interval.setText(" " + interval / 1000 / 60 + " mins");
                        break;
                    case (60000 * 15):
                        interval = 60000 * 30;
                        textView_interval.setText(" " + interval / 1000 / 60 + " mins");
                        break;
                    case (60000 * 30):
                        interval = 60000 * 60;
                        textView_interval.setText(" " + interval / 1000 / 60 + " mins");
                        break;
                    case (60000 * 60):
                        interval = 60000 * 60 * 3;
                        textView_interval.setText(" " + interval / 60 / 60 / 1000 + " hrs");
                        break;
                    case (60000 * 60 * 3):
                        interval = 60000 * 60 * 6;
                        textView_interval.setText(" " + interval / 60 / 60 / 1000 + " hrs");
                        break;
                    case (60000 * 60 * 6):
                        interval = 60000 * 60 * 12;
                        textView_interval.setText(" " + interval / 60 / 60 / 1000 + " hrs");
                        break;
                    case (60000 * 60 * 12):
                        interval = 60000 * 1;
                        textView_interval.setText(" " + interval / 60 / 1000 + " min");
                        break;
                }
            }

        });

        LinearLayout removeAddedImagesInStack = (LinearLayout) findViewById(R.id.l33);
        removeAddedImagesInStack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Clears the stored show, then the queue, the count and the strip together so they
                // stay in step.
                commonClass.clearSlideShow(context);
                list.clear();
                current_walls = 0;
                host.removeAllViews();

                Toast toast = Toast.makeText(context, context.getString(R.string.wallListCleaned), Toast.LENGTH_SHORT);
                // The message view may be absent, hence the null check before centring.
                TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                if (text != null) text.setGravity(Gravity.CENTER);
                toast.show();

            }
        });

        LinearLayout startTheSlideShow = (LinearLayout) findViewById(R.id.l44);
        startTheSlideShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Rebuilt on every press so the notification text uses the interval chosen now,
                // not the one from onCreate. FLAG_CANCEL_CURRENT replaces earlier PendingIntents
                // that share the same request codes.
                preCreateAlarmToScare();

                // Nothing queued: only a toast, with no alarm and no stored list.
                if (current_walls == 0) {

                    Toast toast = Toast.makeText(context, context.getString(R.string.emptyList), Toast.LENGTH_SHORT);
                    TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (text != null) text.setGravity(Gravity.CENTER);
                    toast.show();

                } else {

                    Toast toast = Toast.makeText(context, context.getString(R.string.wallShowSet), Toast.LENGTH_LONG);
                    TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (text != null) text.setGravity(Gravity.CENTER);
                    toast.show();

                    // Order matters: the queue and start index are committed before the alarm is
                    // set, because its first firing can come at once.
                    createNotification();
                    putInDB();
                    putWhichWall(0);
                    setServiceAlarm(interval);
                    finish();

                    // Also moves the task behind others, so the user leaves the app screen.
                    moveTaskToBack(true);

                }

            }
        });

        LinearLayout toGridView = (LinearLayout) findViewById(R.id.l1);
        toGridView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        LinearLayout toFullView = (LinearLayout) findViewById(R.id.l2);
        toFullView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent fullScreen = new Intent(context, MainActivity_3_FullView.class);
                // NEW_TASK with CLEAR_TASK removes the activities already in the task, so the full
                // view becomes its root.
                fullScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(fullScreen);

            }
        });

        LinearLayout wexMenu = (LinearLayout) findViewById(R.id.l3);
        wexMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                commonClass.wexDialog(context);
                commonClass.showDialog();

            }
        });

        LinearLayout toSlideShow = (LinearLayout) findViewById(R.id.l4);
        toSlideShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Already on this screen, so only a toast is shown.
                Toast toast = Toast.makeText(context, context.getString(R.string.inWallshow), Toast.LENGTH_SHORT);
                TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                if (text != null) text.setGravity(Gravity.CENTER);
                toast.show();

            }
        });

    }

/*
    =====================================================================================================================
    ============================================== notificationing ==============================================
    =====================================================================================================================
*/

    void createNotification() {
        // Id 555 is fixed, so posting again replaces the earlier notification. mBuilder and
        // mNotificationManager must already be set by preCreateAlarmToScare.
        mNotificationManager.notify(555, mBuilder.build());

    }

/*
    =====================================================================================================================
    ============================================== setting background after interval time ==============================================
    =====================================================================================================================
*/

    void setServiceAlarm(int interval) {
        // A trigger time of 0 on the ELAPSED_REALTIME clock is already past, so the first alarm
        // fires right away and then repeats every interval ms. This clock type does not wake a
        // sleeping device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, interval, pi);

    }

/*
    =====================================================================================================================
    ============================================== prepare alarm manager ==============================================
    =====================================================================================================================
*/

    void preCreateAlarmToScare() {
        i = new Intent(this, changeBackground.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 identifies the changeBackground PendingIntent.
        pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        intentNotification = new Intent(this, cancelWallpaperShow.class);
        intentNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentNotification.putExtra("shit", 1);
        // Request code 555 identifies the cancelWallpaperShow PendingIntent that the notification
        // opens when tapped.
        pIntentNotification = PendingIntent.getService(this, 555, intentNotification, PendingIntent.FLAG_CANCEL_CURRENT);

        // Content info always shows minutes from the current interval, so 3 hrs (10,800,000 ms)
        // reads "180 min".
        mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_menu_slideshow)
                .setContentTitle(context.getString(R.string.nTitle))
                .setContentInfo(context.getString(R.string.nInterval) + " " + interval / 1000 / 60 + " min")
                .setContentText(context.getString(R.string.nInfo))
                .setOngoing(true)
                .setContentIntent(pIntentNotification);

        // Gets an instance of the NotificationManager service
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

/*
    =====================================================================================================================
    ============================================== Default over =======================================================
    =====================================================================================================================
*/

    public void onResume() {

        super.onResume();
        // Reloads the shared path list that startB and the grid clicks index into.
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
