package com.syvinia.wordlearn;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import dictionary.DictionaryServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The examples dialog against the dictionary stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest extends AppTest {

	private DictionaryServer server;
	private final String address = GameConfig.DICTIONARY_URL;

	@Before
	public void startStandIn() throws Exception {
		server = new DictionaryServer(0, Paths.get("stubs/dictionary/examples.tsv"));
		GameConfig.DICTIONARY_URL = server.url();
	}

	@After
	public void stopStandIn() {
		server.stop();
		GameConfig.DICTIONARY_URL = address;
	}

	@Test
	public void showsTheWordAndAtMostSevenExamples() {
		Word word = play();
		word.findViewById(R.id.infoButton).performClick();
		idle(1);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("apple", ((TextView) info.findViewById(R.id.txtWord)).getText().toString());
		ViewGroup examples = info.findViewById(R.id.ll_examples);
		assertEquals(7, examples.getChildCount());
		TextView first = examples.getChildAt(0).findViewById(R.id.txtsource);
		assertEquals("+ An apple a day keeps the doctor away.", first.getText().toString());
		assertEquals("", ((TextView) examples.getChildAt(0).findViewById(R.id.txtdes)).getText().toString());
		info.findViewById(R.id.btnOK).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void translationsShowForAnotherLanguage() {
		Word word = play();
		word.language = "fr";
		word.findViewById(R.id.infoButton).performClick();
		idle(1);
		ViewGroup examples = ShadowDialog.getLatestDialog().findViewById(R.id.ll_examples);
		assertEquals("- Une pomme par jour éloigne le médecin.", ((TextView) examples.getChildAt(0).findViewById(R.id.txtdes)).getText().toString());
	}

	@Test
	public void anUnreadableAnswerSaysSo() {
		Word word = play();
		server.stop();
		word.findViewById(R.id.infoButton).performClick();
		idle(1);
		assertEquals(word.getString(R.string.cant_read_dictionary), ShadowToast.getTextOfLatestToast());
	}
}
