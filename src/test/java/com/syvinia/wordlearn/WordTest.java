package com.syvinia.wordlearn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordTest extends AppTest {

	@Test
	public void opensTheActiveStageWithShuffledKeys() {
		Word word = play();
		assertEquals("apple", word.currentWord.getWord());
		assertEquals("_____", board(word));
		StringBuilder letters = new StringBuilder();
		for (KeyButton key : keys(word)) {
			letters.append(key.getText());
		}
		char[] sorted = letters.toString().toCharArray();
		Arrays.sort(sorted);
		assertEquals("AELPP", new String(sorted));
		assertEquals("0", text(word, R.id.scoreButton));
		assertEquals("1", text(word, R.id.txt_count));
		assertEquals("01:59", text(word, R.id.txt_timer));
	}

	@Test
	public void rightWordScoresStoresAndActivatesTheNext() {
		Word word = play();
		type(word, "a");
		assertEquals("A____", board(word));
		slots(word).get(0).performClick();
		assertEquals("_____", board(word));
		type(word, "apple");
		assertEquals("5", query("SELECT total FROM table_config"));
		assertEquals("2", query("SELECT current_stage FROM table_config"));
		assertEquals("2|5", query("SELECT status || '|' || score FROM table_stage WHERE word = 'apple'"));
		assertEquals("journey", query("SELECT word FROM table_stage WHERE status = 1"));
		assertEquals("5", text(word, R.id.scoreButton));
		assertFalse(word.findViewById(R.id.hintButton).isEnabled());
		assertFalse(word.findViewById(R.id.helpButton).isEnabled());
		assertEquals(View.VISIBLE, word.findViewById(R.id.finishButtons).getVisibility());
		idle(5);
		assertEquals("01:59", text(word, R.id.txt_timer));
	}

	@Test
	public void aKeyInASlotCannotFillAnotherAfterALetterIsGivenBack() {
		Word word = play();
		type(word, "ap");
		KeyButton used = null;
		for (KeyButton key : keys(word)) {
			if (key.getIsFilled() && key.getText().equals("P")) {
				used = key;
			}
		}
		slots(word).get(0).performClick();
		used.performClick();
		assertEquals("_P___", board(word));
	}

	@Test
	public void wrongWordShakesAndSaysSo() {
		Word word = play();
		type(word, "pplea");
		assertEquals("PPLEA", board(word));
		assertEquals(word.getString(R.string.result_faux), ShadowToast.getTextOfLatestToast());
		assertNotNull(slots(word).get(0).getAnimation());
		assertEquals("1", query("SELECT status FROM table_stage WHERE word = 'apple'"));
		assertEquals("0", query("SELECT total FROM table_config"));
	}

	@Test
	public void hintCostsTenPointsAndNeedsThem() {
		Word word = play();
		word.findViewById(R.id.hintButton).performClick();
		Dialog poor = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, poor.findViewById(R.id.cancelButton).getVisibility());
		assertEquals(word.getString(R.string.popup_current_points) + " 0", ((TextView) poor.findViewById(R.id.costMessage)).getText());
		poor.findViewById(R.id.okButton).performClick();
		assertFalse(poor.isShowing());
		assertEquals("_____", board(word));

		sql("UPDATE table_config SET total = ?", 25);
		type(word, "p");
		word.findViewById(R.id.hintButton).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, ask.findViewById(R.id.cancelButton).getVisibility());
		ask.findViewById(R.id.okButton).performClick();
		assertEquals("A____", board(word));
		assertEquals(Color.GREEN, slots(word).get(0).getCurrentTextColor());
		assertEquals("0", query("SELECT chars_guessed FROM table_stage WHERE word = 'apple'"));
		assertEquals("15", query("SELECT total FROM table_config"));
		assertEquals("15", text(word, R.id.scoreButton));
	}

	@Test
	public void helpSharesAScreenshot() {
		Word word = play();
		word.findViewById(R.id.helpButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		File photo = new File(Environment.getExternalStorageDirectory(), "WordMastery/tempAskPhoto.jpeg");
		assertTrue(photo.length() > 0);
		Intent share = shadowOf(word).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutNetworkSaysSo() {
		Word word = play();
		shadowOf((ConnectivityManager) word.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		word.findViewById(R.id.infoButton).performClick();
		assertEquals(word.getString(R.string.network_connection_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextWordAndTheInterstitialBeforeTheFifthScreen() {
		Word word = play();
		for (int screen = 1; screen <= 4; screen++) {
			solve(word);
			word.findViewById(R.id.nextButton).performClick();
			assertTrue(word.isFinishing());
			assertEquals(screen < 4 ? screen + 1 : 1, GameConfig.wordScreenCount);
			word = next(word);
		}
		assertEquals("mountain", word.currentWord.getWord());
	}

	@Test
	public void backSavesTheTimeAndOpensMain() {
		ActivityController<Word> controller = playController();
		Word word = controller.get();
		idle(10);
		assertEquals("01:49", text(word, R.id.txt_timer));
		word.findViewById(R.id.backButton).performClick();
		assertEquals("109", query("SELECT remaining_time FROM table_stage WHERE word = 'apple'"));
		assertEquals(Main.class.getName(), shadowOf(word).getNextStartedActivity().getComponent().getClassName());
		assertTrue(word.isFinishing());

		Word again = play();
		idle(5);
		assertEquals("01:43", text(again, R.id.txt_timer));
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("103", query("SELECT remaining_time FROM table_stage WHERE word = 'apple'"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void countdownColoursRevealsAndNotifiesOnce() {
		Word word = play();
		TextView timer = word.findViewById(R.id.txt_timer);
		assertEquals(Color.GREEN, timer.getCurrentTextColor());
		idle(40);
		assertEquals("01:19", timer.getText());
		assertEquals(Color.YELLOW, timer.getCurrentTextColor());
		idle(18);
		assertEquals("", query("SELECT chars_guessed FROM table_stage WHERE word = 'apple'"));
		idle(1);
		String hint = query("SELECT chars_guessed FROM table_stage WHERE word = 'apple'");
		int index = Integer.parseInt(hint);
		assertEquals(String.valueOf("APPLE".charAt(index)), slots(word).get(index).getText());
		idle(20);
		assertEquals(Color.parseColor("#f56f6c"), timer.getCurrentTextColor());
		idle(41);
		assertEquals("00:00", timer.getText());
		assertEquals("0", query("SELECT remaining_time FROM table_stage WHERE word = 'apple'"));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		((CheckBox) notice.findViewById(R.id.skip)).setChecked(true);
		notice.findViewById(R.id.okButton).performClick();
		assertFalse(notice.isShowing());

		solve(word);
		word.findViewById(R.id.nextButton).performClick();
		next(word);
		idle(121);
		assertSame(notice, ShadowDialog.getLatestDialog());
	}

	@Test
	public void leavingStoresTheTimeAndComingBackRunsOn() {
		ActivityController<Word> controller = playController();
		idle(10);
		controller.pause().stop();
		assertEquals("109", query("SELECT remaining_time FROM table_stage WHERE word = 'apple'"));
		idle(30);
		controller.restart().resume();
		idle(10);
		assertEquals("01:38", text(controller.get(), R.id.txt_timer));
	}

	@Test
	public void longAbsenceGivesALetterPointsAndChecksTheWord() {
		launchMain();
		int now = (int) (new Date().getTime() / 1000L);
		sql("UPDATE table_stage SET remaining_time = 0, start_time = ?, chars_guessed = '0_1_2_3' WHERE word = 'apple'", now - 3500);
		assertEquals("APPL_", board(play()));
		assertEquals("0", query("SELECT total FROM table_config"));

		sql("UPDATE table_stage SET start_time = ? WHERE word = 'apple'", now - 3700);
		Word word = play();
		assertEquals("APPLE", board(word));
		assertTrue(Integer.parseInt(query("SELECT start_time FROM table_stage WHERE word = 'apple'")) >= now);
		assertEquals("21", query("SELECT total FROM table_config"));
		assertEquals("2|1", query("SELECT status || '|' || score FROM table_stage WHERE word = 'apple'"));
		assertEquals(View.VISIBLE, word.findViewById(R.id.finishButtons).getVisibility());
	}

	@Test
	public void allWordsLearnedGoesBackToMain() {
		Word word = createAfterPlay("UPDATE table_stage SET status = 2");
		assertEquals(word.getString(R.string.all_words_learned), ShadowToast.getTextOfLatestToast());
		assertEquals(Main.class.getName(), shadowOf(word).getNextStartedActivity().getComponent().getClassName());
		assertTrue(word.isFinishing());

		// A database from an older version is recreated with empty tables.
		Word fresh = createAfterPlay("PRAGMA user_version = 12");
		assertEquals("0", query("SELECT count(*) FROM table_stage"));
		assertTrue(fresh.isFinishing());
	}

	/** Main resumed, the statement run, Play clicked, and Word only created, as it finishes in onCreate. */
	private Word createAfterPlay(String statement) {
		Main main = launchMain();
		sql(statement);
		main.findViewById(R.id.rl_play_button).performClick();
		return Robolectric.buildActivity(Word.class, shadowOf(main).getNextStartedActivity()).create().get();
	}

	@Test
	public void bannerSitsAtTheBottomAndLoads() {
		Word word = play();
		ViewGroup quiz = word.findViewById(R.id.rl_quiz);
		AdView banner = (AdView) quiz.getChildAt(quiz.getChildCount() - 1);
		assertTrue(banner.isLoading());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
	}

	@Test
	public void scoreIsOneOnceTheTimeRanOut() {
		Word word = play();
		idle(121);
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		solve(word);
		assertEquals("2|1", query("SELECT status || '|' || score FROM table_stage WHERE word = 'apple'"));
		assertEquals("1", query("SELECT total FROM table_config"));
	}

	@Test
	public void longerWordsGetTwoAndThreeRevealedLetters() {
		launchMain();
		for (String[] stage : new String[][] {{"journey", "2"}, {"knowledge", "3"}}) {
			sql("UPDATE table_stage SET status = CASE WHEN word = ? THEN 1 ELSE 2 END", stage[0]);
			Word word = play();
			idle(121);
			String hints = query("SELECT chars_guessed FROM table_stage WHERE word = ?", stage[0]);
			assertEquals(Integer.parseInt(stage[1]), hints.split("_").length);
			assertEquals(stage[1], String.valueOf(board(word).replace("_", "").length()));
		}
	}

	@Test
	public void aBoughtLetterIsReplayedWhenTheStageReopens() {
		launchMain();
		sql("UPDATE table_config SET total = ?", 10);
		Word word = play();
		word.findViewById(R.id.hintButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		word.findViewById(R.id.backButton).performClick();

		Word again = play();
		assertEquals("A____", board(again));
		assertTrue(slots(again).get(0).getIsHint());
		type(again, "pple");
		assertEquals("2", query("SELECT status FROM table_stage WHERE word = 'apple'"));
		assertEquals("5", query("SELECT total FROM table_config"));
	}

	private static String text(Word word, int id) {
		return ((TextView) word.findViewById(id)).getText().toString();
	}
}
