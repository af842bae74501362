package me.almeza.kandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinner with "加载中...". Screens call show() while a request runs and
 * hide() when it returns; both may be called again in any order.
 */
public class HkDialogLoading extends Dialog {

	public HkDialogLoading(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DensityUtils.dipTopx(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
	}

	/**
	 * Dismisses rather than only hiding the window, so isShowing() turns false, the next show()
	 * shows it afresh, and no window is left behind when the screen closes.
	 */
	@Override
	public void hide() {
		dismiss();
	}
}
