package com.syvinia.wordlearn;

/**
 * One row of table_stage, in the order of GameDatabase.loadActiveStage's projection. The hint
 * indices are stored in chars_guessed.
 */
public class WordEntry {

	private int id;
	private String word;
	private int score;
	private String hintIndices;
	private int startTime;
	private int remainingTime;
	private int status;
	private int systemHinted;

	public WordEntry(int id, String word, int stageOrder, int score, String hintIndices, String charsEntered,
			int startTime, int totalTime, int remainingTime, int status, int systemHinted) {

		this.id= id;
		this.word= word;
		this.score= score;
		this.hintIndices= hintIndices;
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

	public String getHintIndices(){

		return hintIndices;
	}

	public void setHintIndices(String hintIndices){

		this.hintIndices= hintIndices;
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

	public int getStatus(){

		return status;
	}

	public void setStatus(int status){

		this.status= status;
	}

	public int getSystemHinted(){

		return systemHinted;
	}
}
