/*
 * Exit dialog handler: stores the skip box state as the string "true" or "false" under skipMessage
 * in the lighttouchpicquiz preferences, then cancels the dialog and finishes Main.
 */
package com.syvinia.wordlearn;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class ExitDialogListener implements View.OnClickListener {
	
	final Main main;
	private final Dialog dialog;
	private final CheckBox skipCheckBox;
	
	ExitDialogListener(Main main, CheckBox skipMessage, Dialog dialog){
		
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
			 
		SharedPreferences preferences = main.getSharedPreferences("lighttouchpicquiz", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("skipMessage", skipMessage);
		// commit writes synchronously, so the choice is stored before Main finishes.
		editor.commit();
		dialog.cancel();
		       
		main.finish();
	}
}
