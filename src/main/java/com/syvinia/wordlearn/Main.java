package com.syvinia.wordlearn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
* Program Name : Main launch activity class
* 
* This class is used to display the UI part of application,
* Also used to check data for updating to latest if needed
*/
public class Main extends Activity {
	/**
	 * @variable GameDatabase - Game database access
	 * */
	private GameDatabase db;
	
	/**
	 * @variable DatabaseHelper - Data access
	 * */
	private DatabaseHelper dbHelper;
	
	/**
	 * @variable ProgressDialog - Shown while loading data
	 * */
	private ProgressDialog progressDialog;
	
	/**
	 * Share the app link through a chooser.
	 */	
	final void shareApp() {
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", getString(R.string.share_fb_link) + getPackageName());
		intent.putExtra("android.intent.extra.STREAM", R.drawable.ic_launcher);
		startActivity(Intent.createChooser(intent, getString(R.string.share_fb_link_string)));
	}
	
	/**
	 * Open this app's listing in the store. The market: scheme needs a store app. Without one,
	 * startActivity throws ActivityNotFoundException, which shows the toast.
	 */
	final void openStoreListing() {
		try {
			Intent goMarket = new Intent(Intent.ACTION_VIEW);
			goMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(goMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.not_found_google_play), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Run task to load data into sqlite database
	 * Params: DatabaseHelper dbHandler to access the database
	 */
	private void runDataLoadTask(DatabaseHelper dbHandler) {
		new DatabaseInitTask(this, dbHandler).execute();
	}
	
	/**
	 * Show progress dialog
	 * @param isDatabaseExists: true or false if exists.
	 */
	void showProgress(boolean isDatabaseExists) {
		// The message is set and the dialog shown only when it is not already showing. True gives
		// the init_data text and false gives update_data.
		if (progressDialog != null && !progressDialog.isShowing()) {
			if (isDatabaseExists == true) {
				progressDialog.setMessage(getString(R.string.init_data));
			} else {
				progressDialog.setMessage(getString(R.string.update_data));
			}

			try {
				// If show fails, the error is ignored and the dialog stays hidden.
				progressDialog.show();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Get the version of the current package
	 * 
	 * @return version code of current package
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The fallback reads a string resource, which must hold a plain integer or
			// Integer.valueOf throws NumberFormatException.
			versionCode = Integer.valueOf(getString(R.string.version_code_bk));
		}
		
		return versionCode;		
	}

	/**
	 * Initiate data store and check for current data
	 */
	private void initDataStore() {
		dbHelper = new DatabaseHelper(getApplicationContext());
		if (dbHelper.databaseExists() != true) {
			runDataLoadTask(dbHelper);
		}
	}
	
	/**
	 * Method for checking data update
	 */
	private void checkForDataUpdate() {
		// Version code 1 only loads data when the database is missing; any other version also runs
		// the version check below, guarded by the stored flag.
		if (getVersionCode() == 1) {
			initDataStore();
		} else {
			// If the database does not exist yet
			dbHelper = new DatabaseHelper(getApplicationContext());
			if (dbHelper.databaseExists() != true) {
				runDataLoadTask(dbHelper);

				// After a fresh load, "allowToUpdateData" is stored as "false" so that later
				// resumes skip the version check until the back key sets it to "true" again.
				GameConfig.firstRunEnabled = false;
				SharedPreferences setting = getSharedPreferences("picquiz_data_settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = setting.edit();
				editor.putString("allowToUpdateData", "false");
				editor.commit();
			} else {
				SharedPreferences setting = getSharedPreferences("picquiz_data_settings", MODE_PRIVATE);
				// A missing key counts as "true", so an existing database with no stored flag gets
				// the version check on the first resume.
				String allowToUpdateData = setting.getString("allowToUpdateData", "true");
				if (allowToUpdateData.equals("true") == true) {
					// The game database is opened, its version is read and it is closed within
					// this one step.
					db = new GameDatabase(this);
					db.openDatabase();
					getVersionCode();
					db.getVersion();
					db.close();
				}
			}
		}
	}
	
	/**
	 * Method for creating a progress dialog
	 */
	private void createProgressDialog() {
		// Only one dialog is created and it is reused on later resumes. It is indeterminate and
		// cannot be cancelled, so the user cannot dismiss it during a load.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
	}

	/**
	 * Dismiss Progress dialog if it is showing
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Extra-large screens are locked to landscape and all other sizes to portrait.
		if (GameConfig.getScreenSize(this) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Set font for texts On-screen
		TextView logoName = (TextView) findViewById(R.id.logoName);
		Typeface logoFace = Typeface.createFromAsset(getAssets(), "fonts/UVN_Logo_Name.TTF");
		logoName.setTypeface(logoFace);

		TextView topName = (TextView) findViewById(R.id.top_name);
		Typeface sloganFace = Typeface.createFromAsset(getAssets(), "fonts/VNSlogan.TTF");
		topName.setTypeface(sloganFace);
		
		// Init Sound settings
		SharedPreferences soundSetting = getSharedPreferences("logo_quiz_sound_settings", MODE_PRIVATE);
		String enabledSound = soundSetting.getString("enabled_sound", "true");

		// Sound stays on by default; only the stored value "false" turns it off.
		if (enabledSound.equals("false") == true) {
			GameConfig.soundEnabled = false;
		}
		
		Button shareButton = (Button) findViewById(R.id.shareButton);
		// The system click sound is switched off for this control, as it is for the other buttons
		// below.
		shareButton.setSoundEffectsEnabled(false);
		View.OnClickListener shareAppListener = new MainClickListener(this);		
		shareButton.setOnClickListener(shareAppListener);
		
		Button moreApps = (Button) findViewById(R.id.moreButton);
		moreApps.setSoundEffectsEnabled(false);
		View.OnClickListener moreAppsListener = new MoreClickListener(this);		
		moreApps.setOnClickListener(moreAppsListener);
		
		RelativeLayout startButton = (RelativeLayout) findViewById(R.id.rl_play_button);
		startButton.setSoundEffectsEnabled(false);
		View.OnClickListener startListener = new StartWordListener(this);
		startButton.setOnClickListener(startListener);
		
		final Button soundButton = (Button) findViewById(R.id.soundButton);
		if (soundButton != null) {

			soundButton.setSoundEffectsEnabled(false);

			final SharedPreferences buttonSoundSetting = getSharedPreferences("logo_quiz_sound_settings", MODE_PRIVATE);
			String buttonEnabledSound = buttonSoundSetting.getString("enabled_sound", "true");

			// The preference is read again here, and both the button label and
			// GameConfig.soundEnabled are set from it in either case.
			if (buttonEnabledSound.equals("true") == true) {
				soundButton.setText(getString(R.string.sound_on));
				GameConfig.soundEnabled = true;
			} else {
				soundButton.setText(getString(R.string.sound_off));
				GameConfig.soundEnabled = false;
			}

			soundButton.setOnClickListener(new SoundToggleListener(this, buttonSoundSetting, soundButton));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Call for garbage collector
		System.gc();
	}
	
	@Override
	@SuppressLint("InflateParams") 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences setting = getSharedPreferences("picquiz_data_settings", MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			// Pressing back stores "true", so the version check runs on the next resume.
			editor.putString("allowToUpdateData", "true");
			editor.commit();

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View alertView = inflater.inflate(R.layout.dialog_confirmation, null, false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(alertView);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.skip);

			// Confirmation button
			Button btnRate = (Button) dialog.findViewById(R.id.btnSure);
			View.OnClickListener onConfirmDialog = new RateAppListener(this, cb, dialog);
			btnRate.setOnClickListener(onConfirmDialog);
			
			// Exit app confirmation
			Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
			View.OnClickListener onExitDialog = new ExitDialogListener(this, cb, dialog);
			
			btnExit.setOnClickListener(onExitDialog);

			SharedPreferences skipSetting = getSharedPreferences("lighttouchpicquiz", MODE_PRIVATE);
			String skipMsg = skipSetting.getString("skipMessage", "false");

			// If "skipMessage" is "true", the activity finishes and the confirmation dialog is
			// never shown.
			if (skipMsg.equals("true") == true) {
				finish();
				return super.onKeyDown(keyCode, event);
			}

			dialog.show();
			// Handled here, so the default Back does not finish Main under the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

		createProgressDialog();
		// The progress dialog must exist before the data check, because showProgress does nothing
		// while progressDialog is null.
		checkForDataUpdate();
	}
}
