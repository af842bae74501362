/*
 * Lets the logged-in user add a delivery address, or edit one, and save it with a single request.
 * onCreate binds the form and reads userId and token from the login user. When an address row was
 * passed, it fills the form from that row, then wires the buttons. Submitting trims and checks the
 * fields in turn; once all pass, it shows the loading dialog and posts them through
 * SaveAddressTask. A reply with state "1" reopens the address list and closes this screen, while
 * another state shows the server's error text. addressId, set only by initView, decides whether
 * the server adds or edits.
 */
package me.almeza.kandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.api.HttpUrlUtils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a delivery address, or edits the one DeliverAddressActivity passes as "addressJson" (the
 * list row: id, province, city, district, address, isDefault, deliveryName, deliveryPhone). After
 * a save the address list is opened again, since it finished itself when it opened this screen.
 */
public class DeliverAddressEditActivity extends KBaseActivity {

	View backL;
	EditText etDeliveryName;
	EditText etDeliveryPhone;
	EditText etProvince;
	EditText etCity;
	EditText etDistrict;
	EditText etAddress;
	CheckBox cbDefault;
	Button submitBtn;

	private HkDialogLoading dialogLoading;
	private String userId;
	private String token;
	/**
	 * Id of the address being edited; "" adds a new one.
	 */
	private String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver_address_edit);
		backL = findViewById(R.id.backL);
		etDeliveryName = (EditText) findViewById(R.id.et_delivery_name);
		etDeliveryPhone = (EditText) findViewById(R.id.et_delivery_phone);
		etProvince = (EditText) findViewById(R.id.et_province);
		etCity = (EditText) findViewById(R.id.et_city);
		etDistrict = (EditText) findViewById(R.id.et_district);
		etAddress = (EditText) findViewById(R.id.et_address);
		cbDefault = (CheckBox) findViewById(R.id.cb_default);
		submitBtn = (Button) findViewById(R.id.submit_btn);

		// Read once at creation; the save request reuses these values rather than asking the login
		// user again.
		userId = getLoginUser().getUserId();
		token = getLoginUser().getToken();
		dialogLoading = new HkDialogLoading(this);
		// Without the extra the form starts empty and addressId keeps "", so the save adds a new
		// address.
		if (super.getIntent().getStringExtra("addressJson") != null) {
			initView(super.getIntent().getStringExtra("addressJson"));
		}
		viewOnClick();
	}

	private void initView(String addressJson) {
		try {
			JSONObject address = new JSONObject(addressJson);
			// The id is read first, so if a later key is missing the JSONException stops filling
			// the form but a save still edits this address.
			addressId = address.getString("id");
			etDeliveryName.setText(address.getString("deliveryName"));
			etDeliveryPhone.setText(address.getString("deliveryPhone"));
			etProvince.setText(address.getString("province"));
			etCity.setText(address.getString("city"));
			etDistrict.setText(address.getString("district"));
			etAddress.setText(address.getString("address"));
			// Only "Y" checks the box; the save maps it back to "Y" or "N", so the flag
			// round-trips unchanged.
			cbDefault.setChecked("Y".equals(address.getString("isDefault")));
		} catch (JSONException e) {
			e.getStackTrace();
		}
	}

	private void viewOnClick() {
		backL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the screen without reopening the address list, unlike a successful
				// save.
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every field is trimmed, so text of only spaces counts as empty and the trimmed
				// values are what gets sent.
				String deliveryName = etDeliveryName.getText().toString().trim();
				String deliveryPhone = etDeliveryPhone.getText().toString().trim();
				String province = etProvince.getText().toString().trim();
				String city = etCity.getText().toString().trim();
				String district = etDistrict.getText().toString().trim();
				String address = etAddress.getText().toString().trim();
				// Checks run in the order of the form.
				if ("".equals(deliveryName)) {
					Toast.makeText(context, "请填写收货人!", Toast.LENGTH_SHORT).show();
				} else if ("".equals(deliveryPhone)) {
					Toast.makeText(context, "请填写手机号码!", Toast.LENGTH_SHORT).show();
				} else if (!InputCheckUtil.isMobileNO(deliveryPhone)) {
					Toast.makeText(context, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
				} else if ("".equals(province) || "".equals(city) || "".equals(district)) {
					Toast.makeText(context, "请填写所在地区!", Toast.LENGTH_SHORT).show();
				} else if ("".equals(address)) {
					Toast.makeText(context, "请填写详细地址!", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("method", HttpUrlUtils.ADD_OR_EDIT_ADDRESS);
					paramMap.put("userId", userId);
					paramMap.put("token", token);
					// Sent even when "" so the one request method covers both adding and editing.
					paramMap.put("addressId", addressId);
					paramMap.put("deliveryName", deliveryName);
					paramMap.put("deliveryPhone", deliveryPhone);
					paramMap.put("province", province);
					paramMap.put("city", city);
					paramMap.put("district", district);
					paramMap.put("address", address);
					paramMap.put("isDefault", cbDefault.isChecked() ? "Y" : "N");
					dialogLoading.show();
					new SaveAddressTask().execute(paramMap);
				}
			}
		});
	}

	class SaveAddressTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Map<String, String>... params) {
			return HttpRequestUtil.postHandle(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// Hidden before any branch, so the dialog closes on a null reply, a failure state or a
			// JSONException alike.
			dialogLoading.hide();
			// A null reply from postHandle is reported as a network failure and the form stays as
			// typed for a retry.
			if (jsonObject == null) {
				Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// A state other than "1" shows the server's "error" text; a reply without "state"
				// ends in the caught JSONException and shows nothing.
				if ("1".equals(jsonObject.getString("state"))) {
					Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(DeliverAddressEditActivity.this, DeliverAddressActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.getStackTrace();
			}
		}
	}
}
