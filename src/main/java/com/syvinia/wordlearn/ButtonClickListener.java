/*
 * Click handler that animates the pressed view and plays a click sound; mode 2 also casts the
 * activity to Word and asks it to exit to the main screen.
 */
package com.syvinia.wordlearn;

import android.app.Activity;
import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
	
	private Activity activity= null;
	private int mode= 0;
	
	public ButtonClickListener(Activity activity, View rootView, int mode) {
		
		this.activity= activity;
		this.mode= mode;
	}

	@Override
	public void onClick(View v) {
		
		new SoundPlayer(activity).startButtonAnimation(v, R.anim.button_back);
		new SoundPlayer(activity).playSound(R.raw.click);
		// Mode 2 must only be used with a Word activity, since the cast requires it.
		if (mode==2) ((Word)activity).exitToMain();
	}
}
