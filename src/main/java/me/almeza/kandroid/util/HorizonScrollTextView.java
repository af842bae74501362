package me.almeza.kandroid.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line marquee: the text scrolls sideways without end. The view reports itself focused, as
 * a marquee only runs on a focused (or selected) TextView.
 */
public class HorizonScrollTextView extends TextView {

	public HorizonScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
