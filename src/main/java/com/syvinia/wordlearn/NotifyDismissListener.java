/*
 * Handler for a notice dialog's button: stores the skip box state as the string "true" or "false"
 * under skipMessage in the lighttouchsysnotify preferences, then dismisses the dialog. This file
 * is separate from the one used by the exit and rate handlers.
 */
package com.syvinia.wordlearn;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class NotifyDismissListener implements View.OnClickListener {
	
	final Word word;
	private final Dialog dialog;
	private final CheckBox skipCheckBox;
	
	NotifyDismissListener(Word word, CheckBox skipCheckBox, Dialog dialog){
		
		this.word= word;
		this.skipCheckBox= skipCheckBox;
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
			 
		SharedPreferences preferences = word.getSharedPreferences("lighttouchsysnotify", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("skipMessage", skipMessage);
		editor.commit();
		dialog.dismiss();
	}
}
