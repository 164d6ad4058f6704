// Stand-in for the ad service's banner sizes: no ad service runs here. Only the member the app calls.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
