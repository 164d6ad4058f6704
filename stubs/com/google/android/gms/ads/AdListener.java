// Stand-in for the ad service's listener: no ad service runs here. Only the member the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
