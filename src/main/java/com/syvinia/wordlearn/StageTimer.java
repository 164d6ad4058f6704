/*
 * Countdown for a word stage that updates Word's timer text and color on each tick and stores the
 * seconds left in word.secondsLeft. When the remaining whole second appears as _N_ in timeMarkers,
 * it opens the database, advances the word's hint state, saves progress, redraws the word,
 * re-checks the answer and closes the database. On finish it records zero seconds left, shows a
 * notice and cancels the timer. Both callbacks do nothing once word.finished is set.
 */
package com.syvinia.wordlearn;

import android.graphics.Color;
import android.os.CountDownTimer;

class StageTimer extends CountDownTimer {
	
	final Word word;
	private final String timeMarkers;
	
	StageTimer(Word word, long millisInFuture, long countDownInterval, String timeMarkers){
		
		super(millisInFuture, countDownInterval);
		this.word= word;
		this.timeMarkers= timeMarkers;
	}

	@Override
	public void onFinish() {
		
		if (!word.finished){
			
	        word.timerText.setText("00:00");
	       
	        //Save remaining time
	        word.secondsLeft = 0;
	        word.currentWord.setRemainingTime(word.secondsLeft);
	        word.manager.openDatabase();
	        word.manager.saveRemainingTime(word.currentWord);
	        word.manager.close();
	        
		    word.showNotice();
		    word.cancelTimer();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
		if (!word.finished){
			
			// Example: 95500 ms gives 95 s, shown as "01:35".
			int secondsTotal= (int)(millisUntilFinished/1000);
			int minutes = secondsTotal/60;
			int seconds = secondsTotal%60;
			String minutesText=""+minutes,secondsText=""+seconds;
			if(minutes<10)minutesText="0"+minutes;
			if(seconds<10)secondsText="0"+seconds;
			
			//Check whether current time is set for changing characters
		    String marker = "_"+String.valueOf(secondsTotal)+"_";
		    // Markers look like "_30_", so the underscores keep 3 from matching inside 30.
		    if (timeMarkers.contains(marker))
		    {
		      // Ticks can land on the same whole second more than once, so lastMarkerSecond stops
		      // a marker from running twice.
		      if (secondsTotal != word.lastMarkerSecond)
		      {
		        word.lastMarkerSecond= secondsTotal;
		        
		        //Initialize word answer evaluating
		        word.manager.openDatabase();
		        word.computeRemaining();
		        word.pickRandomIndex();
			    //Save current stage
			    word.saveProgress();
			    word.manager.saveStageProgress(word.currentWord);
		        word.setupWord(word.currentWord);
		        word.submitAnswer();
		        word.manager.close();
		      }
		    }
			word.timerText.setText(minutesText+":"+secondsText);
			
			//Set timer color based on remaining time
		    word.secondsLeft = (int)(millisUntilFinished/1000);
			// With 120 seconds per stage, the text is green above 80, yellow above 40, and red
			// otherwise.
			if (word.secondsLeft > (GameConfig.STAGE_TIME_SECONDS*2/3)){
				word.timerText.setTextColor(Color.GREEN);
			}
		    else if (word.secondsLeft > (GameConfig.STAGE_TIME_SECONDS/3)){
		    	word.timerText.setTextColor(Color.YELLOW);
		    }
		    else {
			    word.timerText.setTextColor(Color.parseColor("#f56f6c"));
		    }
		}
	}
}
