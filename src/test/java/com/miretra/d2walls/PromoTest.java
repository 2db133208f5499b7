/*
 * Launches the app through Host against a local promo server and checks the notifications posted
 * from the grid. Id 333 asks the user to rate this app, and id 444 advertises another app from the
 * served list. The counters popRate and popAd in shared preferences record what was posted. Across
 * launches in one Host they give the order: rate, then ad, then nothing.
 */
package com.miretra.d2walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.miretra.wexpromo.wexPromo_fromNotification_ONLINE;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import stubs.PromoServer;

/** The promo notifications from the grid, against the promo stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private static final String STORE = "http://play.google.com/store/apps/details?id=";

    private static ShadowNotificationManager notifications(Host host) {
        return shadowOf(host.app.getSystemService(NotificationManager.class));
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    private static String text(Notification n) {
        return n.extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * The page a tap would open: the data of the intent kept in the notification's content
     * PendingIntent, such as STORE plus a package name.
     */
    private static Uri opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getData();
    }

    /** Serves this promo list, with the stand-in's icons, in place of the stand-in's own. */
    private static void serve(String list) throws Exception {
        Path root = Files.createTempDirectory("promo");
        Path imgs = Files.createDirectories(root.resolve("sdk_data/promo_imgs"));
        Files.writeString(root.resolve("sdk_data/sdk.php"), list);
        try (var icons = Files.list(Paths.get("stubs/promo-server/sdk_data/promo_imgs"))) {
            // The method reference cast to Iterable lets for-each walk the stream, and
            // try-with-resources closes the directory listing.
            for (Path icon : (Iterable<Path>) icons::iterator) Files.copy(icon, imgs.resolve(icon.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        HttpServer server = PromoServer.start(0, root);
        wexPromo_fromNotification_ONLINE.pullDataUrl = PromoServer.dataUrl(server);
        wexPromo_fromNotification_ONLINE.pullImgUrl = PromoServer.imgUrl(server);
    }

    @Test
    public void rateFirstThenOneAdThenNothingMore() {
        Host host = new Host().launch(true);
        assertTrue(host.until(() -> notifications(host).getNotification(333) != null));
        Notification rate = notifications(host).getNotification(333);
        assertEquals("Enjoying the wallpapers?", title(rate));
        assertEquals("Tap to rate the app, it helps us a lot.", text(rate));
        assertNotNull(rate.getLargeIcon());
        assertEquals(Uri.parse(STORE + "com.miretra.d2walls"), opens(rate));
        assertEquals(1, host.app.getSharedPreferences("popRate", 0).getInt("popRate", 0));
        assertNull(notifications(host).getNotification(444));

        // A second launch in the same Host keeps the preferences, so with popRate at 1 the ad
        // comes instead of the rate prompt.
        host.launch(true);
        assertTrue(host.until(() -> notifications(host).getNotification(444) != null));
        Notification ad = notifications(host).getNotification(444);
        List<String> titles = Arrays.asList("Puzzle Time", "Quick Notes", "Weather Now");
        List<String> packages = Arrays.asList("com.example.puzzles", "com.example.notes", "com.example.weather");
        int app = titles.indexOf(title(ad));
        assertTrue(app >= 0);
        assertEquals(Uri.parse(STORE + packages.get(app)), opens(ad));
        assertNotNull(ad.getLargeIcon());
        assertEquals(1, host.app.getSharedPreferences("popAd", 0).getInt("popAd", 0));

        // With both counters at 1, a third launch posts nothing within three seconds of the main
        // looper's clock.
        host.app.getSystemService(NotificationManager.class).cancelAll();
        host.launch(true);
        host.run(3000);
        assertEquals(0, notifications(host).size());
    }

    @Test
    public void adNeverPromotesThisAppOrADisabledOne() throws Exception {
        Host host = new Host();
        // Each app entry runs package, title, description, active or disabled, two more texts and
        // a dash. The first entry names this app and the second is disabled.
        serve("list<br>apps: 3<br>-<br>-<br>-<br>"
                + "com.miretra.d2walls<br>Wallpapers<br>Walls.<br>active<br>Rate?<br>Rate us.<br>-<br>"
                + "com.example.retired<br>Old Reader<br>Old.<br>disabled<br>Rate?<br>Rate it.<br>-<br>"
                + "com.example.notes<br>Quick Notes<br>Notes.<br>active<br>Rate?<br>Rate it.<br>-<br>");
        // Presetting popRate to 1 skips the rate notification, as after a first launch, so the
        // first notification is the ad.
        host.app.getSharedPreferences("popRate", 0).edit().putInt("popRate", 1).commit();
        host.launch(true);
        assertTrue(host.until(() -> notifications(host).getNotification(444) != null));
        // Quick Notes is the only entry that is neither this app nor disabled, so it is the only
        // possible choice.
        assertEquals("Quick Notes", title(notifications(host).getNotification(444)));
    }

    @Test
    public void unreadableListGivesTheBackupRateNotification() throws Exception {
        Host host = new Host();
        // A body with no readable list still yields notification 333, titled with the app's own
        // name.
        serve("no list here");
        host.launch(true);
        assertTrue(host.until(() -> notifications(host).getNotification(333) != null));
        Notification rate = notifications(host).getNotification(333);
        assertEquals(host.app.getString(R.string.app_name), title(rate));
        assertNotNull(rate.getLargeIcon());
        assertEquals(Uri.parse(STORE + "com.miretra.d2walls"), opens(rate));
        assertEquals(1, host.app.getSharedPreferences("popRate", 0).getInt("popRate", 0));

        // the same on a phone that gives the app an adaptive icon
        host.app.getSharedPreferences("popRate", 0).edit().clear().commit();
        host.app.getSystemService(NotificationManager.class).cancelAll();
        // An AdaptiveIconDrawable is not a BitmapDrawable, so this checks that a large icon is
        // still made from such an icon.
        shadowOf(host.app.getPackageManager()).setUnbadgedApplicationIcon(host.app.getPackageName(),
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new BitmapDrawable(host.app.getResources(), Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888))));
        host.launch(true);
        assertTrue(host.until(() -> notifications(host).getNotification(333) != null));
        assertNotNull(notifications(host).getNotification(333).getLargeIcon());
    }
}
