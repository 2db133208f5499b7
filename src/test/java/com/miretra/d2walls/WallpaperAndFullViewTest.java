/*
 * Follows a picked wallpaper out of the app: the dialog's landscape, portrait and whole-image
 * buttons, the gallery save, a cancelled crop, and the full view's flings, long press and
 * first-visit tutorial. An image is identified by Host.color. That value is compared with
 * host.color of an mThumbIds entry, so each check ties a result to a list position. Every test
 * starts from a fresh host launched with the permission granted.
 */
package com.miretra.d2walls;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.miretra.d2walls.activities.MainActivity_1_Start;
import com.miretra.d2walls.activities.MainActivity_2_GridView;
import com.miretra.d2walls.activities.MainActivity_3_FullView;
import com.miretra.d2walls.utilities.staticURLs;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** The wallpaper dialog and the full view. Native graphics, as the crop decodes a region. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperAndFullViewTest {

    /**
     * Returns the mThumbIds field itself, so the indexes used below are grid positions.
     */
    private static List<String> walls() {
        return MainActivity_1_Start.mThumbIds;
    }

    /** Picks a wallpaper in the grid and opens the crop screen with that dialog button. */
    private static Host openCrop(int item, String button) {
        Host host = new Host().launch(true);
        host.tap("gridView:" + item);
        host.tap(button);
        // The crop screen appears only after a delay, hence until, and a further 1000 ms of run
        // time passes before the caller taps a crop button.
        assertTrue(host.until(() -> host.top() instanceof CropImageActivity));
        host.run(1000);
        return host;
    }

    @Test
    public void landscapeCropFromTheGridBecomesTheWallpaper() {
        Host host = openCrop(1, "landscapeCrop");
        host.tap("btn_done");
        assertTrue(host.until(() -> host.wallpaper(FLAG_SYSTEM) != null));
        Bitmap wall = host.wallpaper(FLAG_SYSTEM);
        // The landscape result must be 16:10: 16 × height must equal 10 × width within 16. A 1600
        // × 1000 bitmap gives 16000 against 16000, and a height of 1001 gives 16016, which still
        // passes.
        assertEquals(16 * wall.getHeight(), 10 * wall.getWidth(), 16);
        assertEquals(host.color(walls().get(1)), Host.color(wall));
        assertNotNull(host.wallpaper(FLAG_LOCK));
    }

    @Test
    public void wholeImageIsSetOnBothScreensAndAPickStopsTheSlideshow() {
        Host host = new Host().launch(true);
        // Seeding Count first gives the emptiness check after the pick something to clear.
        host.app.getSharedPreferences("slideShowRotation", 0).edit().putInt("Count", 1).commit();
        host.tap("gridView:2");
        assertTrue(host.app.getSharedPreferences("slideShowRotation", 0).getAll().isEmpty());
        host.tap("autocrop");
        assertTrue(host.until(() -> host.wallpaper(FLAG_LOCK) != null));
        // The whole-image button must produce a system wallpaper exactly 320 pixels wide, matching
        // the lock screen image of list entry 2.
        assertEquals(320, host.wallpaper(FLAG_SYSTEM).getWidth());
        assertEquals(host.color(walls().get(2)), Host.color(host.wallpaper(FLAG_LOCK)));
        assertEquals(host.app.getString(R.string.wallSet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryCopyIsNamedAfterTheResourceEntry() {
        Host host = new Host().launch(true);
        host.tap("gridView:0");
        host.tap("downloadAndAddToGalery");
        // The expected gallery name is the resource entry name plus .jpg, found from the numeric
        // id string.
        String entry = host.app.getResources().getResourceEntryName(Integer.parseInt(walls().get(0)));
        File saved = new File(staticURLs.DIR_TO_save_IMAGES_PUBLIC, entry + ".jpg");
        assertTrue(host.until(saved::exists));
        assertEquals(host.app.getString(R.string.imageSavedToGalleryMsg), ShadowToast.getTextOfLatestToast());
        // The first broadcast the app sent must be a media scan of exactly the saved file's URI.
        Intent scan = shadowOf(host.app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void anImageFileIsSavedUnderItsOwnNameAndCropped() throws Exception {
        Host host = new Host().launch(true);
        // The cached copy is named "sunset" with no extension, so the save must derive sunset.jpg
        // from the file name rather than from a resource entry.
        File image = new File(host.app.getCacheDir(), "sunset");
        try (InputStream in = host.app.getResources().openRawResource(Integer.parseInt(walls().get(3)))) {
            Files.copy(in, image.toPath());
        }
        String uri = Uri.fromFile(image).toString();
        // goForCropping is called directly with a file URI and the top activity, without going
        // through the grid. A second call gives the portraitCrop tap a dialog of its own.
        MainActivity_2_GridView.goForCropping(uri, host.top());
        host.tap("downloadAndAddToGalery");
        assertTrue(host.until(new File(staticURLs.DIR_TO_save_IMAGES_PUBLIC, "sunset.jpg")::exists));
        MainActivity_2_GridView.goForCropping(uri, host.top());
        host.tap("portraitCrop");
        assertTrue(host.until(() -> host.top() instanceof CropImageActivity));
        host.run(1000);
        host.tap("btn_done");
        assertTrue(host.until(() -> host.wallpaper(FLAG_SYSTEM) != null));
        assertEquals(host.color(walls().get(3)), Host.color(host.wallpaper(FLAG_SYSTEM)));
    }

    @Test
    public void cancelledCropLeavesTheWallpaperAlone() {
        Host host = openCrop(0, "portraitCrop");
        host.tap("btn_cancel");
        assertTrue(host.until(() -> !(host.top() instanceof CropImageActivity)));
        // A further 2000 ms lets any delayed wallpaper write land before the null check.
        host.run(2000);
        assertNull(host.wallpaper(FLAG_SYSTEM));
    }

    @Test
    public void fullViewFlingsWrapBothWaysAndLongPressOpensTheDialog() {
        Host host = new Host().launch(true);
        host.tap("l2");
        assertNotNull(host.view("dismissButton"));
        host.tap("dismissButton");
        assertNull(host.dialog());
        ImageView image = (ImageView) host.view("imageView");
        int n = walls().size();
        // until waits for the first image to draw; start is then the list index of the image the
        // full view opened on.
        assertTrue(host.until(() -> Host.color(image) != 0));
        int start = 0;
        while (host.color(walls().get(start)) != Host.color(image)) start++;
        for (int step = 1; step <= n; step++) {
            host.tap("imageView:next");
            // Forward flings must wrap: with n = 5 and start = 3, the steps expect indexes 4, 0,
            // 1, 2, 3, ending back on the start image.
            int expected = host.color(walls().get((start + step) % n));
            assertTrue(host.until(() -> Host.color(image) == expected));
        }
        for (int step = 1; step <= n; step++) {
            host.tap("imageView:prev");
            // Adding n before % keeps the index non-negative: start = 0 and step = 1 give (0 − 1 +
            // 5) % 5 = 4.
            int expected = host.color(walls().get((start - step + n) % n));
            assertTrue(host.until(() -> Host.color(image) == expected));
        }
        // A long press must open the dialog that holds the same autocrop button the grid's dialog
        // uses.
        host.tap("imageView:long");
        assertNotNull(host.view("autocrop"));
    }

    @Test
    public void fullViewTutorialShowsOnTheFirstVisitOnly() {
        Host host = new Host().launch(true);
        host.tap("l2");
        assertNotNull(host.dialog());
        host.tap("dismissButton");
        // The tutorial was dismissed on the first visit; after finishing the full view and running
        // 200 ms, a second l2 tap must open it with no dialog.
        host.top().finish();
        host.run(200);
        host.tap("l2");
        assertTrue(host.top() instanceof MainActivity_3_FullView);
        assertNull(host.dialog());
    }
}
