/*
 * Click handler that asks Main to share the app.
 */
package com.syvinia.wordlearn;

import android.view.View;

class MainClickListener implements View.OnClickListener {
	
	final Main main;
	
	MainClickListener(Main main){
		
		this.main= main;
	}

	@Override
	public void onClick(View v) {
		
		main.shareApp();
	}
}
