/*
 * Sound toggle: flips the global soundEnabled flag, stores the new state as the string "true" or
 * "false" under enabled_sound, updates the button label and shows a toast.
 */
package com.syvinia.wordlearn;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

class SoundToggleListener implements View.OnClickListener {
	
	final Main main;
	private final SharedPreferences preferences;
	private final Button soundButton;
	
	SoundToggleListener(Main main, SharedPreferences preferences, Button soundButton){
		
		this.main= main;
		this.preferences= preferences;
		this.soundButton= soundButton;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = preferences.edit();
    	
    	if (GameConfig.soundEnabled){
    		
    		//Disable sound
    		editor.putString("enabled_sound","false");
    		editor.commit();
    		soundButton.setText(main.getString(R.string.sound_off));
    		// Turning sound off plays no click, and the flag changes only after the preference is
    		// committed.
    		GameConfig.soundEnabled= false;
    		Toast.makeText(main, main.getString(R.string.sound_off), Toast.LENGTH_SHORT).show();
    	}
    	else {
    		
    		//Enable sound
    		editor.putString("enabled_sound","true");
    		editor.commit();
    		soundButton.setText(main.getString(R.string.sound_on));
    		GameConfig.soundEnabled= true;
    		// Must come after the flag is set to true, because playSound checks that flag and
    		// would stay silent otherwise.
    		new SoundPlayer(main).playSound(R.raw.click);
    		Toast.makeText(main, main.getString(R.string.sound_on), Toast.LENGTH_SHORT).show();
    	}
	}
}
