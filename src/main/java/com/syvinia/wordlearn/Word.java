/*
 * Runs one stage of a word-spelling game as an Android activity. onCreate loads the active word
 * from GameDatabase, and setupWord builds one slot per letter plus the same letters as shuffled
 * keys split over two table rows, then replays any stored hints. fillSlot puts a key's letter into
 * the first empty slot and clearKey returns a slot's key, with slotKeyMap linking each slot index
 * to the key index it holds. Every fill ends in submitAnswer, which checks the word only once all
 * slots are full and, on success, locks the board and stops the timer. Hints cost points and are
 * saved as an underscore-joined list of slot indices, and the remaining stage time is saved on
 * stop and resumed on resume.
 */
package com.syvinia.wordlearn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When the slot container exists, slots, keys and letters all have the same length, and slot i
 * always pairs with letters[i].
 */
public class Word extends Activity {
	
	/**
	 * The stage being played; its hint indices, start time and remaining time are changed here and
	 * saved through manager.
	 */
	WordEntry currentWord;
	
	/**
	 * Upper-cased characters of the current word; letters[i] is the correct letter for slot i.
	 */
	private char[] letters;
	/**
	 * Boxed Integer slot indices not yet used as hints, filled by computeRemaining and drawn from
	 * by pickRandomIndex.
	 */
	private Object[] remainingIndices;
	
	/**
	 * Only an initial capacity for the key list, the temp list and slotKeyMap; longer words still
	 * work because these collections grow.
	 */
	private final int capacity = 10;
	
	TextView timerText;
	private TextView countText;
	private Button scoreButton;
	private ArrayList<SlotButton> slots;
	private ArrayList<KeyButton> keys;
	
	/**
	 * Maps a slot index to the index in keys of the key whose letter that slot shows. fillSlot and
	 * both hint paths write it, and clearKey reads it; a hint slot maps to 0 when no free key
	 * matched.
	 */
	private Hashtable<Integer, Integer> slotKeyMap = new Hashtable<Integer, Integer>(capacity);
	
	private ProgressDialog progressDialog;
	/**
	 * -1 means no random hint index has been picked; saveProgress appends it only when it is zero
	 * or more.
	 */
	private int hintIndex = -1;
	
	/**
	 * Wall-clock time in whole seconds since the epoch, taken once in onCreate and passed to
	 * AnswerChecker.
	 */
	private int nowSeconds = 0;
	/**
	 * Set from AnswerChecker's result each time a full answer is checked.
	 */
	boolean finished = false;
	
	private AdView bannerAd;
	private CountDownTimer timer = null;
	GameDatabase manager;
	
	/**
	 * No method here assigns it. onStop and exitToMain save it as the remaining time only when it
	 * is positive, so the initial -1 saves nothing.
	 */
	int secondsLeft = -1;
	/**
	 * Status of the word as loaded in onCreate, read before setupWord runs and handed to
	 * AnswerChecker.
	 */
	private int stageStatus = 0;
	/**
	 * Stage number from the database, shown in countText when refreshScore(true) runs.
	 */
	private int currentStage = 1;
	int lastMarkerSecond = 0;
	String language = "en";

	private InterstitialAd interstitialAd = null;
	
	/**
	 * Renders the view into a new ARGB_8888 bitmap of its current size; Bitmap.createBitmap throws
	 * if either size is zero, as before layout.
	 */
	private Bitmap captureView(View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	/**
	 * Reads the reader to its end one char at a time and returns it all as a string; an empty
	 * stream gives an empty string.
	 */
	private static String readAll(Reader rd) throws IOException {
		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();
	}

	/**
	 * Downloads the URL body as UTF-8 and parses it as one JSON object. The stream is closed in
	 * the finally block even when reading or parsing throws, and both errors propagate to the
	 * caller.
	 */
	public static JSONObject fetchJson(String url) throws IOException, JSONException {
		InputStream is = new URL(url).openStream();
		try {
			BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			return new JSONObject(readAll(rd));
		} finally {
			is.close();
		}
	}
	
	/**
	 * Creates a StageTimer counting down sec seconds in one-second ticks, but only when none
	 * exists; cancelTimer nulls the field so a later call can start a fresh one.
	 */
	private void startTimer(final long sec, final String progress) {
		if(timer == null) {
			timer = new StageTimer(this, sec * 1000L, 1000L, progress).start();
		}
	}
	
	/**
	 * Plays the key-return animation; a new SoundPlayer is built for each call.
	 */
	private void animateKey(KeyButton target) {
		new SoundPlayer(this).startButtonAnimation(target, R.anim.button_key_return);
	}
	
	/**
	 * Plays the slot-receive animation on a slot that has just been given a letter.
	 */
	private void animateSlot(SlotButton target) {
		new SoundPlayer(this).startButtonAnimation(target, R.anim.button_slot_receive);
	}
	
	/**
	 * Rebuilds the board for a word. The slot container and both key rows are emptied first, so a
	 * repeated call does not duplicate buttons. Each letter occurrence gets one slot and one key,
	 * so repeated letters give repeated keys. Nothing is built when the word is empty or a
	 * container is missing.
	 */
	void setupWord(WordEntry currentWord) {
		ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setSoundEffectsEnabled(false);
		ButtonClickListener clickListener = new ButtonClickListener(this, backButton, 2);
		backButton.setOnClickListener(clickListener);
		
		// Set before the loops because slots, keys and fillHints are all driven by it.
		letters = toLetters(currentWord);
		ArrayList<Character> pseudoKeysTemp = new ArrayList<Character>(capacity);
		String keyLabel = null;
		SlotButton slot = null;
		KeyButton key = null;
		LinearLayout.LayoutParams lpSlot, lpKeyBox;
		LinearLayout slotsContainer = null;
		TableRow row_1, row_2;
		LinearLayout layBox = null;
		int slotSpace = getResources().getInteger(R.integer.slotSpace);
		int keySpace = getResources().getInteger(R.integer.keyboardSpace);
		
		if (letters.length > 0) {
			final int slotCount = letters.length;
			
			slots = new ArrayList<SlotButton>(slotCount);
			keys = new ArrayList<KeyButton>(capacity);
			
			slotsContainer = (LinearLayout) findViewById(R.id.ll_mySlots);
			if (slotsContainer != null) {
				slotsContainer.removeAllViews();
				
				// One LayoutParams object is shared by every slot, giving each the same left
				// margin.
				lpSlot = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpSlot.leftMargin = slotSpace;
				
				// Slot i is created with its index and starts empty; its letter only goes into the
				// key list, in word order, before shuffling.
				for (int i = 0; i < slotCount; i++) {
					slot = new SlotButton(i, this);
					
					slot.setLayoutParams(lpSlot);
					slot.setFlag(false);
					slot.setTextSize(16);
					slot.setTypeface(null, Typeface.BOLD);
					slot.setTextColor(Color.WHITE);
					slotsContainer.addView(slot);
					pseudoKeysTemp.add(Character.valueOf(letters[i])); // add ordered
					slots.add(slot);
				}
			}
			
			// Only the key list is shuffled, so slot order stays equal to letter order and
			// letters[i] remains the answer for slot i.
			Collections.shuffle(pseudoKeysTemp); // shuffle the keys
			
			final int shuffledCount = pseudoKeysTemp.size();
			
			row_1 = (TableRow) findViewById(R.id.tbl_row1);
			if (row_1 != null) {
				row_2 = (TableRow) findViewById(R.id.tbl_row2);
				if (row_2 != null) {					
					row_1.removeAllViews();
					row_2.removeAllViews();
					
					lpKeyBox = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					lpKeyBox.leftMargin = keySpace;

					// place the keys to the rows
					for (int i = 0; i < shuffledCount; i++) {
						keyLabel = String.valueOf(pseudoKeysTemp.get(i)); // get letter from pseudo keys
						// The key is created with i, which is also its position in keys, the index
						// that slotKeyMap and clearKey use.
						key = new KeyButton(i, this);
						key.setText(keyLabel);
						key.setTextSize(20);
						key.setTypeface(null, Typeface.BOLD);
						key.setTextColor(Color.BLACK);
						keys.add(key);
						
						// create a layout to group all keyboard buttons
						layBox = new LinearLayout(this);
						// Each key sits in its own box with the blank-square background; the box,
						// not the key, carries the row margin.
						layBox.setBackgroundResource(R.drawable.blanksquare_bg);
						
						layBox.setLayoutParams(lpKeyBox);
						key.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						
						// fill up buttons to boxes
						layBox.addView(key);
						
						// check if this key should be placed in first or second row
						if ((i <= shuffledCount / 2 - 1) & (i >= 0)) {
							row_1.addView(layBox);
						} else {
							row_2.addView(layBox);
						}						
					}
					
					// Hints are replayed only while the stage is not finished and when some are stored.
					int status = this.currentWord.getStatus();
					// A null hint string counts as empty. Hints are read from the field, not the
					// parameter; onCreate passes the field, so both are the same object.
					String hintIndices = this.currentWord.getHintIndices();
					if (hintIndices == null) {
						hintIndices = "";
					}
					if (status != GameConfig.STATUS_FINISHED && !hintIndices.equals("")) {					
						fillHints(this.currentWord);
					}
				}
			}
		}
	}

	/**
	 * Replays saved hint indices onto a freshly built board. Each underscore-separated part is a
	 * slot index, and empty parts are skipped, so "2__5" replays slots 2 and 5. It returns at once
	 * unless slots exist and match letters in length.
	 */
	private void fillHints(WordEntry currentWord) {
		if (slots.size() <= 0 || letters.length <= 0 || slots.size() != letters.length) {
			return;
		}
		// Taken once before the loop, so every hint in this replay uses the filled state seen at
		// the start.
		boolean allFilled = allSlotsFilled();
		String tmpKey = "";
		int slotId = 0;
		KeyButton kb = null;
		SlotButton sb = null;
		int keyId = 0;
		String hintIndices = String.valueOf(currentWord.getHintIndices());
		String[] parts = hintIndices.split("_");
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].equals("")) {
				keyId = 0;
				slotId = Integer.parseInt(parts[i]);
				sb = slots.get(slotId);
				// The slot is clicked before the hint letter is written, so its click handler acts
				// on whatever letter it held first.
				sb.performClick();
				tmpKey = String.valueOf(letters[slotId]);
				// When the board was full, or no unfilled key shows this letter, the first
				// non-hint slot showing it is clicked before the key search below, which only
				// takes unfilled keys.
				if (allFilled || !hasUnfilledKey(tmpKey)) {
					clickSlotWith(tmpKey);
				}
				// A slot already marked as a hint is left alone, so an index repeated in the
				// string is applied once.
				if (!sb.getIsHint()) {
					// Takes the first key that is neither a hint nor filled and shows the slot's
					// letter, marking it as a hint; if none matches, keyId stays 0.
					for (int j = 0; j < keys.size(); j++) {
						kb = keys.get(j);
						if (kb.getIsHint()) {
							continue;
						}
						if (!kb.getIsFilled()) {
							if (kb.getText().equals(String.valueOf(letters[slotId]))) {
								keyId = kb.getId();
								kb.setIsHint(true);
								kb.setFlag(true);
								new SoundPlayer(this).startButtonAnimation(kb, R.anim.button_key_enter);
								break;
							}							
						}
					}
					// The slot shows the correct letter in green and is marked as a hint, which
					// clickSlotWith, autoHintOne and later replays all skip.
					sb.setText(String.valueOf(letters[slotId]));
					sb.setTextColor(Color.GREEN);
					new SoundPlayer(this).startButtonAnimation(sb, R.anim.button_key_return);
					sb.setFlag(false);
					sb.setIsHint(true);
					slotKeyMap.put(slotId, keyId);
				}
			}
		}
	}

	/**
	 * True when at least one key shows keyText and is not filled; false when none does, including
	 * when keys is empty.
	 */
	private boolean hasUnfilledKey(String keyText) {
		boolean result = false;
		for (int i = 0; i < keys.size(); i++) {
			KeyButton k = keys.get(i);
			if (k.getText().equals(keyText)) {
				if (!k.getIsFilled()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Length of the upper-cased word, matching toLetters. Upper-casing can lengthen a string, as
	 * the German sharp s becomes SS, so both must use the same rule.
	 */
	private int countLetters(String wordData) {
		int result = 0;
		String word = wordData;
		word = word.toUpperCase(Locale.US);
		result = word.toCharArray().length;
		return result;
	}

	/**
	 * Picks the initial-load or update message by the flag and shows the shared dialog only if it
	 * is not already showing; exceptions from show are ignored. Without an earlier prepareProgress
	 * it does nothing.
	 */
	void showLoading(boolean loadInfo) {
		if (progressDialog != null) {
			if (!progressDialog.isShowing()) {
				if (loadInfo) {
					progressDialog.setMessage(getString(R.string.init_data));
				} else {
					progressDialog.setMessage(getString(R.string.update_data));
				}
				try {
					progressDialog.show();
				} catch (Exception ex) {
					
				}
			}
		}
	}

	/**
	 * Upper-cases with Locale.US so the letters do not depend on the device locale, as with the
	 * Turkish dotted i.
	 */
	private char[] toLetters(WordEntry entry) {
		String word = entry.getWord();
		word = word.toUpperCase(Locale.US);
		return word.toCharArray();
	}
	
	/**
	 * Clicks the first non-hint slot whose text equals keyText and stops; does nothing when no
	 * such slot exists.
	 */
	private void clickSlotWith(String keyText) {
		SlotButton sb = null;
		for (int i = 0; i < slots.size(); i++) {
			sb = slots.get(i);
			if (sb.getIsHint()) {
				continue;
			}
			if (sb.getText().equals(keyText)) {
				sb.performClick();
				break;
			}
		}
	}
	
	/**
	 * Sets the same flag on every key; checkAnswer sets it to true before each check.
	 */
	private void setKeysFlag(boolean val) {
		KeyButton kb = null;
		if (keys.size() > 0) {
			for (int i = 0; i < keys.size(); i++) {
				kb = keys.get(i);
				kb.setFlag(val);
			}
		}
	}
	
	/**
	 * Checks only with a current word, a non-empty answer and a database; AnswerChecker decides
	 * the result. On success the board is locked: slots flagged false, hint and help buttons
	 * disabled, finish buttons shown and the timer cancelled.
	 */
	private void checkAnswer(String answer) {
		// Runs before the null and empty checks, so keys are flagged even when no check happens.
		setKeysFlag(true);
		if (currentWord != null) {
			if (!TextUtils.isEmpty(answer)) {
				if (manager != null) {
					AnswerChecker checker = new AnswerChecker(this, currentWord, answer, manager);
					finished = checker.checkAnswer(nowSeconds, secondsLeft, stageStatus, currentStage);
					if (finished) {
						setSlotsFlag(false);
						Button hint = (Button) findViewById(R.id.hintButton);
						if (hint != null) {
							hint.setClickable(false);
							hint.setEnabled(false);
						}
						Button help = (Button) findViewById(R.id.helpButton);
						if (help != null) {
							help.setClickable(false);
							help.setEnabled(false);
						}
						RelativeLayout next = (RelativeLayout) findViewById(R.id.finishButtons);
						if (next != null) {
							next.setVisibility(View.VISIBLE);
						}
						// cancel timer
						cancelTimer();
					}
				}
			}
		}
	}
	
	/**
	 * Sets the same flag on every slot; an empty list is skipped.
	 */
	private void setSlotsFlag(boolean val) {
		SlotButton sb = null;
		if (slots.size() > 0) {
			for (int i = 0; i < slots.size(); i++) {
				sb = slots.get(i);
				sb.setFlag(val);
			}
		}
	}
	
	/**
	 * Cancels and drops the timer so startTimer can create a new one; does nothing when no timer
	 * exists.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Builds a notice dialog and shows it unless the preferences file holds skipMessage equal to
	 * "true". The OK button's listener receives the checkbox and the dialog. Any exception while
	 * building or showing is swallowed.
	 */
	@SuppressLint("InflateParams")
	final void showNotice() {
		try {
			final Dialog box = new Dialog(Word.this);
			box.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View scoreView = mInflater.inflate(R.layout.sys_notify, null, false);
			box.setCanceledOnTouchOutside(false);
			box.setContentView(scoreView);
			box.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			final CheckBox cb = (CheckBox) box.findViewById(R.id.skip);
			final Button ok = (Button) box.findViewById(R.id.okButton);
			ok.setOnClickListener(new NotifyDismissListener(this, cb, box));
			
			SharedPreferences data = Word.this.getSharedPreferences("lighttouchsysnotify", MODE_PRIVATE);
			String preference = data.getString("skipMessage", "false");
			
			if (!preference.equals("true")) {
				box.show();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * True when no slot has empty text, which also holds when there are no slots.
	 */
	private boolean allSlotsFilled() {
		for (int i = 0; i < slots.size(); i++) {
			if (!TextUtils.isEmpty(slots.get(i).getText()))
				continue;
			else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Acts only when every slot is filled. It clicks the first non-hint slot with a wrong letter,
	 * then clicks the first non-hint slot showing that slot's correct letter. Example: answer CAT
	 * with slots T A C and no hints clicks slot 0, then the slot showing C. If every non-hint slot
	 * is right, x resets to 0 and slot 0's letter is used.
	 */
	private void autoHintOne() {
		if (allSlotsFilled()) {
			String ch = null;
			int x = 0;
			for (; x < slots.size(); x++) {
				SlotButton sb = slots.get(x);
				if (sb.getIsHint()) {
					continue;
				}
				if (!sb.getText().equals(String.valueOf(letters[x]))) {
					sb.performClick();
					break;
				}
			}
			if (x >= slots.size()) {
				x = 0;
			}
			ch = String.valueOf(letters[x]);
			clickSlotWith(ch);
		}
	}

	/**
	 * Gives one paid letter: finds the first slot whose text differs from the answer, appends its
	 * index to the hint string and saves it at once, so a rebuilt board replays it. Example:
	 * stored "3" with first wrong slot 1 gives "3_1". Does nothing when the board is missing or
	 * sizes differ.
	 */
	private void revealNextLetter() {
		if (slots.size() > 0 && letters.length > 0 && slots.size() == letters.length) {
			// make room when all slots are filled
			autoHintOne();
			int slotId = -1;
			String tmpKey = null;
			KeyButton kb = null;
			SlotButton sb = null;
			int keyId = 0;
			boolean slotHit = true;
			for (int i = 0; i < slots.size(); i++) {
				if (slotHit) {
					sb = slots.get(i);
					if (!sb.getText().equals(String.valueOf(letters[i]))) {
						keyId = 0;
						slotId = i;
						String stored = currentWord.getHintIndices();
						String indices = "";
						if (stored != null && !stored.equals("")) {
							indices = stored + "_" + i;
						} else {
							indices = String.valueOf(i);
						}
						currentWord.setHintIndices(indices);
						manager.saveStageResult(currentWord);
						sb.performClick();
						tmpKey = String.valueOf(letters[slotId]);
						// As in fillHints, a letter whose every key sits in another slot is given
						// back from the first non-hint slot showing it.
						if (!hasUnfilledKey(tmpKey)) {
							// Clicks the first non-hint slot showing the letter so the key search
							// below, which skips filled keys, may find a free one.
							clickSlotWith(tmpKey);
						}
						// Same key choice as in fillHints: first key that is not a hint, not
						// filled and shows the letter.
						for (int j = 0; j < keys.size(); j++) {
							kb = keys.get(j);
							if (kb.getIsHint()) {
								continue;
							}
							if (!kb.getIsFilled()) {
								if (kb.getText().equals(String.valueOf(letters[slotId]))) {
									keyId = kb.getId();
									kb.setIsHint(true);
									kb.setFlag(true);
									new SoundPlayer(this).startButtonAnimation(kb, R.anim.button_key_enter);
									break;
								}
							}
						}
						sb.setText(String.valueOf(letters[slotId]));
						sb.setTextColor(Color.GREEN);
						new SoundPlayer(this).startButtonAnimation(sb, R.anim.button_key_return);
						sb.setFlag(false);
						sb.setIsHint(true);
						slotKeyMap.put(slotId, keyId);
						// Only the first wrong slot is hinted per call.
						break;
					}
				}
			}
			
			// Checked after the hint, since the revealed letter may complete the word.
			submitAnswer();
		}
	}
	
	/**
	 * Joins the slot texts in order and returns without checking while any slot is empty, so a
	 * partial board is never judged; the joined text is trimmed before checkAnswer.
	 */
	final void submitAnswer() {
		SlotButton sb = null;
		StringBuilder answer = new StringBuilder();
		for (int i = 0; i < slots.size(); i++) {
			sb = slots.get(i);
			if (TextUtils.isEmpty(sb.getText().toString())) {
				return;
			} else {
				answer.append(sb.getText());
			}
		}
		checkAnswer(answer.toString().trim());
	}
	
	/**
	 * Creates the progress dialog once, indeterminate and not cancellable.
	 */
	private void prepareProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(Word.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
	}
	
	/**
	 * Dismisses only a showing dialog; exceptions from dismiss are ignored.
	 */
	final void hideLoading() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception ex) {
					
				}
			}
		}
	}

	private void loadInfo() {
		DictionaryTask task = new DictionaryTask(Word.this);
		task.execute();
	}

	/**
	 * True only when there is an active network that reports connected; no active network gives
	 * false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Requests a new interstitial; initAds must have created it first.
	 */
	protected void loadAd() {
	    AdRequest interstitialRequest = new AdRequest.Builder().build();
	    interstitialAd.loadAd(interstitialRequest);
	}
	
	/**
	 * Returns the key held by slotId to the keyboard. The stored value is used as an index into
	 * keys and an out-of-range index is ignored; the key is unflagged, animated back and marked
	 * unfilled.
	 */
	public void clearKey(int slotId) {
		if (keys.size() > 0) {
			// get the key id to be freed from the slot
			int keyId = slotKeyMap.get(slotId);
			if (keyId <= (keys.size() - 1)) {
				KeyButton kb = keys.get(keyId);
				kb.setFlag(false);
				animateKey(kb);
				kb.setIsFilled(false);
			}
		}
	}

	/**
	 * Puts the letter into the first slot with empty text, animates and flags it, and records
	 * which key filled it; with every slot full the letter goes nowhere. Each call then tries
	 * submitAnswer, which only checks a full board.
	 */
	public void fillSlot(String key, int keyId) {
		if (slots.size() <= 0) {
			return;
		}
		SlotButton sb = null;
		for (int i = 0; i < slots.size(); i++) {
			sb = slots.get(i);
			if (TextUtils.isEmpty(sb.getText())) {
				sb.setText(key);
				animateSlot(sb);
				sb.setFlag(true);
				slotKeyMap.put(i, keyId);
				break;
			} else {
				continue;
			}
		}

		submitAnswer();
	}

	/**
	 * Shows the interstitial and resets the screen count to 1 only when it is loaded and show is
	 * true; in every other case the stage restarts at once.
	 */
	protected void showInterstitial(boolean show) {
		if (interstitialAd.isLoaded()) {
			if (show) {
				interstitialAd.show();
				GameConfig.wordScreenCount = 1;
			} else {
				restart();
			}
		} else {
			restart();
		}
	}

	/**
	 * Creates the interstitial, starts loading it and attaches an AdClosedListener that receives
	 * this activity.
	 */
	protected void initAds() {
		String interstitialAdUnitID = "ca-app-pub-0000000000000000/0000000001";
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitialAdUnitID);
		loadAd();
		AdListener adListener = new AdClosedListener(this);
		interstitialAd.setAdListener(adListener);
	}

	/**
	 * Opens the database for the read and always closes it afterwards, even when the caller had it
	 * open.
	 */
	public void refreshScore(boolean refreshStage) {
		manager.openDatabase();
		scoreButton.setText(String.valueOf(manager.getTotal()));
		if(refreshStage) {
			countText.setText(String.valueOf(currentStage));
		}
		manager.close();
	}
	
	/**
	 * Starts a new instance of this activity and finishes this one, so onCreate loads whichever
	 * stage is now active.
	 */
	protected void restart() {
		startActivity(new Intent(this, Word.class));
		finish();
	}

	/**
	 * Appends hintIndex to the word's hint string, only in memory. Example: stored "1_4" and
	 * hintIndex 2 give "1_4_2"; an empty or null store gives "2".
	 */
	public void saveProgress() {
		if (hintIndex >= 0) {
			String stored = currentWord.getHintIndices();
			String indices = "";
			if (stored != null && !stored.equals("")) {
				indices = stored + "_" + hintIndex;
			} else {
				indices = String.valueOf(hintIndex);
			}
			currentWord.setHintIndices(indices);
		}
	}

	/**
	 * Builds the marker string passed to the timer. Words of up to 6 letters get 1 marker, 7 or 8
	 * get 2, longer ones 3. The stage time is cut into hits + 1 equal parts and each marker is the
	 * time left at a cut, wrapped in underscores. With 8 letters and a stage time of 90, freq is
	 * 30 and the result is "_60__30_"; integer division drops remainders.
	 */
	public String buildProgressFlag() {
		String result = "";
		int wordLength = countLetters(currentWord.getWord());
		int hits = 1;
		if(wordLength <= 6) {
			hits = 1;
		} else if(wordLength > 6 && wordLength <= 8) {
			hits = 2;
		} else {
			hits = 3;
		}
		int totalSeconds = GameConfig.STAGE_TIME_SECONDS;
		int freq = totalSeconds / (hits + 1);
		for(int i = 1; i <= hits; i++) {
			result += "_" + String.valueOf(totalSeconds - (freq * i)) + "_";
		}
		return result;
	}
	
	/**
	 * Collects the indices 0 to wordLength - 1 not listed in the hint string. Example: length 5
	 * and hints "1_3" leave [0, 2, 4].
	 */
	public void computeRemaining() {
		int wordLength = countLetters(currentWord.getWord());
		ArrayList<Integer> arrayHolder = new ArrayList<Integer>();
		
		if (!currentWord.getHintIndices().equals("")) {
			String[] hintIndices = currentWord.getHintIndices().split("_");
			for (int i = 0; i < wordLength; i++) {
				if (!Arrays.asList(hintIndices).contains(String.valueOf(i))) {
					arrayHolder.add(i);
				}
			}
		} else {
			for (int i = 0; i < wordLength; i++) {
				arrayHolder.add(i);
			}
		}
		remainingIndices = arrayHolder.toArray();
	}

	/**
	 * Picks one of remainingIndices at random into hintIndex; when none remain hintIndex is
	 * unchanged, so a -1 makes saveProgress add nothing.
	 */
	public void pickRandomIndex() {
		if (remainingIndices == null || remainingIndices.length == 0) {
			return;
		}
		Random rand = new Random();
		int randomIndex = rand.nextInt(remainingIndices.length);
		hintIndex = (Integer) remainingIndices[randomIndex];
	}

	/**
	 * A hint costs HINT_COST points and is given only when the balance covers the cost.
	 */
	public void useHint() {
		// check current point balance if the user can use the hint button
		manager.openDatabase();
		// The new total is computed from this single read, so with 30 points and a cost of 10 it
		// becomes 20.
		int totalScore = manager.getTotal();
		if (totalScore - GameConfig.HINT_COST >= 0) {
			// provide hint
			revealNextLetter();
			// Reopened before writing; refreshScore below opens and closes it again itself.
			manager.openDatabase();
			manager.updateTotal(totalScore - GameConfig.HINT_COST);
			refreshScore(false);
		}
		manager.close();
	}

	/**
	 * Plays one shared Animation on every slot and then shows the result_faux toast; with no slots
	 * it returns with no toast.
	 */
	public void shakeSlots() {
		if (slots.size() > 0) {
			Animation slotHit = AnimationUtils.loadAnimation(this, R.anim.button_slot_receive);
			for (int i = 0; i < slots.size(); i++) {
				SlotButton sb = slots.get(i);
				sb.startAnimation(slotHit);
			}
		} else {
			return;
		}
		String pass = getString(R.string.result_faux);
		Toast.makeText(this, pass, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Captures the whole window behind rl_quiz, writes it as a JPEG at quality 100 to a fixed file
	 * in a WordMastery folder on external storage, replacing the last one, and starts an
	 * ACTION_SEND intent for it. Any exception is printed and the share is skipped.
	 */
	public void shareScreenshot() {
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.rl_quiz);
		if (ll != null) {
			View vLayout = ll.getRootView();
			vLayout.setDrawingCacheEnabled(true); 
			Bitmap bmpScreen = captureView(vLayout);
			vLayout.setDrawingCacheEnabled(false);
			
			try {
				if (bmpScreen != null) {
					System.gc();
					File dir = new File(Environment.getExternalStorageDirectory().toString() + "/WordMastery");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File temp = new File(dir + "/tempAskPhoto.jpeg");
					FileOutputStream output = new FileOutputStream(temp);
					try {
						bmpScreen.compress(Bitmap.CompressFormat.JPEG, 100, output);
						output.flush();
					} finally {
						// Closed in finally so the file handle is released even when compress or
						// flush throws.
						output.close();
					}
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(temp));
					startActivity(share);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Stops the timer and saves a positive secondsLeft before starting Main and finishing this
	 * activity.
	 */
	public void exitToMain() {
		cancelTimer();
		if (secondsLeft > 0) {
			currentWord.setRemainingTime(secondsLeft);
			manager.openDatabase();
			manager.saveRemainingTime(currentWord);
			manager.close();
		}
		startActivity(new Intent(Word.this, Main.class));
		finish();
	}

	/**
	 * Loads or activates the stage, handles the long-absence reward, builds the board, then sets
	 * up the score, stage and banner ad. If activating still yields no word, it leaves for Main
	 * and returns before any view or ad setup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		
		int screenSize = GameConfig.getScreenSize(this);
		
		// Extra-large screens are locked to landscape and every other size to portrait.
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// The progress dialog must exist before showLoading can show anything.
		prepareProgress();

		initAds();
		
		// The database stays open from here to the close below, covering the stage load, start
		// time, reward and stage number.
		manager = new GameDatabase(this);
		manager.openDatabase();
		
		currentWord = manager.loadActiveStage();
		// No active stage: activate the next one and load again; a second null means every word is
		// done.
		if(currentWord == null) {
			manager.activateStage();
			currentWord = manager.loadActiveStage();
			if(currentWord == null) {
				Toast.makeText(this, getString(R.string.all_words_learned), Toast.LENGTH_LONG).show();
				manager.close();
				exitToMain();
				return;
			}
		}

		boolean freeLetterGiven = false;
		Date d = new Date();
		nowSeconds = (int) (d.getTime() / 1000L);
		// A zero start time marks a word never opened, so its first opening is stamped and saved.
		if (currentWord.getStartTime() == 0) {
			currentWord.setStartTime(nowSeconds);
			manager.saveStartTime(currentWord, nowSeconds);
		}
		// after a long absence, reveal a random letter and restart the stage clock
		if (currentWord.getRemainingTime() == 0 && currentWord.getStartTime() > 0) {
			// After more than HOUR_SECONDS with no saved remaining time, one random unhinted slot
			// is added to the hint string, the clock restarts from now and the status returns to
			// active. A total below 20 gets 20 added, so 5 becomes 25.
			if ((nowSeconds - currentWord.getStartTime()) > GameConfig.HOUR_SECONDS) {				
				computeRemaining();
				pickRandomIndex();
				saveProgress();
				currentWord.setStartTime(nowSeconds);
				currentWord.setStatus(GameConfig.STATUS_ACTIVE);
				// get user total
				int totalScore = manager.getTotal();
				// lowest point should be 20
				if (totalScore < 20) {
					// give points to the user
					totalScore += 20;
					// save the value to the database
					manager.updateTotal(totalScore);
				}
				// Saves the new start time; freeLetterGiven makes the board be checked once built,
				// since the new hint may finish the word.
				manager.saveStartTime(currentWord, nowSeconds);
				freeLetterGiven = true;
			}
		}
		
		// Read after the reset above, so a word set back to active is checked as active.
		stageStatus = currentWord.getStatus();
		// setupWord replays the hint string, including any free letter just added.
		setupWord(currentWord);
		
		currentStage = manager.getCurrentStage();
		
		// These views must be found before submitAnswer and refreshScore, which write into them.
		timerText = (TextView) findViewById(R.id.txt_timer);
		countText = (TextView) findViewById(R.id.txt_count);
		scoreButton = (Button) findViewById(R.id.scoreButton);
		
		if(freeLetterGiven) {
			submitAnswer();
		}

		// Closed before refreshScore, which opens and closes the database itself.
		manager.close();
		
		language = getString(R.string.language);

		refreshScore(true);
		
		// Create an ad.
		bannerAd = new AdView(this);
		// The banner is added at the bottom centre of rl_quiz and requested only if that layout
		// exists.
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rl_quiz);
		if (rlParent != null) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rlParent.addView(bannerAd, lp);
			// Initiate a generic request to load it with an ad.
			AdRequest request = new AdRequest.Builder().build();
			bannerAd.loadAd(request);
		}

		// Counts screens since the last interstitial; showNext shows one once this reaches 5.
		GameConfig.wordScreenCount++;
	}

	/**
	 * Destroys the banner view before the activity itself is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
		System.gc();
	}

	/**
	 * Back leaves for Main through exitToMain, saving the remaining time, and the event still
	 * reaches the default handler.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back-pressed
			exitToMain();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Restarts the countdown only for a word with saved time left; startTimer ignores the call
	 * while a timer exists. Score and stage are redrawn each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (currentWord.getRemainingTime() > 0) {
			startTimer(currentWord.getRemainingTime(), buildProgressFlag());
		}
		refreshScore(true);
	}

	/**
	 * Stops the clock and saves the remaining time, but only when secondsLeft is positive. onResume
	 * starts it again from the saved value.
	 */
	@Override
	public void onStop() {
		super.onStop();
		cancelTimer();
		if (secondsLeft > 0) {
			currentWord.setRemainingTime(secondsLeft);
			manager.openDatabase();
			manager.saveRemainingTime(currentWord);
			manager.close();
		}
	}
	
	/**
	 * Opens a ConfirmationDialog in mode 2 with the ask_get_stuck and ask_message texts.
	 */
	public void showAlertToGetHelp(View v) {
		ConfirmationDialog cd = new ConfirmationDialog(this);
		cd.getWindow().getAttributes().windowAnimations = R.style.ConfirmationAnimation;
		cd.setMessages(getString(R.string.ask_get_stuck), getString(R.string.ask_message));
		cd.setMode(2);
		cd.show();
	}
	
	/* handle click events */
	public void showHintConfirmation(View v) {
		// With enough points, mode 0 asks about a letter and shows HINT_COST; otherwise mode 1
		// shows an information box without a cancel button and the current points, read again
		// while the database is still open.
		manager.openDatabase();
		int total = manager.getTotal();
		if (total - GameConfig.HINT_COST >= 0) {
			ConfirmationDialog cd = new ConfirmationDialog(this);
			cd.getWindow().getAttributes().windowAnimations = R.style.ConfirmationAnimation;
			cd.setMessages(getString(R.string.popup_correct_letter),
			getString(R.string.popup_cost_label) + " " + String.valueOf(GameConfig.HINT_COST) + " " + getString(R.string.pts));
			cd.setMode(0);
			cd.show();
		} else {
			ConfirmationDialog cd = new ConfirmationDialog(this);
			cd.getWindow().getAttributes().windowAnimations = R.style.ConfirmationAnimation;
			cd.setConfirmationTitle(getString(R.string.popup_information));
			cd.hideCancelButton();
			cd.setMessages(getString(R.string.popup_enough), getString(R.string.popup_current_points) + " " + manager.getTotal());
			cd.setMode(1);
			cd.show();
		}
		manager.close();
	}
	
	/**
	 * Starts the dictionary lookup only with a connected network; otherwise a toast explains there
	 * is none.
	 */
	public void showInfo(View v) {
		if (!isNetworkAvailable()) {
			Toast.makeText(this, getString(R.string.network_connection_not_found), Toast.LENGTH_LONG).show();
		} else {
			loadInfo();
		}
	}
	
	/**
	 * Shows an interstitial from the fifth word screen since the last ad; before that, or with no
	 * ad loaded, showInterstitial restarts the activity.
	 */
	public void showNext(View v) {
		showInterstitial(GameConfig.wordScreenCount >= 5);
	}
	
}
