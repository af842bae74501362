package me.almeza.kandroid.util;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "send code" TextView: while it runs the view shows the seconds left and takes
 * no taps; when it ends the view gets back its text, colour and taps.
 */
public class TimerCount extends CountDownTimer {

	private TextView textView;
	private CharSequence text;
	private ColorStateList textColors;

	public TimerCount(long millisInFuture, long countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.text = textView.getText();
		this.textColors = textView.getTextColors();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setEnabled(false);
		textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		textView.setText(text);
		textView.setTextColor(textColors);
		textView.setEnabled(true);
	}
}
