/*
 * Fetches example translations for the current word from the online dictionary in the background,
 * then shows them in a fullscreen dialog. doInBackground retries the fetch and leaves the parsed
 * JSON in the result field. onPostExecute, on the UI thread, adds one row per example up to
 * MAX_EXAMPLES and shows the dialog, or shows a toast if anything throws. onPreExecute and
 * onPostExecute pair Word's showLoading and hideLoading.
 */
package com.syvinia.wordlearn;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DictionaryTask extends AsyncTask<Void, Void, Void>{
	
	final Word word;
	
	DictionaryTask(Word word){
		
		this.word= word;
	}
	
	/**
	 * Written by doInBackground and read by onPostExecute; it stays null when every attempt yields
	 * null or an exception ends the fetch.
	 */
	JSONObject result= null;
	
	//This executes in background
	@Override
	protected Void doInBackground(Void... params) {
		
		try
		{
			//Try to pull from online dictionary
			int attempts= 0;
			
			// The attempt count is checked after each call, so with MAX_DICTIONARY_RETRIES at 5,
			// up to 6 requests are made before giving up.
			while(result==null){
				
				// The word is URL-encoded as UTF-8, the target language comes from word.language,
				// and the source language is fixed to English.
				result= Word.fetchJson(GameConfig.DICTIONARY_URL + "?from=en&dest=" + word.language + "&format=json&phrase=" + URLEncoder.encode(String.valueOf(word.currentWord.getWord()), "UTF-8") + "&page=1&pretty=true");
				attempts++;
				if (attempts> GameConfig.MAX_DICTIONARY_RETRIES) return null;
			}
		}
		catch (IOException | JSONException e1)
		{
			return null;
		}
		return null;
	}

	//This executes after the task
    @SuppressLint("InflateParams")
	@Override
    protected void onPostExecute(Void voidResult) {
    	super.onPostExecute(voidResult);
    	
    	try
    	{
		 	Dialog displayDialog = new Dialog(word, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		 	
		 	LayoutInflater li = (LayoutInflater) word.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View promptsView = li.inflate(R.layout.dialog_info, null, false);
		    
		    displayDialog.setCanceledOnTouchOutside(false);
		    displayDialog.setContentView(promptsView);
		    displayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		 	
		 	((TextView)displayDialog.findViewById(R.id.txtWord)).setText(word.currentWord.getWord());

		 	((Button)displayDialog.findViewById(R.id.btnOK)).setOnClickListener(new DialogDismissListener(this, displayDialog));
		 	
		 	LinearLayout container = (LinearLayout) displayDialog.findViewById(R.id.ll_examples);

		 	//Create and add definitions and examples to UI 
		 	int count= 0;
		 	// A null result throws here and ends in the toast below; the status value is accepted
		 	// as ok, Ok or OK.
		 	if (result.has("result") && (result.get("result").equals("ok") || result.get("result").equals("Ok") || result.get("result").equals("OK")))
		 	{
		 		if (result.has("examples"))
		 		{
		 			JSONArray examples = (JSONArray) result.get("examples");
		 			if (examples!=null)
		 			{
		 				int exampleCount= examples.length();
		 				// Caps the rows: for example, 12 examples with MAX_EXAMPLES at 7 shows 7.
		 				if ( exampleCount > GameConfig.MAX_EXAMPLES ) exampleCount= GameConfig.MAX_EXAMPLES;
		 				
		 				while (count < exampleCount)
		 				{	            
		 					JSONObject ex = (JSONObject) examples.get(count);
		 					if (ex!=null)
		 					{
		 						View exampleRow = li.inflate(R.layout.example_item, null, false);
		 						((TextView)exampleRow.findViewById(R.id.txtsource)).setText("+ " + ex.get("first").toString());
		 						//Only show tip for non-english words
		 						if (!word.language.equals("en")) ((TextView)exampleRow.findViewById(R.id.txtdes)).setText("- " + ex.get("second").toString());
		 						
		 						container.addView(exampleRow);
		 					}
		 					count++;
		 				}
		 			}
		 		}
		 	}

		    displayDialog.show();
    	}
    	catch (Exception e)
    	{
    		// Any failure while building the dialog, including a null result or a missing key,
    		// shows this toast and no dialog.
    		Toast.makeText(word, word.getString(R.string.cant_read_dictionary), Toast.LENGTH_LONG).show();
    	}
    	
    	// Runs on both the success path and the toast path, so the loading indicator is hidden
    	// either way.
    	word.hideLoading();
    }
    
    @Override
    protected void onPreExecute() {
		
		super.onPreExecute();
    	word.showLoading(true);
	}
}
