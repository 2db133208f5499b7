/*
 * Exercises the text panels of the dialog that l3 opens from the grid, and its mail, share and
 * rate buttons, whose intents go to host.outside. It also checks that each of the three screens
 * has an AdView somewhere in its window, and that MainActivity_2_GridView.adCounter counts grid
 * picks modulo 3.
 */
package com.miretra.d2walls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.miretra.d2walls.Host;
import com.miretra.d2walls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The about and share dialog, and the ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutAndAdsTest {

    /**
     * The share text must contain this store listing address, and rate must open exactly this
     * address.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.miretra.d2walls";

    @Test
    public void panelsShowTheirTextAndTheButtonsShareRateAndMail() {
        Host host = new Host().launch(true);
        host.tap("l3");
        View tab2 = host.view("tab2");
        // tab2 starts invisible; after l4 and 2000 ms of run time it must be visible with l1
        // hidden, and back must reverse both.
        assertEquals(View.INVISIBLE, tab2.getVisibility());
        host.tap("l4");
        host.run(2000);
        assertEquals(View.VISIBLE, tab2.getVisibility());
        assertEquals(View.INVISIBLE, host.view("l1").getVisibility());
        assertEquals(host.app.getString(R.string.usageText), ((TextView) host.view("displayingText")).getText().toString());
        host.tap("back");
        host.run(2000);
        assertEquals(View.INVISIBLE, tab2.getVisibility());
        assertEquals(View.VISIBLE, host.view("l1").getVisibility());
        host.tap("l2");
        host.run(2000);
        assertEquals(host.app.getString(R.string.wallsAndImagesText), ((TextView) host.view("displayingText")).getText().toString());

        host.tap("email");
        // poll takes the oldest outside intent, so each button's intent is read right after its
        // own tap.
        Intent mail = host.outside.poll();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals(host.app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        host.tap("share");
        Intent share = host.outside.poll();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        host.tap("rateThisApp");
        assertEquals(Uri.parse(STORE), host.outside.poll().getData());
    }

    @Test
    public void slideshowOpensTheSameDialog() {
        Host host = new Host().launch(true);
        host.tap("l4");
        host.tap("dismissButton");
        host.tap("l3");
        host.tap("l1");
        host.run(2000);
        assertEquals(host.app.getString(R.string.contentText), ((TextView) host.view("displayingText")).getText().toString());
    }

    /**
     * Searches the view tree depth first for an AdView; children are visited only while view is a
     * ViewGroup, so any other leaf returns false.
     */
    private static boolean hasBanner(View view) {
        if (view instanceof AdView) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasBanner(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void bannersShowOnTheThreeScreensAndEveryThirdPickAsksForTheInterstitial() {
        Host host = new Host().launch(true);
        assertTrue(hasBanner(host.top().getWindow().getDecorView()));
        // adCounter is a static field, so it is set to 0 here to make the counts below start from
        // a known value.
        MainActivity_2_GridView.adCounter = 0;
        for (int pick = 1; pick <= 6; pick++) {
            host.tap("gridView:0");
            host.dialog().dismiss();
            // Each pick adds one and wraps at 3: picks 1 to 6 must leave 1, 2, 0, 1, 2, 0.
            assertEquals(pick % 3, MainActivity_2_GridView.adCounter);
        }
        host.tap("l2");
        assertTrue(hasBanner(host.top().getWindow().getDecorView()));
        // Finishing the full view and running 200 ms returns to the grid, whose l4 opens the third
        // screen checked for a banner.
        host.top().finish();
        host.run(200);
        host.tap("l4");
        assertTrue(hasBanner(host.top().getWindow().getDecorView()));
    }
}
