/*
 * Releases a MediaPlayer once its sound finishes, so each one-shot player frees itself.
 */
package com.syvinia.wordlearn;

import android.media.MediaPlayer;

public class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer player) {
		
		player.release();
	}

}
