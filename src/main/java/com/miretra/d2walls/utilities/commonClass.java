package com.miretra.d2walls.utilities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretra.d2walls.R;
import com.miretra.d2walls.slide_show.changeBackground;
import com.miretra.wexpromo.wexPromo_fromInApp;

import java.net.InetAddress;

/**
 * The static members use the inherited Context constants MODE_PRIVATE, ALARM_SERVICE and
 * NOTIFICATION_SERVICE.
 */
public class commonClass extends Activity{

    /* commonClass => static variables and functions that may be used later globaly across the app. 
    */
    static AlarmManager am; static Intent i; static PendingIntent pi;
    private static Context context; private static String tag = "debug common class";

    public commonClass(Context context){
      // Writes a static field, so the context from the latest instance is the one every static
      // method here sees.
      this.context = context;
    }


    /* clearSlideShow => stop the slideShowRotation so that cancel it.
    * Simply deactivates (cancel) all the notifications sent from this service.
    * return void
    */
     public static void clearSlideShow(Context context){
       /* Clear list of images from ShredPreferences
       */
      SharedPreferences.Editor edit = context.getSharedPreferences("slideShowRotation", MODE_PRIVATE).edit();
      // clear() removes every key in "slideShowRotation", including Count and whichWall. A later
      // changeBackground run then reads an empty list.
      edit.clear();
      edit.commit();

      // should cancel alarm menager.
      i = new Intent(context, changeBackground.class);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // AlarmManager.cancel only removes alarms whose PendingIntent matches this one in component,
      // action, data and request code 0.
      pi = PendingIntent.getService(context, 0, i, 0);
      am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
      if(am!=null) {
         am.cancel(pi);
       }

       NotificationManager notifyManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
       // Id 555 has to equal the id the slideshow notification was posted with, or nothing is
       // removed.
       notifyManager.cancel(555);
     }


    /* setListViewImagesSize_FROM_screenSize() => reads the width and the height of the device screen.
    * Will be Used for the ImageAdapter to resize the ImageView to the proper size for different screen sizes.
    * return void
    */
   public static int iwidth = 0;
   public static int iheight = 0;

    public static void setListViewImagesSize_FROM_screenSize(){
        // Needs the last context given to the constructor to be an Activity; otherwise the cast
        // throws.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        int swidth  = display.getWidth();   // deprecated
        int sheight = display.getHeight();  // deprecated
        // width is 1/3 of the screen width, height is 1/4 of the screen height
        iwidth = swidth / 3;
        iheight = sheight / 4;
    }


    /* wexDialog => show a modal dialog with icons for app_to_download, share and email.
    * return void
    */
    public static Dialog wex_dialog = null;
    public static void wexDialog(Context ct){
        wex_dialog = new Dialog(ct);
        wex_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wex_dialog.setContentView(R.layout.wex);

        // the dialog items are looked up every time the dialog is created.
        LinearLayout email = (LinearLayout)wex_dialog.findViewById(R.id.email); LinearLayout moreApps = null; LinearLayout share = (LinearLayout)wex_dialog.findViewById(R.id.share); LinearLayout rateThisApp = (LinearLayout)wex_dialog.findViewById(R.id.rateThisApp);

        wexPromo_fromInApp _wexPromo_fromInApp = new wexPromo_fromInApp(ct, (Activity) ct, email, moreApps, rateThisApp, share);
        _wexPromo_fromInApp.build();

        // animated copyrights dialog.
        final LinearLayout t1 = (LinearLayout)wex_dialog.findViewById(R.id.tab1); final LinearLayout t2 = (LinearLayout)wex_dialog.findViewById(R.id.tab2);
        final LinearLayout l1 = (LinearLayout)wex_dialog.findViewById(R.id.l1); final LinearLayout l2 = (LinearLayout)wex_dialog.findViewById(R.id.l2); final LinearLayout l3 = (LinearLayout)wex_dialog.findViewById(R.id.l3); final LinearLayout l4 = (LinearLayout)wex_dialog.findViewById(R.id.l4); final LinearLayout back = (LinearLayout)wex_dialog.findViewById(R.id.back);
        final TextView dtext = (TextView)wex_dialog.findViewById(R.id.displayingText);
        coveringCopyrights cc = new coveringCopyrights((Activity) ct);
        cc.build(l1, l2, l3, l4, t1, t2, back, dtext);
    }

    /**
     * wexDialog has to run first; until then wex_dialog is null.
     */
    public static void showDialog(){
        wex_dialog.show();
    }

    /*
    * isInternetAvailable => Checks if the Internet is available.
    * return boolean => true if we detect Internet, false otherwise.
    */
       public static boolean isInternetAvailable() {
        try {
            // Any address that resolves gives true. Any exception, including lookup failure or a
            // call on the main thread, gives false.
            return !InetAddress.getByName("google.com").equals("");
        } catch (Exception e) {
            return false;
        }
    }
}
