package com.syvinia.wordlearn;

import android.view.View;

/**
 * Opens the store's listing of this app.
 */
class MoreClickListener implements View.OnClickListener {
	
	final Main main;
	
	MoreClickListener(Main main){
		
		this.main= main;
	}

	@Override
	public void onClick(View v) {
		
		main.openStoreListing();
	}
}
