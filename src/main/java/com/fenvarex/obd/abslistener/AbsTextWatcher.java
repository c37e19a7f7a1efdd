package com.fenvarex.obd.abslistener;

import android.text.TextWatcher;

/**
 * Text watcher for callers that only care about the text after a change.
 */
public abstract class AbsTextWatcher implements TextWatcher {

	/**
	 * Both change callbacks do nothing, so subclasses only implement afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
