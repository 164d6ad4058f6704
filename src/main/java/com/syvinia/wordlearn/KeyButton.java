/*
 * Letter key on the Word screen. A click is handled only while the key is not already clicked: it
 * animates, plays the input sound, passes the key's letter and id to Word.fillSlot and marks the
 * key filled. setFlag re-arms the key for another click.
 */
package com.syvinia.wordlearn;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

@SuppressLint("ViewConstructor")
public class KeyButton extends Button implements View.OnClickListener {
	
	private Word word = null;
	private boolean clicked= false;
	private boolean hint= false;
    private int keyId = 0;
    private boolean filled= false;

	public KeyButton(int id, Word w) {
		super(w);
		
		setBackgroundResource(R.drawable.key_back);
		keyId = id;
		word = w;
	    setSoundEffectsEnabled(false);
	    setOnClickListener(this);
	}
	
	/**
	 * Overrides View.getId to return the key id given at construction, not the view id.
	 */
	public int getId(){
		
		return keyId;
	}
	
	public boolean getIsFilled(){
		
		return filled;
	}
	
	public boolean getIsHint(){
		
		return hint;
	}
	
	public void onClick(View v) {
		
		if (!clicked){
			
			clicked = true;
			new SoundPlayer(word).startButtonAnimation(v, R.anim.button_key_enter);
			new SoundPlayer(word).playSound(R.raw.input);
			word.fillSlot(getText().toString(), keyId);
			filled = true;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes the height spec for both dimensions, so the key is measured square from its
		// height.
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}

	public void setFlag(boolean flag) {
		
		clicked = flag;
	}
	
	public void setIsFilled(boolean flag){
		
		filled = flag;
	}
	
	public void setIsHint(boolean flag){
		
		hint= flag;
	}
}
