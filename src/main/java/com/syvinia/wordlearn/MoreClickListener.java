package com.syvinia.wordlearn;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the store's listing of this app with the market: scheme, as RateAppListener does.
 */
class MoreClickListener implements View.OnClickListener {
	
	final Main main;
	
	MoreClickListener(Main main){
		
		this.main= main;
	}

	@Override
	public void onClick(View v) {
		
		try{
			Intent goMarket = new Intent(Intent.ACTION_VIEW);
			goMarket.setData(Uri.parse("market://details?id="+ main.getPackageName()));
			main.startActivity(goMarket);
		} catch(ActivityNotFoundException e){
			Toast.makeText(main, main.getString(R.string.not_found_google_play), Toast.LENGTH_SHORT).show();
		}
	}
}
