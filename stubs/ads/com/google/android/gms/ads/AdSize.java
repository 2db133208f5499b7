// Stand-in for the AdMob SDK, which is not served here: it serves no ad. Only the members that
// monetizationClass calls.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
