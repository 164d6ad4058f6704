/*
 * Closes a dialog whenever a view is clicked, using the dialog fixed at construction.
 */
package com.syvinia.wordlearn;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the given dialog.
 */
class DialogDismissListener implements View.OnClickListener {

	final DictionaryTask owner;
	private final Dialog dialog;

	DialogDismissListener(DictionaryTask owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The clicked view is ignored, so any view sharing this listener closes the same dialog.
		dialog.dismiss();
	}
}
