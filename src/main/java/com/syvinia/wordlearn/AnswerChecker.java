package com.syvinia.wordlearn;

import android.annotation.SuppressLint;

public class AnswerChecker 
{
	private GameDatabase database = null;
	private WordEntry stage = null;
	private Word wordActivity = null;
	private String answer = "";
	
	public AnswerChecker (Word wActivity, WordEntry sStage, String ans, GameDatabase sDBManager)
	{
		wordActivity = wActivity;
		stage = sStage;
		answer = ans;
		database = sDBManager;
	}
	
	@SuppressLint("DefaultLocale")
	public boolean checkAnswer(int nowSeconds, int secondsLeft, int stageStatus, int currentStage)
	{
		// Stays 0 unless the answer matches.
		int delta = GameConfig.INITIAL_VALUE;
		
		// Both sides are lowercased, so matching ignores case. An empty answer returns false and
		// plays no sound.
		answer = answer.toLowerCase();
		
		//check whether the answer is empty
		if (answer.length()>0)
		{
			String theWord = stage.getWord().toLowerCase();
			
			if (answer.equals(theWord))
			{
				//compute the score earned according to the time left
				if (secondsLeft>0)
				{
					delta= GameConfig.SCORE_FULL;
					
					//play success sound
					new SoundPlayer(wordActivity).playSound(R.raw.success);
				}
				else
				{
					new SoundPlayer(wordActivity).playSound(R.raw.success_low);
					
					if (stageStatus == GameConfig.STATUS_ACTIVE) delta= GameConfig.SCORE_LOW;
					else delta= GameConfig.SCORE_MEDIUM;
				}
				
				//Set stage status as memorized and write result to the database
				stage.setScore(delta);
				// Status 2 keeps the stage out of both the active and the pending queries.
				stage.setStatus(GameConfig.STATUS_FINISHED);
				stage.setHintIndices("");
				database.openDatabase();
				database.saveStageResult(stage);
				
				//Update total score
				// Read and rewritten on the same open connection. Example: stored 12 plus 3 gives
				// 15.
				database.updateTotal(delta + database.getTotal());
				
				//We update current stage and then activate the next one
    			database.updateCurrentStage(currentStage+1);
    			database.activateStage();
				database.close();
				
				wordActivity.refreshScore(false);
				
				return true;
			}
			else 
			{
				//play wrong answer sound
				new SoundPlayer(wordActivity).playSound(R.raw.wrong);
				
				//shake the slots
				wordActivity.shakeSlots();
			}
		}
		return false;
	}

}
