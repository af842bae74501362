/*
 * Numeric password field capped at six characters: the constructor sets digit input and the length
 * filter, then a text watcher checks each change and hands the full text to the listener set
 * through setOnInputFinishListener.
 */
package me.almeza.kandroid.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Six-digit pay password box. Typing the sixth digit fires
 * OnInputFinishListener.onInputFinish with the password; setText("") clears it for a new entry.
 */
public class PwdEditText extends EditText {

	/** 交易密码位数 */
	private static final int PWD_LENGTH = 6;

	private OnInputFinishListener onInputFinishListener;

	public interface OnInputFinishListener {
		void onInputFinish(String password);
	}

	public PwdEditText(Context context) {
		super(context);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter refuses any character past the sixth, so the text never exceeds PWD_LENGTH
		// and the watcher's equality test marks a full entry.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LENGTH) });
		setSingleLine(true);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change that leaves six characters, so deleting one digit and
				// retyping it fires again; with no listener set, a full entry is dropped.
				if (s.length() == PWD_LENGTH && onInputFinishListener != null) {
					onInputFinishListener.onInputFinish(s.toString());
				}
			}
		});
	}

	public void setOnInputFinishListener(OnInputFinishListener listener) {
		// Only one listener is held: a later call replaces the earlier one, and null stops
		// reporting.
		onInputFinishListener = listener;
	}
}
