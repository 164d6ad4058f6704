/*
 * On ad close, asks the word screen to load its next ad and then restart.
 */
package com.syvinia.wordlearn;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
	
	final Word word;
	
	AdClosedListener(Word word){
		
		this.word= word;
	}

	@Override
	public void onAdClosed() {
		word.loadAd();
		word.restart();
	}
}
