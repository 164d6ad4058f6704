/*
 * Created per use to play a raw sound resource when the global sound flag is on, and to start a
 * view animation.
 */
package com.syvinia.wordlearn;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class SoundPlayer extends Dialog{
	
	private MediaPlayer player = null;
	Activity activity= null;

	public SoundPlayer(Activity a) {
		super(a);
		activity= a;
	}
	
	/**
	 * Plays a sound if sound is enabled
	 * @param sample Resource identifying the sound to be played
	 */
	public void playSound(int sample){
		
    	if (GameConfig.soundEnabled)
    	{
    		// Each call creates a new MediaPlayer that ReleasePlayerListener frees when playback
    		// ends, so overlapping sounds each get their own player.
    		player= MediaPlayer.create(activity, sample);
    		player.start();
    		player.setOnCompletionListener(new ReleasePlayerListener());
    	}
	}
	
	public void startButtonAnimation(View v, int anim){
		
		Animation animation = AnimationUtils.loadAnimation(activity, anim);
		v.startAnimation(animation);
	}

}
