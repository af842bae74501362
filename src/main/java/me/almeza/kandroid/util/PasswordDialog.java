package me.almeza.kandroid.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog asking for the six-digit pay password. Screens use mPetPwd directly: they clear it, listen
 * for a full entry and move the keyboard with it.
 */
public class PasswordDialog extends Dialog {

	/** 密码输入框 */
	public PwdEditText mPetPwd;

	public PasswordDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = DensityUtils.dipTopx(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText("请输入交易密码");
		layout.addView(title);
		mPetPwd = new PwdEditText(context);
		layout.addView(mPetPwd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	/**
	 * Dismisses rather than only hiding the window, so the next show() shows it afresh and runs
	 * the OnShowListener again (screens raise the keyboard there).
	 */
	@Override
	public void hide() {
		dismiss();
	}
}
