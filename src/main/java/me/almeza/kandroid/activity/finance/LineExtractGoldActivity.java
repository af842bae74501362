/*
 * Screen that orders gold bars shipped to the user's default address, paid for after a payment
 * password is confirmed. onResume fetches the default address through ViewTask and fills
 * defaultAddressId. The submit click reads the size, store and count into the spec, store and
 * extractNum fields, checks them and the address, and only then opens the password dialog. When
 * the password is complete, its callback reads those same fields, builds the order request and
 * runs OrderTask. OrderTask sends the reply's state code either to a success dialog or to dialogs
 * that lead to setting an address, a payment password or identity verification.
 */
package me.almeza.kandroid.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.DeliverAddressActivity;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class LineExtractGoldActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.layout_address)
    LinearLayout layoutAddress;
    @Bind(R.id.tv_line_extract_journal)
    TextView lineExtractJournal;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.tv_default_address)
    TextView tvDefaultAddress;
    @Bind(R.id.et_extract_num)
    EditText etExtractNum;
    @Bind(R.id.tb_size10)
    RadioButton tbSize10;
    @Bind(R.id.tb_size20)
    RadioButton tbSize20;
    @Bind(R.id.tb_size50)
    RadioButton tbSize50;
    @Bind(R.id.tb_size100)
    RadioButton tbSize100;
    @Bind(R.id.tb_store01)
    RadioButton tbStore01;
    @Bind(R.id.tb_store02)
    RadioButton tbStore02;

    /**
     * Both token and userId are read once in onCreate and sent with the address request and with
     * the order request.
     */
    private String token;
    private String userId;
    private HkDialogLoading dialogLoading;
    /**
     * This stays null until a ViewTask reply has state "1". While it is null or empty, the submit
     * click will not open the password dialog.
     */
    private String defaultAddressId;
    private PasswordDialog passwordDialog;
    /**
     * Holds the raw text of the count field, captured on submit. The password callback only runs
     * after the submit checks have passed, so by then it holds 1 to 20.
     */
    private String extractNum;
    /**
     * The submit click resets this from the checked size button before the dialog opens, so the
     * initial "10" only matches the button that is checked by default.
     */
    private String spec = "10";
    /**
     * If neither store button is checked on submit, this keeps its previous value, which starts as
     * "1".
     */
    private String store = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_extract_gold);
        ButterKnife.bind(this);

        //设置默认选择
        tbSize10.setChecked(true);

        //请求收货地址
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // The loading dialog must exist before onResume, which runs after onCreate and shows it.
        dialogLoading = new HkDialogLoading(this);

        passwordDialog = new PasswordDialog(this);
        // When the password dialog appears, the keyboard is forced up and requested for the
        // password field, so the user can type at once.
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                onKey();
            }
        });

        //密码输入完成回调函数
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                Integer extractAmount = (Integer.parseInt(spec) * Integer.parseInt(extractNum));
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appExtractGoldController.do?onLineExtractGold");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("spec", spec);
                paramMap.put("store", store);
                paramMap.put("extractNum", extractNum);
                // The amount is the count times the bar size, e.g. 3 bars of size 20 is sent as
                // "60". The size comes from spec and the count from extractNum.
                paramMap.put("amountk", (Integer.parseInt(extractNum) * Integer.parseInt(spec)) + "");
                // This is the id from the last successful address request, which is refreshed each
                // time the screen comes back to the front.
                paramMap.put("addressId", defaultAddressId);
                paramMap.put("pay_pwd", password);

                paramMap.put("pay_pwd", password);
                OrderTask orderTask = new OrderTask();
                // The request runs off the main thread, and its reply is handled in
                // OrderTask.onPostExecute.
                orderTask.execute(paramMap);
            }
        });

        // Listeners are attached only after ButterKnife.bind, because the fields are null before
        // it.
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //线上提金收货地址
        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DeliverAddressActivity.class);
                startActivity(intent);
            }
        });

        lineExtractJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LineExtractGoldJournalActivity.class);
                startActivity(intent);

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store buttons are checked in order, and the first checked one wins.
                if (tbStore01.isChecked()) {
                    store = "1";
                } else if (tbStore02.isChecked()) {
                    store = "2";
                }

                // The first checked size sets spec. If none is checked, the toast is shown and the
                // method returns before any other check.
                if (tbSize10.isChecked()) {
                    spec = "10";
                } else if (tbSize20.isChecked()) {
                    spec = "20";
                } else if (tbSize50.isChecked()) {
                    spec = "50";
                } else if (tbSize100.isChecked()) {
                    spec = "100";
                } else {
                    Toast.makeText(context, "请选择金条规格!", Toast.LENGTH_SHORT).show();
                    return;
                }
                extractNum = etExtractNum.getText().toString();
                // Ten digits or more are refused before parsing, as they may not fit an int.
                if (extractNum == null || "".equals(extractNum)) {
                    Toast.makeText(context, "请填写提金数量!", Toast.LENGTH_SHORT).show();
                } else if (extractNum.length() > 9 || Integer.parseInt(extractNum) < 1 || Integer.parseInt(extractNum) > 20) {
                    Toast.makeText(context, "请填写正确的提金数量!", Toast.LENGTH_SHORT).show();
                } else {
                    // The address is checked only after the count is valid, so only one toast is
                    // shown per tap.
                    if ((defaultAddressId == null || "".equals(defaultAddressId))) {
                        Toast.makeText(context, "请请选择收货地址!", Toast.LENGTH_SHORT).show();
                    } else {
                        onKey();
                        // Clearing the field removes digits left from an earlier attempt, so the
                        // finish callback gets only the new password.
                        passwordDialog.mPetPwd.setText("");
                        passwordDialog.show();
                    }

                }


            }
        });

    }


    /**
     * Asks for the default address each time the screen comes to the front, so an address chosen
     * on the address screens is the one shown and shipped to.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog stays up until ViewTask.onPostExecute hides it.
        dialogLoading.show();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("method", "/appAddressController.do?getDefaultAddress");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        // A new task is made on each resume because an AsyncTask can be executed only once.
        ViewTask viewTask = new ViewTask();
        viewTask.execute(paramMap);
    }

    /**
     * The background step posts the request, and onPostExecute handles the reply on the UI thread.
     */
    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                dialogLoading.hide();
                if (jsonObject != null) {
                    // State "1" shows province, city, district and street joined with no separator
                    // and saves the address id. A reply without a state makes get throw
                    // JSONException, which gives the network toast.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        JSONObject expressAddress = jsonObject.getJSONObject("expressAddressObj");
                        String province = expressAddress.getString("province");
                        String city = expressAddress.getString("city");
                        String district = expressAddress.getString("district");
                        String address = expressAddress.getString("address");
                        String descAddress = province + city + district + address;
                        tvDefaultAddress.setText(descAddress);
                        defaultAddressId = expressAddress.getString("id");
                    } else if ("101".equals(jsonObject.getString("state"))) {
                        toSetAddress();
                    }
                } else {
                    // A null reply from postHandle is treated as a network failure.
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is sent.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * OK opens the address screen and finishes this one. A later visit starts over and reloads the
     * address when it comes to the front.
     */
    public void toSetAddress() {
        // The dialog has only the OK button.
        AlertDialog alert = new AlertDialog.Builder(LineExtractGoldActivity.this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置收货地址，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, DeliverAddressActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Same pattern as toSetAddress, reached from OrderTask on state "302". It opens the
     * payment-password screen and finishes this one.
     */
    public void toSetPayPwd() {
        AlertDialog alert = new AlertDialog.Builder(LineExtractGoldActivity.this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Reached from OrderTask on state "3" or "4". It opens the identity verification screen and
     * finishes this one.
     */
    public void toAuthuser() {
        AlertDialog alert = new AlertDialog.Builder(LineExtractGoldActivity.this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Asks the input method to show itself for the password field's window. It is called before
     * the dialog shows and again from its show listener.
     */
    private void onKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard for the password field. It is called only after a successful order.
     */
    private void offKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    //网络请求，下单
    class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The password field is cleared for every reply, so any retry needs the password typed
            // again.
            passwordDialog.mPetPwd.setText("");
            dialogLoading.hide();
            try {
                if (jsonObject != null) {
                    // Only state "1" hides the password dialog and keyboard before the success
                    // dialog. On state "6" the dialog stays open for another try. Any state not
                    // listed below gets the low-balance toast.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.get("state"))) {
                        passwordDialog.hide();
                        offKey();
                        showSucc();
                    } else if (jsonObject.get("state") != null && "302".equals(jsonObject.getString("state"))) {
                        toSetPayPwd();
                    } else if (jsonObject.get("state") != null && "3".equals(jsonObject.getString("state"))) {
                        toAuthuser();
                    } else if (jsonObject.get("state") != null && "4".equals(jsonObject.getString("state"))) {
                        toAuthuser();
                    } else if (jsonObject.get("state") != null && "6".equals(jsonObject.get("state"))) {
                        Toast.makeText(LineExtractGoldActivity.this, "交易密码输入错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LineExtractGoldActivity.this, "您的活期金余额不足！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply missing the state key, or one whose state is not a string, ends here
                // with the order-failed toast.
                Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * OK opens the extraction records screen and finishes this one, so going back does not return
     * to the filled-in form.
     */
    public void showSucc() {
        AlertDialog alert = new AlertDialog.Builder(LineExtractGoldActivity.this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("线上提金成功，请耐心等待黄金速递!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, LineExtractGoldJournalActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }
}
