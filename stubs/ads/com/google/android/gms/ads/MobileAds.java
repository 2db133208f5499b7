// Stand-in for the AdMob SDK, which is not served here: it serves no ad. Only the members that
// monetizationClass calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
