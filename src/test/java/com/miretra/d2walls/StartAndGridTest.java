/*
 * Checks the start screen and the grid through Host. Granting the storage permission must put the
 * grid on top. Denying it must show the permission toast and restart the start screen, until
 * neverAskAgain makes the denial final. The grid must hold one cell per raw resource, in the order
 * of MainActivity_1_Start.mThumbIds. Every test builds a fresh Host, and its later taps and timed
 * runs act on whatever screen launch left on top.
 */
package com.miretra.d2walls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.miretra.d2walls.activities.MainActivity_1_Start;
import com.miretra.d2walls.activities.MainActivity_2_GridView;
import com.miretra.d2walls.activities.MainActivity_3_FullView;
import com.miretra.d2walls.utilities.commonClass;
import com.miretra.d2walls.utilities.staticURLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** The start screen and the grid. */
@RunWith(RobolectricTestRunner.class)
public class StartAndGridTest {

    @Test
    public void allowOpensTheGridAndClosesTheStart() {
        Host host = new Host().launch(true);
        assertTrue(host.top() instanceof MainActivity_2_GridView);
        // The first entry of the host's stack, the start screen, must already be finishing while
        // the grid is on top.
        assertTrue(host.stack.getFirst().get().isFinishing());
    }

    @Test
    public void denyExplainsThenAsksAgainUntilDeniedForGood() {
        Host host = new Host().launch(false);
        assertEquals(host.app.getString(R.string.permissionInfo), ShadowToast.getTextOfLatestToast());
        MainActivity_1_Start first = (MainActivity_1_Start) host.top();
        // The timing brackets the second request: after 2100 ms the same start activity is still
        // on top, but after 2500 ms in total a new MainActivity_1_Start instance has replaced it.
        host.run(2100);
        assertTrue(host.top() == first);
        host.run(400);
        assertTrue(host.top() instanceof MainActivity_1_Start);
        assertNotSame(first, host.top());
        // With neverAskAgain set, a further denial must end with the start screen finishing within
        // 2500 ms instead of opening yet another instance.
        host.neverAskAgain = true;
        host.answer(false);
        MainActivity_1_Start second = (MainActivity_1_Start) host.top();
        host.run(2500);
        assertTrue(second.isFinishing());
    }

    @Test
    public void gridShowsEveryWallpaperInListOrderAndOpensTheFullView() throws Exception {
        Host host = new Host().launch(true);
        Set<String> raw = new HashSet<>();
        // Each raw resource id becomes its decimal string, the form mThumbIds holds, so the two
        // sets compare by value; set order is ignored here, and the cell loop checks order.
        for (Field f : R.raw.class.getFields()) raw.add("" + f.getInt(null));
        assertEquals(raw, new HashSet<>(MainActivity_1_Start.mThumbIds));
        GridView grid = (GridView) host.view("gridView");
        assertEquals(raw.size(), grid.getChildCount());
        for (int i = 0; i < raw.size(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            int position = i;
            // until polls because cells may fill in late; cell i must match the color of mThumbIds
            // entry i, which ties grid order to list order.
            assertTrue(host.until(() -> Host.color(cell) == host.color(MainActivity_1_Start.mThumbIds.get(position))));
            assertEquals(commonClass.iwidth, cell.getLayoutParams().width);
            assertEquals(commonClass.iheight, cell.getLayoutParams().height);
        }
        host.tap("facebookB");
        assertEquals(Uri.parse(staticURLs.FACEBOOK_URL), host.outside.getLast().getData());
        assertEquals(Intent.ACTION_VIEW, host.outside.getLast().getAction());
        host.tap("l2");
        assertTrue(host.top() instanceof MainActivity_3_FullView);
    }
}
