package com.syvinia.wordlearn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What each test starts from: the host's media info for the sounds, a deterministic AsyncTask,
 * and the app joined as a player meets it (Main resumed, then Play).
 */
public abstract class AppTest {

	int soundsPlayed;

	@Before
	public void host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> soundsPlayed++);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		GameConfig.soundEnabled = true;
		GameConfig.wordScreenCount = 1;
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	Main launchMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Main resumed, Play clicked, and the Word screen that Main started. */
	ActivityController<Word> playController() {
		Main main = launchMain();
		main.findViewById(R.id.rl_play_button).performClick();
		return Robolectric.buildActivity(Word.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	Word play() {
		return playController().get();
	}

	/** The Word screen that the given one started. */
	static Word next(Word word) {
		Intent intent = shadowOf(word).getNextStartedActivity();
		return Robolectric.buildActivity(Word.class, intent).setup().get();
	}

	static List<SlotButton> slots(Word word) {
		List<SlotButton> slots = new ArrayList<SlotButton>();
		ViewGroup row = word.findViewById(R.id.ll_mySlots);
		for (int i = 0; i < row.getChildCount(); i++) {
			slots.add((SlotButton) row.getChildAt(i));
		}
		return slots;
	}

	static List<KeyButton> keys(Word word) {
		List<KeyButton> keys = new ArrayList<KeyButton>();
		for (int id : new int[] {R.id.tbl_row1, R.id.tbl_row2}) {
			ViewGroup row = word.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				keys.add((KeyButton) ((LinearLayout) row.getChildAt(i)).getChildAt(0));
			}
		}
		return keys;
	}

	static String board(Word word) {
		StringBuilder text = new StringBuilder();
		for (SlotButton slot : slots(word)) {
			text.append(slot.getText().length() == 0 ? "_" : slot.getText());
		}
		return text.toString();
	}

	/** Clicks, for each letter, a key that shows it and is not used yet. */
	static void type(Word word, String letters) {
		for (char letter : letters.toUpperCase().toCharArray()) {
			for (KeyButton key : keys(word)) {
				if (key.getText().equals(String.valueOf(letter)) && !key.getIsFilled() && !key.getIsHint()) {
					key.performClick();
					break;
				}
			}
		}
	}

	/** Types the letters of the word that the open slots still need. */
	static void solve(Word word) {
		String answer = word.currentWord.getWord().toUpperCase();
		List<SlotButton> slots = slots(word);
		StringBuilder missing = new StringBuilder();
		for (int i = 0; i < slots.size(); i++) {
			if (slots.get(i).getText().length() == 0) {
				missing.append(answer.charAt(i));
			}
		}
		type(word, missing.toString());
	}

	static void sql(String statement, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(statement, args);
		db.close();
	}

	static String query(String statement, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.stringForQuery(db, statement, args);
		} finally {
			db.close();
		}
	}

	static String dbPath() {
		return RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath();
	}
}
