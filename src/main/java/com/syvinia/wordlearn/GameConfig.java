package com.syvinia.wordlearn;

import android.content.Context;
import android.content.res.Configuration;

public class GameConfig {

	public static int MAX_TIME_PENALTY = 30;

	//Max and min score values
	public static int SCORE_FULL = 5;
	public static int SCORE_MEDIUM = 3;
	public static int SCORE_LOW = 1;

	public static int INITIAL_VALUE = 0;

	//Points a hint costs, and min hints per word practice
	public static int HINT_COST = 10;
	public static int MIN_HINTS = 2;

	//Stage total time
	public static int STAGE_TIME_SECONDS = 120;
	public static int HOUR_SECONDS = 3600;
	
	//Stage status
	public static int STATUS_PENDING= 0;
	public static int STATUS_ACTIVE= 1;
	/**
	 * Stage status values: 0 pending, 1 active, 2 finished.
	 */
	public static int STATUS_FINISHED= 2;

	//Max number of consecutive retries to fetch examples from the dictionary
	public static int MAX_DICTIONARY_RETRIES = 5;
	
	//Address of the online dictionary's example service
	public static String DICTIONARY_URL = "https://glosbe.com/gapi/tm";
	
	//Max definitions and examples to display
	public static int MAX_EXAMPLES= 7;
	
	//Word screens opened, counted again from 1 after each interstitial
	public static int wordScreenCount= 1;

	//Enable sounds
	public static boolean soundEnabled= true;
	
	//First running
	public static boolean firstRunEnabled= true;
	
	/**Obtains the screen size layout
	 * @param act Context of the current calling activity
	 */
	public static int getScreenSize(Context act) 
	{
		// Keeps only the size bits. Compare the result with Configuration.SCREENLAYOUT_SIZE_*
		// values.
		return (act.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
	}
}
