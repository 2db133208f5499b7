/*
 * Records a walk through the app rather than asserting anything. It empties target/screens, starts
 * the host, grants the permission and lets 10 s pass, saving a numbered PNG at each stop. It then
 * applies each word of the taps property in turn, shooting and reporting after every step.
 */
package com.miretra.d2walls;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/**
 * The start (README): runs the app under Robolectric as its host, against the promo stand-in that
 * Host starts, allows the storage permission and saves each screen it reaches under target/screens/. With
 * -Dtaps=a,b,... it then touches the screen as Host.tap reads each word ("start" taps the app's
 * icon again, "alarm" lets the slideshow alarm go off, "notification:N" taps notification N), and
 * reports what the app did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        File screens = new File("target/screens");
        File[] old = screens.listFiles();
        // listFiles returns null when the folder does not exist yet, which the guard covers; only
        // entries directly inside the folder are deleted.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        host.start();
        host.screenshot(new File(screens, "01-start.png"));
        host.answer(true);
        host.run(10000);
        // The second file name carries the simple class name of whichever activity is on top after
        // the 10000 ms run.
        host.screenshot(new File(screens, "02-" + host.top().getClass().getSimpleName() + ".png"));
        report(host);
        // Numbering continues at 3 after the two fixed shots, and %02d pads it, so the fifth tap
        // word "alarm" is saved as 07-alarm.png and files sort in the order the steps ran.
        int n = 3;
        for (String tap : System.getProperty("taps", "").split(",")) {
            // An unset property splits into one empty word, and doubled commas leave empty words;
            // both are skipped without using a number.
            if (tap.isEmpty()) continue;
            System.out.println("== " + tap);
            if (tap.equals("start")) {
                host.launch(true);
            } else if (tap.equals("alarm")) {
                // Only the first scheduled alarm is fired; with none scheduled, get(0) throws and
                // the run stops.
                shadowOf(host.app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation.send();
            } else if (tap.startsWith("notification:")) {
                for (StatusBarNotification posted : shadowOf(host.app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
                    // substring(13) drops the 13 characters of "notification:", so
                    // "notification:7" fires the content intent of every active notification with
                    // id 7.
                    if (posted.getId() == Integer.parseInt(tap.substring(13))) posted.getNotification().contentIntent.send();
                }
            } else {
                host.tap(tap);
            }
            host.run(2000);
            // ':' becomes '-' in the file name, so the fourth shot for "notification:7" is
            // 04-notification-7.png.
            host.screenshot(new File(screens, String.format("%02d-%s.png", n++, tap.replace(':', '-'))));
            report(host);
        }
    }

    /**
     * Prints the top screen, the toasts, the active notifications and scheduled alarms, then any
     * intents sent outside the app, and saves the system wallpaper when one is set.
     */
    private static void report(Host host) throws Exception {
        System.out.println("screen: " + host.top().getClass().getSimpleName() + (host.dialog() != null ? " with a dialog" : ""));
        System.out.print("toasts so far:\n" + Host.toasts());
        for (StatusBarNotification posted : shadowOf(host.app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
            Notification n = posted.getNotification();
            System.out.println("notification " + posted.getId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(host.app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The interval is divided as integers, so 90000 ms prints as 1 min.
            System.out.println("alarm every " + alarm.getIntervalMs() / 60000 + " min: " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        // poll removes each intent, so an outside intent is printed only in the report of the step
        // that caused it.
        for (Intent intent; (intent = host.outside.poll()) != null; ) {
            System.out.println("opened outside the app: " + intent.getAction() + " " + intent.getDataString());
        }
        Bitmap wallpaper = host.wallpaper(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) {
            System.out.println("wallpaper: " + wallpaper.getWidth() + "x" + wallpaper.getHeight());
            Host.save(wallpaper, new File("target/screens/wallpaper.png"));
        }
    }
}
