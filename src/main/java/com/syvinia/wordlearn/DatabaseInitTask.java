/*
 * Runs DatabaseHelper.createDatabase on a background thread while Main shows progress; that call
 * creates the database and copies the asset file over it. Afterwards the task hides the progress
 * and closes the helper.
 */
package com.syvinia.wordlearn;

import android.os.AsyncTask;

class DatabaseInitTask extends AsyncTask<Void, Void, Void> {
	
	final Main main;
	private final DatabaseHelper database;
		
	DatabaseInitTask(Main main, DatabaseHelper database){
			
		this.main= main;
		this.database= database;
	}

	@Override
	protected Void doInBackground(Void... params) {
			
		database.createDatabase();
		return null;
	}
		
	//This executes after the task
    @Override
    protected void onPostExecute(Void result) {
    	super.onPostExecute(result);
    	main.dismissProgress();
		
		if (database!=null) database.close();
    }
    
    @Override
    protected void onPreExecute() {
		
		super.onPreExecute();
    	main.showProgress(true);
	}
}
