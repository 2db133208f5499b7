/*
 * Opens the slideshow screen through Host and checks how picking wallpapers, the interval button
 * and the start button write the slideShowRotation preferences. It also checks that they schedule
 * a repeating alarm aimed at changeBackground and post ongoing notification 555. Ticks are tested
 * by sending the alarm's PendingIntent by hand, and the stop by sending the notification's. Native
 * graphics give real pixels for the colour checks.
 */
package com.miretra.d2walls;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretra.d2walls.activities.MainActivity_1_Start;
import com.miretra.d2walls.activities.MainActivity_4_slideShow;
import com.miretra.d2walls.slide_show.changeBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The slideshow: its setup, its ticks and its stop. Native graphics, to decode the wallpapers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {

    /**
     * Set by openSlideshow, which each test calls first.
     */
    private Host host;

    /** The slideshow screen, past its first-visit instructions. */
    private void openSlideshow() {
        host = new Host().launch(true);
        // l4 on the grid opens the slideshow screen, and dismissButton closes its first-visit
        // instructions.
        host.tap("l4");
        host.tap("dismissButton");
    }

    private SharedPreferences saved() {
        return host.app.getSharedPreferences("slideShowRotation", 0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(host.app.getSystemService(AlarmManager.class));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(host.app.getSystemService(NotificationManager.class));
    }

    @Test
    public void startSavesTheListSetsTheAlarmAndPostsTheNotification() {
        openSlideshow();
        LinearLayout strip = (LinearLayout) host.view("host");
        // The strip starts with three chosen wallpapers, and tapping grid item 2 appends a fourth.
        assertEquals(3, strip.getChildCount());
        host.tap("gridView_inSlideShow:2");
        assertEquals(4, strip.getChildCount());
        // One tap of l11 moves the interval to 5 minutes, so the alarm repeats every 300000 ms.
        host.tap("l11");
        host.tap("l44");
        assertEquals(host.app.getString(R.string.wallShowSet), ShadowToast.getTextOfLatestToast());
        assertEquals(4, saved().getInt("Count", 0));
        // The fourth item is saved as IntValue_3, so entries are numbered from 0, and whichWall 0
        // makes the first tick set entry 0.
        assertEquals(MainActivity_1_Start.mThumbIds.get(2), saved().getString("IntValue_3", ""));
        assertEquals(0, saved().getInt("whichWall", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(changeBackground.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Notification n = notifications().getNotification(555);
        assertEquals(host.app.getString(R.string.nTitle), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(host.app.getString(R.string.nInterval) + " 5 min", n.extras.getString(Notification.EXTRA_INFO_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Starting leaves the slideshow screen, which is then no longer on top.
        assertFalse(host.top() instanceof MainActivity_4_slideShow);
    }

    @Test
    public void eachTickSetsTheNextSavedWallpaperAndWraps() throws Exception {
        openSlideshow();
        // l33 empties the list first, so only items 0 and 1 are saved.
        host.tap("l33");
        host.tap("gridView_inSlideShow:0");
        host.tap("gridView_inSlideShow:1");
        host.tap("l44");
        for (int tick = 0; tick < 3; tick++) {
            alarms().getScheduledAlarms().get(0).operation.send();
            host.run(100);
            // Tick t sets entry t % 2, so ticks 0, 1, 2 set entries 0, 1, 0 while whichWall moves
            // to 1, 0, 1. The system and lock wallpapers get the same picture.
            assertEquals(host.color(MainActivity_1_Start.mThumbIds.get(tick % 2)), Host.color(host.wallpaper(FLAG_SYSTEM)));
            assertEquals(Host.color(host.wallpaper(FLAG_SYSTEM)), Host.color(host.wallpaper(FLAG_LOCK)));
            assertEquals((tick + 1) % 2, saved().getInt("whichWall", -1));
        }
    }

    @Test
    public void notificationTapStopsTheSlideshow() throws Exception {
        openSlideshow();
        host.tap("l44");
        // Sending the content intent does what a tap on the notification does.
        notifications().getNotification(555).contentIntent.send();
        host.run(100);
        // Stopping clears every saved key, cancels the alarm and removes the notification.
        assertTrue(saved().getAll().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNull(notifications().getNotification(555));
    }

    @Test
    public void intervalCyclesFromOneMinuteToTwelveHoursAndBack() {
        openSlideshow();
        TextView shown = (TextView) host.view("timeInterval");
        // Eight taps walk the seven longer steps and wrap to 1 min, so the alarm then started
        // repeats every 60000 ms.
        for (String label : new String[]{" 5 mins", " 15 mins", " 30 mins", " 60 mins", " 3 hrs", " 6 hrs", " 12 hrs", " 1 min"}) {
            host.tap("l11");
            assertEquals(label, shown.getText().toString());
        }
        host.tap("l44");
        assertEquals(60 * 1000, alarms().getScheduledAlarms().get(0).getIntervalMs());
    }

    @Test
    public void startingAnEmptyListOnlyWarns() {
        openSlideshow();
        // Clearing the list shows wallListCleaned and leaves the strip empty.
        host.tap("l33");
        assertEquals(host.app.getString(R.string.wallListCleaned), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) host.view("host")).getChildCount());
        host.tap("l44");
        // Starting an empty list only shows emptyList: no alarm, no notification, no saved key,
        // and the screen stays open.
        assertEquals(host.app.getString(R.string.emptyList), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNull(notifications().getNotification(555));
        assertTrue(saved().getAll().isEmpty());
        assertFalse(host.top().isFinishing());
    }
}
