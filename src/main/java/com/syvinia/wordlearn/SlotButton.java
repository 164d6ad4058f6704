/*
 * Answer slot on the Word screen. Clicking a filled slot empties it, animates, plays the delete
 * sound and tells Word.clearKey which slot was cleared; clicking an empty slot does nothing.
 */
package com.syvinia.wordlearn;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

@SuppressLint("ViewConstructor")
public class SlotButton extends Button implements View.OnClickListener {
	
	private Word word =null;
	private boolean filled= false;
	private int slotId = 0;
	private boolean hint= false;

	public SlotButton(int id, Word w) {
		super(w);
		
		setBackgroundResource(R.drawable.slot_background);
		slotId = id;
		word = w;
	    setSoundEffectsEnabled(false);
		setOnClickListener(this);
	}
	
	public boolean getFlag(){
		
		return filled;
	}
	
	public boolean getIsHint(){
		
		return hint;
	}
	
	public int getSlotId(){
		
		return slotId;
	}
	
	public void onClick(View v)
	{
		if (filled)
		{
			filled= false;
			new SoundPlayer(word).startButtonAnimation(v, R.anim.button_slot_return);
			new SoundPlayer(word).playSound(R.raw.delete);
			setText("");
			word.clearKey(slotId);
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the width spec for both dimensions, so each slot is measured square from its width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public void setFlag(boolean flag){
		
		filled = flag;
	}
	
	public void setIsHint(boolean flag){
		
		hint= flag;
	}
}
