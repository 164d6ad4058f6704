/*
 * Title-less confirmation dialog with OK and Cancel buttons, where OK's action depends on a mode
 * the caller sets. Callers fill in the title and the two messages, set the mode and show the
 * dialog. Cancel only dismisses. OK dismisses and then, for mode 0, asks the Word activity to use
 * a hint, for mode 2 to share a screenshot, and for mode 1 does nothing more.
 */
package com.syvinia.wordlearn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmationDialog extends Dialog implements View.OnClickListener {

	Activity activity= null;
	View decorView= null;		
	Button okButton= null;
	Button cancelButton= null;
	TextView correctLetterMessage= null;
	TextView costMessage= null;
	TextView confirmationTitle= null;
	int mode= 0;	

	public ConfirmationDialog(Activity a) {
		super(a);
		activity= a;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmation);

		// Get references to the outer View containers
    	decorView= getWindow().getDecorView();
    	// A transparent decor background leaves only the layout's own drawing visible around the
    	// content.
    	decorView.setBackgroundResource(android.R.color.transparent);
    	correctLetterMessage= (TextView) findViewById(R.id.correctLetterMessage);
    	confirmationTitle= (TextView) findViewById(R.id.confirmationTitle);
    	costMessage= (TextView) findViewById(R.id.costMessage);
    	cancelButton= (Button) findViewById(R.id.cancelButton);
    	// Platform click sounds are turned off on both buttons because onClick plays its own click
    	// sound.
    	cancelButton.setSoundEffectsEnabled(false);
    	okButton= (Button) findViewById(R.id.okButton);
    	okButton.setSoundEffectsEnabled(false);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	public void hideCancelButton(){
		cancelButton.setVisibility(View.GONE);
	}
	
	public void setMode(int hintMode){
		mode= hintMode;
	}
	
	public void setConfirmationTitle(String title){
		confirmationTitle.setText(title);
	}

	/**
	 * Sets up dialog messages.
	 */
	public void setMessages(String hintedChar, String score){
		correctLetterMessage.setText(hintedChar);
		costMessage.setText(score);
	}

	/**
	 * Handles dialog buttons events 
	 */
	@Override
	public void onClick(View v) {
		new SoundPlayer(activity).playSound(R.raw.click);
		// Any view other than Cancel, in practice the OK button, goes to the mode branch below.
		if (v == cancelButton) {
			
			dismiss();
			
		} else {
			
			// Modes 0 and 2 cast the activity to Word, so the dialog must be built with a Word
			// there; a mode outside 0 to 2 plays the click but leaves the dialog open.
			if (mode == 0)
			{
				dismiss();
				((Word)activity).useHint();
			}

			else if (mode == 1)
			{
				dismiss();
			}

			else if (mode == 2)
			{
				dismiss();
				((Word)activity).shareScreenshot();
			}
			
		}
	}

}
