package com.syvinia.wordlearn;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class RateAppListener implements View.OnClickListener {
	
	final Main main;
	private final CheckBox skipCheckBox;
	private final Dialog dialog;
	
	RateAppListener(Main main, CheckBox skipMessage, Dialog dialog){
		
		this.main= main;
		this.skipCheckBox= skipMessage;
		this.dialog= dialog;
	}

	@Override
	public void onClick(View v) {
		
		String skipMessage = "";
		if (skipCheckBox.isChecked()){
			skipMessage = "true";
		} else {
			skipMessage = "false";
		}
			 
		// Same file and key as ExitDialogListener, so either dialog's checkbox sets the same
		// choice.
		SharedPreferences preferences = main.getSharedPreferences("lighttouchpicquiz", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("skipMessage", skipMessage);
		editor.commit();
		
		try{
			Intent goMarket = new Intent(Intent.ACTION_VIEW);
	        // The market: scheme needs a store app. Without one, startActivity throws
	        // ActivityNotFoundException, which shows the toast.
	        goMarket.setData(Uri.parse("market://details?id="+ main.getPackageName()));
	        main.startActivity(goMarket);
	        
	        dialog.dismiss();
		} catch(ActivityNotFoundException e){
		      Toast errorToast = Toast.makeText(main, main.getString(R.string.not_found_google_play), Toast.LENGTH_SHORT);
		      errorToast.show();
		}
		// Dismissed whether or not the store opened.
		dialog.dismiss();
	}
}
