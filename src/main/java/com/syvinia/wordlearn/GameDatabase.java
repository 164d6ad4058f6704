/*
 * SQLite store for the word game, with a stage table holding each word's score, status, timing and
 * hint fields, and a config table holding the total score and the current stage number. Callers
 * must call openDatabase first, which sets the shared database field, then run any reads and
 * updates, then call close. Every query and update method goes through that field. Config updates
 * pass no where clause, so they change every config row. A version change drops both tables and
 * recreates them empty.
 */
package com.syvinia.wordlearn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDatabase extends SQLiteOpenHelper{
	
	/**
	 * Set only by openDatabase and used by all the CRUD methods; close closes it but does not
	 * clear the field.
	 */
	private SQLiteDatabase database = null;
	// Database Version
    private static final int DATABASE_VERSION = 13;
 
    // Database Name
    private static final String DATABASE_NAME = "word_mastery.db";
 
    /** TABLE NAMES **/
    // Stages
    private static final String TABLE_STAGE = "table_stage";
    // Configurations
    private static final String TABLE_CONFIG = "table_config";	
	
	/** TABLE COMMON FIELDS **/
	// Common column names
	private static final String KEY_ID = "id";

    /** TABLE_STAGE FIELDS **/
    private static final String KEY_WORD = "word";
    private static final String KEY_SCORE = "score";
    private static final String KEY_STAGE_ORDER = "stage_order";    
    private static final String KEY_CHARS_GUESSED = "chars_guessed";
    private static final String KEY_CHARS_ENTERED = "chars_entered";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_TOTAL_TIME = "total_time";
    private static final String KEY_REMAINING_TIME = "remaining_time";
    private static final String KEY_SYSTEM_HINTED = "system_hinted";
    private static final String KEY_STATUS = "status";

    /** TABLE_CONFIG FIELDS **/
	private static final String KEY_VERSION = "version";
	private static final String KEY_APP_NAME = "app_name";
	private static final String KEY_TEAM = "team";
	private static final String KEY_TOTAL = "total";
	private static final String KEY_CURRENT_STAGE = "current_stage";
	
	/** TABLE CREATES **/

	// Word table create statement
    private static final String CREATE_TABLE_STAGES = "CREATE TABLE " + TABLE_STAGE 
            + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
            + KEY_WORD + " TEXT NOT NULL, "
            + KEY_SCORE + " INTEGER NOT NULL, "
            + KEY_STAGE_ORDER + " INTEGER, "
            + KEY_CHARS_GUESSED + " TEXT, "
            + KEY_CHARS_ENTERED + " TEXT, "
            + KEY_START_TIME + " INTEGER, "
            + KEY_TOTAL_TIME + " INTEGER, "
            + KEY_REMAINING_TIME + " INTEGER, "
            + KEY_SYSTEM_HINTED + " INTEGER, "
            + KEY_STATUS + " INTEGER"
            + ");";

    // Creating Configurations table
    private static final String CREATE_TABLE_CONFIG = "CREATE TABLE " + TABLE_CONFIG
            + " (" + KEY_TOTAL + " INTEGER PRIMARY KEY, "
            + KEY_VERSION + " INTEGER NOT NULL, "
            + KEY_APP_NAME + " TEXT NOT NULL, "
            + KEY_TEAM + " TEXT NOT NULL, "
            + KEY_CURRENT_STAGE + " INTEGER"
            + ");";
 
	public GameDatabase(Context context) {
		
		// Uses the same file name as DatabaseHelper, which copies the asset database to that path;
		// the version number decides whether onUpgrade runs on open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**  CRUD direct operations  **/

	//Updates total score based on a new score 
	public int updateTotal(int newTotal) {
		
		ContentValues values = new ContentValues();
		// total is the config table's INTEGER PRIMARY KEY, and with no where clause this sets it
		// on every config row; the return value is the number of rows changed.
		values.put(KEY_TOTAL, newTotal);

		// updating row
		return database.update(TABLE_CONFIG, values, null, null);
	}	
	
	//Gets the current active stage
	public WordEntry loadActiveStage(){
		
		// Selects active stages ordered by lowest stage_order, then lowest id, and takes the
		// first, or returns null when none is active. The projected column order must match the
		// index-based reads into WordEntry's constructor below.
		Cursor cursor = database.query(TABLE_STAGE, 
				new String[] {KEY_ID, KEY_WORD, KEY_STAGE_ORDER, KEY_SCORE, KEY_CHARS_GUESSED, 
				KEY_CHARS_ENTERED, KEY_START_TIME, KEY_TOTAL_TIME, KEY_REMAINING_TIME, KEY_STATUS, KEY_SYSTEM_HINTED} , KEY_STATUS + " = " + GameConfig.STATUS_ACTIVE , null, null, null, KEY_STAGE_ORDER + " ASC, " + KEY_ID + " ASC");
		WordEntry stage= null;
		if (cursor.moveToFirst()) {
			stage = new WordEntry(cursor.getInt(0),cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10));
		}
		// Closed here, as the database is closed after each use.
		cursor.close();
		return stage;
	}
	
	//Updates current stage's charsGuessed field
	public void saveStageProgress(WordEntry stage){
		
		ContentValues values = new ContentValues();
		// Writes the hint indices and the system-hinted value for this stage id; other columns are
		// left unchanged.
		values.put(KEY_CHARS_GUESSED, stage.getHintIndices());
		values.put(KEY_SYSTEM_HINTED, stage.getSystemHinted());
		database.update(TABLE_STAGE, values, KEY_ID + " = " + stage.getId(), null);
	}
	
	//Updates current stage's start time
	public void saveStartTime(WordEntry stage, int startTime){
		
		ContentValues values = new ContentValues();
		// Saves the start time and the hint indices in a single update.
		values.put(KEY_START_TIME, startTime);
		values.put(KEY_CHARS_GUESSED, stage.getHintIndices());
		database.update(TABLE_STAGE, values, KEY_ID + " = " + stage.getId(), null);
	}

	//Updates current stage
	public int updateCurrentStage(int newCurrent) {
		
		ContentValues values = new ContentValues();
		values.put(KEY_CURRENT_STAGE, newCurrent);

		// updating row
		return database.update(TABLE_CONFIG, values, null, null);
	}
	
	//It looks for the next stage to become active and update the record
	public void activateStage() {
		// Finds the first pending stage, using the same ordering as loadActiveStage, and marks it
		// active.
		Cursor cursor = database.query(TABLE_STAGE, 
				new String[] {KEY_ID, KEY_WORD, KEY_STAGE_ORDER, KEY_SCORE, KEY_CHARS_GUESSED, 
				KEY_CHARS_ENTERED, KEY_START_TIME, KEY_TOTAL_TIME, KEY_REMAINING_TIME, KEY_STATUS} , KEY_STATUS + " = " + GameConfig.STATUS_PENDING , null, null, null, KEY_STAGE_ORDER + " ASC, " + KEY_ID + " ASC");
		int recordId= 0;
		if (cursor.moveToFirst()) recordId = cursor.getInt(0);
		cursor.close();
		
		// recordId stays 0 when no pending stage exists, so nothing is activated; this relies on
		// stage ids being positive.
		if (recordId>0)
		{
			ContentValues values = new ContentValues();
			values.put(KEY_STATUS, GameConfig.STATUS_ACTIVE);
		
			database.update(TABLE_STAGE, values, KEY_ID + " = " + recordId, null);
		}
	}
	
	//Updates remaining time
	public void saveRemainingTime(WordEntry stage){

		ContentValues values = new ContentValues();
		values.put(KEY_REMAINING_TIME, stage.getRemainingTime());
		database.update(TABLE_STAGE, values, KEY_ID + " = " + stage.getId(), null);
	}
	
	//Updates stage score and status
	public int saveStageResult(WordEntry stage) {
		
		ContentValues values = new ContentValues();
		// Score, status and hint indices are written in one update for this stage's id.
		values.put(KEY_SCORE, stage.getScore());
		values.put(KEY_STATUS, stage.getStatus());
		values.put(KEY_CHARS_GUESSED, stage.getHintIndices());

		// updating row
		return database.update(TABLE_STAGE, values, KEY_ID + " = '" + stage.getId() + "'", null);
	}
	
	//Open the database to perform operations
	public void openDatabase(){
		
		// getWritableDatabase opens or creates the file, running onCreate on first creation and
		// onUpgrade when the version changes.
		database = this.getWritableDatabase();
	}

	  @Override
	  public void close() {
	    // openDatabase must have run before this, since the field starts null.
	    database.close();
	  }

	/**  CRUD indirect operations  **/
	
	//Get total value in table_config
	public int getTotal(){
		
		Cursor cursor = database.query(TABLE_CONFIG, 
				new String[]{KEY_TOTAL} , null , null, null, null, null);
		// Returns 0 when the config table has no rows.
		int total= 0;
		if (cursor.moveToFirst()) total = cursor.getInt(0);
		cursor.close();
		return total;
	}
	
	public int getCurrentStage(){
		
		Cursor cursor = database.query(TABLE_CONFIG, 
				new String[]{KEY_CURRENT_STAGE} , null , null, null, null, null);
		// Defaults to stage 1 when there is no config row.
		int current= 1;
		if (cursor.moveToFirst()) current = cursor.getInt(0);
		cursor.close();
		return current;
	}
	
	public int getVersion(){
		
		Cursor cursor = database.query(TABLE_CONFIG, 
				new String[]{KEY_TOTAL, KEY_VERSION} , null , null, null, null, null);
		int version= 0;
		// Reads column 1, the version; column 0, the total, is not read.
		if (cursor.moveToFirst()) version = cursor.getInt(1);
		cursor.close();
		return version;
	}
	
	/** SYSTEM METHODS TO MANAGE DATABASE **/
	
	@Override
	public void onCreate(SQLiteDatabase db) {

        // Both tables are created empty.
        db.execSQL(CREATE_TABLE_STAGES);
        db.execSQL(CREATE_TABLE_CONFIG);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Drops both tables without IF EXISTS and recreates them, so any version change discards
		// all stages, totals and progress.
		db.execSQL("DROP TABLE " + TABLE_STAGE + ";");
        db.execSQL("DROP TABLE " + TABLE_CONFIG + ";");
 
        // create new tables
        onCreate(db);
	}
}
