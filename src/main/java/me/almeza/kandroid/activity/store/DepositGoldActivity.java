/*
 * Screen for booking a gold deposit at a chosen store. onCreate inflates and binds the views,
 * reads the store from a JSON intent extra and starts ViewTask to fetch the user's identity
 * details. It then fills the three spinners and attaches the click handlers. The spinner listeners
 * copy each choice into extractDate, extractAmount and extractSource, and the submit handler
 * checks these and posts them through DepositGoldTask with the login user's id and token. Each
 * background task posts a map through HttpRequestUtil.postHandle and handles the reply's state
 * code on the UI thread, by showing a toast or a dialog that leads to another screen.
 */
package me.almeza.kandroid.activity.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.List;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约存金
 */
public class DepositGoldActivity extends KBaseActivity {
	/**
	 * Taken from the logged-in user in onCreate and sent with both server requests.
	 */
	private String userId;
	private String token;

	@Bind(R.id.backL)
	LinearLayout backL;

	@Bind(R.id.tv_deposit_journal)
	TextView tv_deposit_journal;

	@Bind(R.id.layout_to_other)
	View layoutToOther;


	@Bind(R.id.tv_gold_name)
	TextView tvGoldName;

	@Bind(R.id.tv_gs_address)
	TextView tvGsAddress;

	@Bind(R.id.et_amountk)
	Spinner etAmountk;

	@Bind(R.id.et_deposit_date)
	Spinner etDepositDate;

	@Bind(R.id.et_source)
	Spinner etSource;

	/**
	 * Starts empty and is set by the date spinner's listener; the submit handler refuses an empty
	 * value, so nothing is sent until a date has been selected.
	 */
	private String extractDate="";

	/**
	 * Holds the chosen range label itself, which is posted as planAmountk.
	 */
	private String extractAmount="";


	/**
	 * Holds the chosen position as text, from "0" to "3", not the label.
	 */
	private String extractSource="";


	@Bind(R.id.et_mobile)
	EditText etMobile;

	@Bind(R.id.et_realname)
	TextView etRealname;

	@Bind(R.id.et_cardid)
	TextView etCardid;

	@Bind(R.id.pro_btn)
	Button proBtn;

	/**
	 * Read from the goldStore extra; it stays null when that extra is missing or its JSON fails
	 * before the id, and is then posted as it is.
	 */
	private String storeId;

	private String goldStore;

	private HkDialogLoading dialogLoading;

	/**
	 * Each array matches its spinner position for position, so a listener's position indexes
	 * straight into it.
	 */
	private String[] extractDates;

	private String[] extractAmounts;

	private String[] extractSources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit_gold);
		// Binding has to come before initView and the spinner setup, because both use the bound
		// fields.
		ButterKnife.bind(this);
		userId = super.getLoginUser().getUserId();
		token = super.getLoginUser().getToken();
		dialogLoading=new HkDialogLoading(this);
		Intent intent = super.getIntent();
		// Without the goldStore extra, the store name and address keep the text from the layout.
		if(intent.getStringExtra("goldStore")!=null){
			goldStore = intent.getStringExtra("goldStore");
			initView(goldStore);
		}


		Map<String,String> paramMap=new HashMap<String, String>();
		paramMap.put("method", "/appAuthuserController.do?getAuthuserInfo");
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		// The identity lookup runs in the background while the spinners are filled, and its result
		// reaches the text fields later.
		ViewTask viewTask = new ViewTask();
		viewTask.execute(paramMap);
		initExtractDateSpiner();
		initExtractSoureceSpiner();
		initExtractAmountSpiner();
		viewOnClick();
	}


	/**
	 * Reads gsName, address and id in that order; an exception on any key is swallowed, and the
	 * values after it are left unset.
	 */
	private void initView(String goldStore){
		try {
			JSONObject goldStoreJson = new JSONObject(goldStore);
			tvGoldName.setText(goldStoreJson.getString("gsName"));
			tvGsAddress.setText(goldStoreJson.getString("address"));
			storeId = goldStoreJson.getString("id");
		} catch (JSONException e) {
		}
	}


	/*
	 * 设置 预约时间的spiner
	 */
	public void initExtractDateSpiner() {
		// 时间格式化
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 生成下拉框的时间
		this.extractDates = new String[3];
		// There are three entries. Each is the current date with i (0, 1 or 2) days added, which
		// carries over month and year ends, formatted as yyyy-MM-dd.
		for (int i = 0; i < extractDates.length; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, i);
			this.extractDates[i] = formatter.format(calendar.getTime());
		}
		// 初始化arrayAdapter的值
		ArrayAdapter<String> witdrawAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.extractDates);
		List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < this.extractDates.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("txt01", this.extractDates[i]);
			listItem.add(map);
		}

		// Each row map has the single key txt01, which SimpleAdapter copies into the R.id.txt01
		// view of the item layout.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.extract_gold_spiner_item, new String[] { "txt01" },
				new int[] { R.id.txt01 });

		this.etDepositDate.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes into extractDates, so the stored value is the formatted
				// date string that is later submitted.
				DepositGoldActivity.this.extractDate = DepositGoldActivity.this.extractDates[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 给下面的下拉列表设置数据
		this.etDepositDate.setAdapter(mSimpleAdapter);
		// Preselects index 1, the date one day ahead of today.
		this.etDepositDate.setSelection(1, true);
	}


	/*
	 * 设置 存金克重的spiner
	 */
	public void initExtractAmountSpiner() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 生成下拉框的克重
		this.extractAmounts = new String[4];
		// These label strings are exactly what gets submitted, for example "10~50克" for the second
		// entry.
		this.extractAmounts[0] = "0~10克";
		this.extractAmounts[1] = "10~50克";
		this.extractAmounts[2] = "50~100克";
		this.extractAmounts[3] = "100~200克";


		// 初始化arrayAdapter的值
		ArrayAdapter<String> witdrawAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.extractAmounts);
		List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < this.extractAmounts.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("txt01", this.extractAmounts[i]);
			listItem.add(map);
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.extract_gold_spiner_item, new String[] { "txt01" },
				new int[] { R.id.txt01 });

		this.etAmountk.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
			                           long id) {
				DepositGoldActivity.this.extractAmount = DepositGoldActivity.this.extractAmounts[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 给下面的下拉列表设置数据
		this.etAmountk.setAdapter(mSimpleAdapter);
		// Preselects the first range, 0~10克.
		this.etAmountk.setSelection(0, true);
	}

	/*
	 * 设置 存金来源的spiner
	 */
	public void initExtractSoureceSpiner() {
		// 生成下拉框的来源
		this.extractSources = new String[4];
		this.extractSources[0] = "品牌金店";
		this.extractSources[1] = "银行";
		this.extractSources[2] = "亲友馈赠";
		this.extractSources[3] = "其他";
		// 初始化arrayAdapter的值
		ArrayAdapter<String> witdrawAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.extractSources);
		List<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < this.extractSources.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("txt01", this.extractSources[i]);
			listItem.add(map);
		}

		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem, R.layout.extract_gold_spiner_item, new String[] { "txt01" },
				new int[] { R.id.txt01 });

		// The listener stores the position rather than the label, so picking the second entry
		// (index 1) submits goldSource "1".
		this.etSource.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
			                           long id) {
				// 来源以下标提交
				DepositGoldActivity.this.extractSource = position+"";
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// 给下面的下拉列表设置数据
		this.etSource.setAdapter(mSimpleAdapter);
		this.etSource.setSelection(0, true);
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutToOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the store list; this screen stays open underneath.
				Intent intent=new Intent(DepositGoldActivity.this.context,GoldStoreListActivity.class);
				startActivity(intent);
			}
		});

		tv_deposit_journal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DepositGoldActivity.this.context,DepositGoldJournalActivity.class);
				startActivity(intent);
			}
		});

		proBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the submit when the trimmed phone text has fewer than 11 characters; for
				// example 10 digits fails and 11 passes.
				if(etMobile.getText().equals("")||etMobile.getText().toString().trim().length()<11){
					Toast.makeText(context, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
					return;
				}

				String amountk=DepositGoldActivity.this.extractAmount;
				// The empty if-branch means the value passed; only the else-branch stops the
				// submit.
				if(amountk!=null&&!"".equals(amountk)){

				}else{
					Toast.makeText(context, "请选择存金克重!", Toast.LENGTH_SHORT).show();
					return;
				}

				String depositDate = DepositGoldActivity.this.extractDate;
				if(depositDate!=null&&!"".equals(depositDate)){
				}else{
					Toast.makeText(context, "请选择预约时间!", Toast.LENGTH_SHORT).show();
					return;
				}

				String depositSource = DepositGoldActivity.this.extractSource;
				if(depositSource!=null&&!"".equals(depositSource)){
				}else{
					Toast.makeText(context, "请选择黄金来源!", Toast.LENGTH_SHORT).show();
					return;
				}

				// The loading dialog shown here is hidden in DepositGoldTask.onPostExecute,
				// whatever the reply is.
				dialogLoading.show();
				Map<String,String> paramMap=new HashMap<String, String>();
				paramMap.put("method", "/appDepositGoldController.do?doDepositGold");
				paramMap.put("userId", userId);
				paramMap.put("token", token);
				// Only the three spinner choices, the store id and the credentials are posted; the
				// phone, name and ID fields are not part of the request.
				paramMap.put("planAmountk", DepositGoldActivity.this.extractAmount);
				paramMap.put("goldSource", DepositGoldActivity.this.extractSource);
				paramMap.put("depositDate", depositDate);
				paramMap.put("storeId", storeId);
				DepositGoldTask depositGoldTask = new DepositGoldTask();
				depositGoldTask.execute(paramMap);

			}
		});

	}

	/**
	 * Description: 提示去设置支付密码
	 *
	 */
	public void  toSetPayPwd() {
		// The dialog has only a positive button; pressing it opens the pay password screen and
		// closes this one.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("您还没有设置交易密码，请立即前往!");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(DepositGoldActivity.this.context,SetPayPwdActivity.class);
						startActivity(intent);
						finish();
					}
				});

		alert.show();
	}

	/**
	 * Description: 去进行实名认证
	 *
	 */
	public void  toAuthuser() {
		// Shown for deposit state 3 or 4; confirming opens the identity verification screen and
		// closes this one.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("您还没有完成实名认证，请立即前往!");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(DepositGoldActivity.this.context,AuthuserActivity2016_10.class);
						startActivity(intent);
						finish();
					}
				});

		alert.show();
	}


	public void toSuccShow(){
		// Shown after state 1; confirming opens the deposit record list and finishes this screen.
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("温馨提示：");
		alert.setMessage("存金预约成功!请按照预约的时间到店办理存金业务吧");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(DepositGoldActivity.this.context,DepositGoldJournalActivity.class);
						startActivity(intent);
						finish();
					}
				});

		alert.show();
	}


	/**
	 * 实名认证查询信息
	 */
	class ViewTask extends AsyncTask<Map<String,String>, Void, JSONObject> {

		/**
		 * Runs on the UI thread after doInBackground. With state "1" it reads the first entry of
		 * list and shows the masked name and ID number; a null reply or any JSON error shows the
		 * network message instead.
		 */
		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			try{
				if(jsonObject!=null){
					// org.json's get throws JSONException for a missing key, so a reply without
					// state goes to the catch, not to the error branch.
					if(jsonObject.get("state")!=null&&"1".equals(jsonObject.getString("state"))){
						// An empty list makes get(0) throw JSONException, which also ends in the
						// catch.
						JSONObject obj = (JSONObject) jsonObject.getJSONArray("list").get(0);
						String mobile = obj.getString("mobile");
						String realname = obj.getString("authName");
						String cardid = obj.getString("authNumber");
						etMobile.setText(userId);
						// The name keeps one character, so a three-character name becomes its
						// first character plus two asterisks; the ID number keeps three.
						etRealname.setText(replaceStr(1, realname));
						etCardid.setText(replaceStr(3, cardid));

					}else if(jsonObject.get("error")!=null){
						Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e) {
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String,String>... params) {
			// Only the first map passed to execute is used; the request runs off the UI thread,
			// and a null result is handled in onPostExecute.
			Map<String,String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

	//进行存金
	class DepositGoldTask extends AsyncTask<Map<String,String>, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// Hidden before any parsing, so the loading dialog closes on success, on failure and
			// on a null reply alike.
			dialogLoading.hide();
			try{
				if(jsonObject!=null){
					// State codes: 1 gives the success dialog, 302 the pay password prompt, and 3
					// or 4 the identity prompt. Any other state shows the server's error text if
					// it is present, or else a generic failure toast.
					if(jsonObject.get("state")!=null&&"1".equals(jsonObject.getString("state"))){
						toSuccShow();
					}else if(jsonObject.get("state")!=null&&"302".equals(jsonObject.getString("state"))){
						toSetPayPwd();
					}else if(jsonObject.get("state")!=null&&"3".equals(jsonObject.getString("state"))){
						toAuthuser();
					}else if(jsonObject.get("state")!=null&&"4".equals(jsonObject.getString("state"))){
						toAuthuser();
					}else if(jsonObject.get("error")!=null){
						Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "存金预约失败!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e) {
				Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected JSONObject doInBackground(Map<String,String>... params) {
			Map<String,String> paramMap = params[0];
			JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
			return jsonObject;
		}
	}

	/**
	 * 替换字符串
	 *
	 * @param num
	 *            保留几位
	 * @param str
	 *            需要替换的字符串
	 */
	public String replaceStr(int num, String str) {
		// Keeps the first num characters and turns each remaining one into '*'. For example, num 3
		// on an 18-character string gives 3 characters plus 15 asterisks. A shorter str is kept
		// whole, so an empty name stays empty.
		String result = str.substring(0, Math.min(num, str.length()));
		int len = str.length() - num;
		for (int i = 0; i < len; i++) {
			result += "*";
		}
		return result;
	}

	/**
	 * 始终返回空字符串
	 */
	public String exchangeDate(String value, String returnStr) {

		return "";
	}
}
