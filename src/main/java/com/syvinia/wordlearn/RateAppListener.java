/*
 * Rate dialog handler: saves the skip box state as "true" or "false" under skipMessage, then opens
 * the store listing through Main and dismisses the dialog.
 */
package com.syvinia.wordlearn;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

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
			 
		// Uses the same file and key as ExitDialogListener, so each dialog's skip choice
		// overwrites the other's.
		SharedPreferences preferences = main.getSharedPreferences("lighttouchpicquiz", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("skipMessage", skipMessage);
		editor.commit();
		
		main.openStoreListing();
		dialog.dismiss();
	}
}
