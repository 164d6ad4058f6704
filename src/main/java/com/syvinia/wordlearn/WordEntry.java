package com.syvinia.wordlearn;

/**
 * One row of table_stage, in the order of GameDatabase.loadActiveStage's projection. Some values
 * go by two names: the hint indices are chars_guessed, the pending time is remaining_time, and
 * the stage and level are the status.
 */
public class WordEntry {

	private int id;
	private String word;
	private int score;
	private String charsGuessed;
	private int startTime;
	private int remainingTime;
	private int status;
	private int systemHinted;

	public WordEntry(int id, String word, int stageOrder, int score, String charsGuessed, String charsEntered,
			int startTime, int totalTime, int remainingTime, int status, int systemHinted) {

		this.id= id;
		this.word= word;
		this.score= score;
		this.charsGuessed= charsGuessed;
		this.startTime= startTime;
		this.remainingTime= remainingTime;
		this.status= status;
		this.systemHinted= systemHinted;
	}

	public int getId(){

		return id;
	}

	public String getWord(){

		return word;
	}

	public int getScore(){

		return score;
	}

	public void setScore(int score){

		this.score= score;
	}

	public String getCharsGuessed(){

		return charsGuessed;
	}

	public void setCharsGuessed(String charsGuessed){

		this.charsGuessed= charsGuessed;
	}

	public String getHintIndices(){

		return charsGuessed;
	}

	public void setHintIndices(String hintIndices){

		charsGuessed= hintIndices;
	}

	public int getStartTime(){

		return startTime;
	}

	public void setStartTime(int startTime){

		this.startTime= startTime;
	}

	public int getRemainingTime(){

		return remainingTime;
	}

	public void setRemainingTime(int remainingTime){

		this.remainingTime= remainingTime;
	}

	public void setPendingId(int pendingId){

		remainingTime= pendingId;
	}

	public int getStatus(){

		return status;
	}

	public void setStatus(int status){

		this.status= status;
	}

	public int getStage(){

		return status;
	}

	public int getLevel(){

		return status;
	}

	public int getSystemHinted(){

		return systemHinted;
	}
}
