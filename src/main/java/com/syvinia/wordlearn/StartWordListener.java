/*
 * Start button handler: plays a click, opens the Word activity and finishes Main.
 */
package com.syvinia.wordlearn;

import android.content.Intent;
import android.view.View;

class StartWordListener implements View.OnClickListener {
	
	final Main main;
	
	StartWordListener(Main main){
		
		this.main= main;
	}

	@Override
	public void onClick(View v) {
		
		new SoundPlayer(main).playSound(R.raw.click);
		Intent startWordIntent = new Intent(main, Word.class);
	    main.startActivity(startWordIntent);
	    main.finish();
	}
}
