package com.syvinia.wordlearn;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Seeds the app database by copying a bundled asset over the file at the app's databases path.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	
	private SQLiteDatabase database = null;
	private Context context = null;
	public static String DATABASE_NAME= "word_mastery.db";
	public static String DATABASE_DIR_PATH= "/databases/";

	public DatabaseHelper(Context context) {
		
		super(context, DATABASE_NAME, null, 1);
		this.context= context;
	}

	/** Database memory operations ***/
	
	public void copyDatabase() {
		
		try{
		      //Open your local db as the input stream
			  InputStream input = context.getAssets().open(DATABASE_NAME);
		      //Open the empty db as the output stream
		      // Resolves to <app data dir>/databases/word_mastery.db, the same file GameDatabase
		      // opens by name.
		      String path = context.getFilesDir().getParentFile().getPath() + DATABASE_DIR_PATH + DATABASE_NAME;
		      OutputStream output = new FileOutputStream(path);
		      try {
		        //Transfer bytes from the input file to the output file
		        byte[] buffer = new byte[1024];
		        int length;
		        // read returns -1 at end of stream, which ends the 1 KB chunk loop.
		        while ((length = input.read(buffer))>0){
		          output.write(buffer, 0, length);
		        }
		        output.flush();
		      } finally {
		        //Close the streams
		        output.close();
		        input.close();
		      }
		} catch (Exception e){
		     // Failures are only logged. The caller gets no signal.
		     Log.e("Copy database: ", e.getMessage());
		}
	}
	
	public void createDatabase(){
		
		// Opening first creates the databases directory and file. FileOutputStream cannot create a
		// missing directory.
		this.getWritableDatabase();
		copyDatabase();
	}
	
	public boolean databaseExists(){
		
		File file = new File(context.getFilesDir().getParentFile().getPath() 
				+ DATABASE_DIR_PATH 
				+ DATABASE_NAME);
		return file.exists();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
    public synchronized void close()
    {
		if(database!=null) database.close();
		super.close();
    }

}
