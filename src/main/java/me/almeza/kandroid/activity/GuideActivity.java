package me.almeza.kandroid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import me.almeza.kandroid.R;

/**
 * First-run guide, opened by SplashActivity while "isFirstIn" in "first_pref" is unset or true.
 * "立即体验" writes isFirstIn=false, so later launches go straight to Main, then opens Main.
 */
public class GuideActivity extends KBaseActivity {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private Button guideStartBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guideStartBtn = (Button) findViewById(R.id.guide_start_btn);
		guideStartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences(
						SHAREDPREFERENCES_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();
				Intent intent = new Intent(GuideActivity.this, Main.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
