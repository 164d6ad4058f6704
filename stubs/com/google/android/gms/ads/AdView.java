// Stand-in for the ad service's banner: an empty view that takes its place in the layout and
// shows no ad. Only the members the app calls, and isLoading to tell that a load was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdRequest request;

	public AdView(Context context) {
		super(context);
	}

	/** No ad is shown, so the size is not kept. */
	public void setAdSize(AdSize adSize) {
	}

	/** No ad is fetched, so the unit is not kept. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Records the request; no ad is fetched. */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public boolean isLoading() {
		return request != null;
	}

	public void destroy() {
		request = null;
	}
}
