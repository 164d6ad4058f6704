package com.syvinia.wordlearn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {

	@Test
	public void launchSetsTheFontsAndTheStoredSoundLabel() {
		Main main = launchMain();
		assertEquals("fonts/UVN_Logo_Name.TTF", fontOf(main, R.id.logoName));
		assertEquals("fonts/VNSlogan.TTF", fontOf(main, R.id.top_name));
		assertEquals(main.getString(R.string.sound_on), ((Button) main.findViewById(R.id.soundButton)).getText());

		main.getSharedPreferences("logo_quiz_sound_settings", Context.MODE_PRIVATE).edit().putString("enabled_sound", "false").commit();
		Main again = launchMain();
		assertEquals(again.getString(R.string.sound_off), ((Button) again.findViewById(R.id.soundButton)).getText());
	}

	@Test
	public void firstResumeCopiesTheSeededDatabaseOnce() {
		assertFalse(new File(dbPath()).exists());
		Main main = launchMain();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertEquals(main.getString(R.string.init_data), shadowOf((ProgressDialog) progress).getMessage());
		assertFalse(progress.isShowing());
		assertEquals("13", query("PRAGMA user_version"));
		assertEquals("apple", query("SELECT word FROM table_stage WHERE status = 1"));

		sql("UPDATE table_config SET total = ?", 42);
		launchMain();
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertEquals("42", query("SELECT total FROM table_config"));
	}

	@Test
	public void soundToggleIsStoredAndSilencesEverySound() {
		Main main = launchMain();
		Button sound = main.findViewById(R.id.soundButton);
		sound.performClick();
		assertFalse(GameConfig.soundEnabled);
		assertEquals(main.getString(R.string.sound_off), sound.getText());
		assertEquals(main.getString(R.string.sound_off), ShadowToast.getTextOfLatestToast());
		assertEquals("false", main.getSharedPreferences("logo_quiz_sound_settings", Context.MODE_PRIVATE).getString("enabled_sound", null));

		Word word = play();
		type(word, "xyz" + word.currentWord.getWord());
		word.findViewById(R.id.backButton).performClick();
		assertEquals(0, soundsPlayed);

		Main again = launchMain();
		Button soundAgain = again.findViewById(R.id.soundButton);
		assertEquals(again.getString(R.string.sound_off), soundAgain.getText());
		soundAgain.performClick();
		assertTrue(GameConfig.soundEnabled);
		assertEquals(again.getString(R.string.sound_on), soundAgain.getText());
		assertEquals(1, soundsPlayed);
	}

	@Test
	public void shareOpensAChooserWithTheAppLink() {
		Main main = launchMain();
		main.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(main.getString(R.string.share_fb_link) + "com.syvinia.wordlearn", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsOpensTheStoreOrSaysThereIsNone() {
		Main main = launchMain();
		main.findViewById(R.id.moreButton).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.syvinia.wordlearn", store.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.moreButton).performClick();
		assertEquals(main.getString(R.string.not_found_google_play), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playStartsWordAndFinishesMain() {
		Main main = launchMain();
		main.findViewById(R.id.rl_play_button).performClick();
		assertEquals(Word.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAsksFirstUntilSkipIsSaved() {
		Main main = launchMain();
		pressBack(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		dialog.findViewById(R.id.btnSure).performClick();
		assertEquals("market://details?id=com.syvinia.wordlearn", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals("false", skipMessage(main));

		pressBack(main);
		Dialog second = ShadowDialog.getLatestDialog();
		((CheckBox) second.findViewById(R.id.skip)).setChecked(true);
		second.findViewById(R.id.btnExit).performClick();
		assertEquals("true", skipMessage(main));
		assertTrue(main.isFinishing());

		Main again = launchMain();
		pressBack(again);
		assertSame(second, ShadowDialog.getLatestDialog());
		assertTrue(again.isFinishing());
	}

	private static void pressBack(Main main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static String skipMessage(Main main) {
		return main.getSharedPreferences("lighttouchpicquiz", Context.MODE_PRIVATE).getString("skipMessage", null);
	}

	private static String fontOf(Main main, int id) {
		return shadowOf(((TextView) main.findViewById(id)).getTypeface()).getFontDescription().getFamilyName();
	}
}
