/*
 * Lets a logged-in user ask to pick up gold bars at a store. The store arrives as a JSON string
 * intent extra, and the user then picks a bar size, a bar count and one of three pickup dates, and
 * enters a payment password in a dialog. onCreate binds the views, reads the user id and token,
 * fills in the store fields, wires the password dialog, and builds the date spinner and the click
 * handlers. Submit checks the inputs and shows the dialog. Finishing the password posts the
 * request on a background task, and the server's state code then picks a toast or an alert that
 * leads on. The fields spec, gsNo, gsName and extractDate carry the choices from the handlers to
 * the request.
 */
package me.almeza.kandroid.activity.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreExtractGoldActivity extends KBaseActivity
{

	@Bind(R.id.backL)
	LinearLayout backL;
	@Bind(R.id.tv_extract_journal)
	TextView tvExtractJournal;
	@Bind(R.id.tv_gold_name)
	TextView tvGoldName;
	@Bind(R.id.gold_store_address)
	TextView goldStoreAddress;
	@Bind(R.id.et_amountk)
	EditText etAmountk;
	@Bind(R.id.extract_spinner)
	Spinner extractSpinner;
	@Bind(R.id.tb_size10)
	RadioButton tbSize10;
	@Bind(R.id.tb_size20)
	RadioButton tbSize20;
	@Bind(R.id.tb_size50)
	RadioButton tbSize50;
	@Bind(R.id.tb_size100)
	RadioButton tbSize100;
	@Bind(R.id.pro_btn)
	Button proBtn;
	@Bind(R.id.layout_to_other)
	View layoutToOther;

	/**
	 * One dialog is reused for every submit, and its password field is cleared before each show
	 * and after each response.
	 */
	private PasswordDialog passwordDialog;
	private String userId;
	private String goldStore;
	private String gsNo;
	/**
	 * This starts empty, so until the spinner reports a selection, submit is refused at the date
	 * check.
	 */
	private String extractDate = "";
	private String[] extractDates;
	private String token;
	/**
	 * This is only a default, because submit overwrites it from the checked radio button before
	 * any request is built.
	 */
	private String spec = "10";
	private String gsName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_extract_gold);
		ButterKnife.bind(this); // 黄油刀,你值得拥有
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();

		Intent intentSuper = super.getIntent(); // 获取已有的intent对象
		// Without the extra, initView is skipped and gsNo stays null, so submit stops at the store
		// check.
		if (intentSuper.getStringExtra("goldStore") != null)
		{
			goldStore = intentSuper.getStringExtra("goldStore"); // 获取Bundle中的参数
			initView(goldStore); // 初始化view
		}

		passwordDialog = new PasswordDialog(this);

		// Runs when password entry completes, and builds the POST parameters from the current
		// field values.
		passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener()
		{
			@Override
			public void onInputFinish(String password)
			{
				String amountk = etAmountk.getText().toString();

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("method", "/appExtractGoldController.do?offLineExtractGold");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				// amountk sent is count times bar size. For example, count "3" with spec "20"
				// sends "60", while num carries "3". The dialog is only shown after the submit
				// checks reject empty, decimal and non-positive counts.
				paramMap.put("amountk", "" + (Integer.parseInt(amountk) * Integer.parseInt(spec)));
				paramMap.put("num", amountk);
				paramMap.put("spec", spec);
				paramMap.put("gsName", gsName);
				paramMap.put("gsNo", gsNo);
				paramMap.put("extraDate", extractDate);
				paramMap.put("pay_pwd", password);
				// A new task is created each time because an AsyncTask instance can only execute
				// once.
				ExtractGoldTask extractGoldTask = new ExtractGoldTask();
				extractGoldTask.execute(paramMap);
			}
		});

		passwordDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // 强制显示键盘
				onKey();
			}
		});

		// Runs after ButterKnife.bind because it uses extractSpinner.
		initExtractDateSpiner(); // 初始化导金时间
		viewOnClick(); // 点击事件
	}

	/**
	 * 初始化领金时间 默认三天的选择，可选时间
	 */
	public void initExtractDateSpiner()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		extractDates = new String[3];
		for (int i = 0; i < extractDates.length; i++)
		{
			// A fresh calendar is used on each pass, offset by i days: i=0 is today, 1 is tomorrow
			// and 2 is the day after, each formatted as yyyy-MM-dd.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, i);
			extractDates[i] = formatter.format(calendar.getTime());
		}

		new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, extractDates);

		// Each date is wrapped in a map under key txt01, which the SimpleAdapter maps to
		// R.id.txt01 in the row layout.
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < extractDates.length; i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("txt01", extractDates[i]);
			listItem.add(map);
		}
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.extract_gold_spiner_item, new String[] { "txt01" }, new int[] { R.id.txt01 });

		extractSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// 记录所选的领金日期
				extractDate = extractDates[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		extractSpinner.setAdapter(mSimpleAdapter);
		// Index 1 selects tomorrow as the default pickup date.
		extractSpinner.setSelection(1, true);// 默认选择第二天
	}

	/**
	 * 初始化黄金门市
	 * 
	 * @param goldStore
	 */
	private void initView(String goldStore)
	{
		try
		{
			// getString throws when a key is missing, and the catch ends the method. For example,
			// a JSON object without gsNo still shows the name, but leaves gsNo null and blocks
			// submit.
			JSONObject goldStoreJson = new JSONObject(goldStore);
			tvGoldName.setText(goldStoreJson.getString("gsName"));
			gsNo = goldStoreJson.getString("gsNo");
			gsName = goldStoreJson.getString("gsName");
			// The address is shown as city, district and address joined with no separator.
			goldStoreAddress.setText(goldStoreJson.getString("city") + goldStoreJson.getString("district")
					+ goldStoreJson.getString("address"));
		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * 点击事件
	 */
	private void viewOnClick()
	{
		backL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		tvExtractJournal.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, StoreExtractGoldJournalActivity.class);
				startActivity(intent);
			}
		});

		// 选择其他金店
		layoutToOther.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only starts the store list, and no result comes back here, since this screen
				// reads its store only from its own intent extra.
				Intent intent = new Intent(context, GoldStoreListActivity.class);
				startActivity(intent);
			}
		});

		proBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The bar size is read on each submit, so a size changed after opening is sent.
				if (tbSize10.isChecked())
				{
					spec = "10";
				}
				else if (tbSize20.isChecked())
				{
					spec = "20";
				}
				else if (tbSize50.isChecked())
				{
					spec = "50";
				}
				else if (tbSize100.isChecked())
				{
					spec = "100";
				}
				else
				{
					Toast.makeText(context, "请选择金条规格!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (gsNo == null || "".equals(gsNo))
				{
					Toast.makeText(context, "请填选择金店!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The checks run in order: size, store, count, then date. The first failure shows
				// a toast and returns before the dialog opens.
				String amountk = etAmountk.getText().toString();
				// 金克验空
				if (amountk == null || "".equals(amountk))
				{
					Toast.makeText(context, "请填写存金克重!", Toast.LENGTH_SHORT).show();
					return;
				}
				// The count is a whole number of bars: it is parsed as an integer on sending.
				else if (!InputCheckUtil.isAmountK(amountk) || amountk.contains("."))
				{
					Toast.makeText(context, "请填写正确的存金克重!", Toast.LENGTH_SHORT).show();
					return;
				}
				else if (Double.parseDouble(amountk) <= 0)
				{
					// Zero passes the format check but is refused here; for example, "0" parses to
					// 0.0.
					Toast.makeText(context, "请填写存金克重!", Toast.LENGTH_SHORT).show();
					return;
				}
				else if (extractDate == null || "".equals(extractDate))
				{
					// extractDate is empty only if the spinner has not yet reported a selection.
					Toast.makeText(context, "请填写存金预约时间!", Toast.LENGTH_SHORT).show();
					return;
				}

				onKey();// 打开键盘
				// 清空密码编辑框
				passwordDialog.mPetPwd.setText("");
				// Showing the dialog fires its show listener, which forces the keyboard open for
				// the password.
				passwordDialog.show();
			}
		});
	}

	/**
	 * 网络请求的类，后台执行
	 */
	class ExtractGoldTask extends AsyncTask<Map<String, String>, Void, JSONObject>
	{
		@Override
		protected JSONObject doInBackground(Map<String, String>... params)
		{
			// Only the first map is read, and onInputFinish always passes exactly one.
			Map<String, String> paramMap = params[0];
			// Runs off the main thread. A null result is treated as a network failure in
			// onPostExecute.
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject)
		{
			super.onPostExecute(jsonObject);
			// Cleared on every response so that a retry after a wrong password starts with an
			// empty field.
			passwordDialog.mPetPwd.setText("");
			try
			{
				if (jsonObject != null)
				{
					// get throws JSONException when "state" is absent, so such a response ends in
					// the catch and shows the network toast instead of reaching the error-key
					// branch.
					if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state")))
					{
						offKey();// 关闭键盘
						passwordDialog.hide();
						toSuccShow(); // 成功提示
					}
					else if (jsonObject.get("state") != null && "302".equals(jsonObject.getString("state")))
					{

						// For 302, 3 and 4 the password dialog is left open. The alert's button
						// then starts another screen and finishes this one.
						toSetPayPwd(); // 设置交易密码
					}
					else if (jsonObject.get("state") != null && "3".equals(jsonObject.getString("state")))
					{

						toAuthuser(); // 实名认证
					}
					else if (jsonObject.get("state") != null && "4".equals(jsonObject.getString("state")))
					{

						toAuthuser(); // 实名认证
					}
					else if (jsonObject.get("state") != null && "6".equals(jsonObject.get("state")))
					{
						// On state 6 the dialog stays open with its field already cleared, so the
						// password can be entered again.
						Toast.makeText(StoreExtractGoldActivity.this, "密码输入错误", Toast.LENGTH_SHORT).show();
					}
					else if (jsonObject.get("state") != null && "0".equals(jsonObject.get("state")))
					{
						// On state 0 the server's error text is shown and the dialog is closed.
						Toast.makeText(StoreExtractGoldActivity.this, jsonObject.getString("error"),
								Toast.LENGTH_SHORT).show();
						passwordDialog.hide();
					}
					else if (jsonObject.get("error") != null)
					{
						// Any other state is handled here when the response carries an error key.
						Toast.makeText(StoreExtractGoldActivity.this, jsonObject.getString("error"),
								Toast.LENGTH_SHORT).show();
						passwordDialog.hide();
					}
					else
					{
						Toast.makeText(context, "提金申请失败!", Toast.LENGTH_SHORT).show();
						passwordDialog.hide();
					}
				}
				else
				{
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 打开软键盘
	 */
	private void onKey()
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		// Uses the dialog's password field's window token, so it only acts once that field is
		// attached to a window.
		imm.showSoftInputFromInputMethod(passwordDialog.mPetPwd.getWindowToken(), 0);
	}

	/**
	 * 关闭软键盘
	 */
	private void offKey()
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		// Called only on success, just before the dialog is hidden.
		imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
	}

	/**
	 * 是否设置交易密码，未设置提示
	 */
	public void toSetPayPwd()
	{
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("您还没有设置交易密码，请立即前往!");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(context, SetPayPwdActivity.class);
				startActivity(intent);
				// Finishing after navigating means back does not return to this form; the other
				// two alerts do the same.
				finish();
			}
		});
		alert.show();
	}

	/**
	 * 是否完成实名认证提示
	 */
	public void toAuthuser()
	{
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("您还没有完成实名认证，请立即前往!");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(context, AuthuserActivity2016_10.class);
				startActivity(intent);
				finish();
			}
		});
		alert.show();
	}

	/**
	 * 提金成功提示
	 */
	public void toSuccShow()
	{
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("提金申请成功!请按照预约的时间到店提取您的金条吧");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(context, StoreExtractGoldJournalActivity.class);
				startActivity(intent);
				// After a successful request the user lands on the pickup journal, the same screen
				// the journal link opens.
				finish();
			}
		});
		alert.show();
	}

}
