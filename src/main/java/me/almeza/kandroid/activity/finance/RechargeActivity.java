/*
 * Lets a signed-in user top up a balance: it checks a typed amount, asks for the payment password,
 * then runs four server calls in a chain. The calls are password check, recharge order creation,
 * SMS code request and the final payment, and each one starts from the previous task's
 * onPostExecute on success. The user id and token read at creation, the entered password
 * (passwordR) and the server's order id (orderId) are shared fields that later tasks read, so the
 * tasks must run in that order. A response counts as success only when its "state" is "1".
 * Otherwise the server's "error" text or a network message is shown, and the chain stops.
 */
package me.almeza.kandroid.activity.finance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.activity.order.PayResultActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.pro_btn)
    Button proBtn;
    @Bind(R.id.recharge_amount )
    EditText rechargeAmount;
    private HkDialogLoading dialogLoading;
    private PasswordDialog passwordDialog;
    /**
     * Payment password from the last completed PIN entry; the input-finish listener writes it, and
     * createOrderTask and PayTask (through showMsg) read it.
     */
    protected String passwordR = "";
    private SharedPreferences sp;
    private String token;
    private String userId;
    /**
     * Order id returned by createOrderTask and sent by PayTask; it stays empty until an order has
     * been created.
     */
    protected String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Views must be bound before viewOnClick attaches listeners to them, and the password
        // dialog must exist before its field gets a listener there.
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        passwordDialog = new PasswordDialog(this);
        // Token and userId come from the private "GJB" preferences and default to empty strings
        // when absent; they are read only once here, so changes made while this screen is open are
        // not picked up.
        sp = getSharedPreferences("GJB", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userId = sp.getString("userId", "");
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.this.finish();
            }
        });

        rechargeAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0"; setText runs this watcher again with the new text.
                if (rechargeAmount.getText().toString().equals(".")) {
                    rechargeAmount.setText("0");
                } else {
                    if (s.toString().contains(".")) {
                        // Keeps at most two digits after the point: for "1.234" the length 5 minus
                        // 1 minus the point index 1 gives 3, so the text is cut to index 1 + 3,
                        // giving "1.23", and the cursor moves to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            rechargeAmount.setText(s);
                            rechargeAmount.setSelection(s.length());
                        }
                    }
                    // A text that is only a point gets a leading zero, so "." becomes "0.".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        rechargeAmount.setText(s);
                        rechargeAmount.setSelection(4);
                    }
                    // A leading zero followed by a digit collapses to "0", e.g. "05" becomes "0",
                    // while "0.5" is kept because its second character is the point.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            rechargeAmount.setText(s.subSequence(0, 1));
                            rechargeAmount.setSelection(1);
                            return;
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        proBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proBtn.setEnabled(true);
                String amount = rechargeAmount.getText().toString();
                // Checks run in order, and the first one that fails shows a toast and stops. They
                // reject empty text, a failed InputCheckUtil.isAmount, a value not above 0, a
                // value below 1 (e.g. "0.5") and a value above 5000 (e.g. "5000.01"). Only an
                // amount from 1 to 5000 inclusive opens the password dialog.
                if (amount == null || "".equals(amount)) {
                    Toast.makeText(context, "请填写充值金额!", Toast.LENGTH_SHORT).show();
                } else {
                    if (InputCheckUtil.isAmount(amount)) {
                        if (Double.parseDouble(amount) <=0) {
                            Toast.makeText(context, "请填写正确的充值金额!", Toast.LENGTH_SHORT).show();
                        } else {
                            // BigDecimal comparison avoids floating-point rounding at the limits,
                            // so exactly 1 and exactly 5000 are both accepted.
                            if(new BigDecimal(amount).compareTo(new BigDecimal(1)) == -1 ){
                                Toast.makeText(context, "充值金额不能小于1元!", Toast.LENGTH_SHORT).show();
                            }else{
                                if(new BigDecimal(amount).compareTo(new BigDecimal(5000)) == 1){
                                    Toast.makeText(context, "单笔充值金额不能超过5000!", Toast.LENGTH_SHORT).show();
                                }else{
                                    // Clears any earlier entry so each attempt starts with an
                                    // empty PIN field.
                                    passwordDialog.mPetPwd.setText("");
                                    passwordDialog.show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "请填写正确的充值金额!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // When PIN entry completes, the password is kept in passwordR for later requests, and the
        // keyboard and dialog are hidden. The password check then runs in the background while the
        // loading indicator shows.
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                passwordR = password;
                offKey();
                passwordDialog.hide();
                new CheckPayPwdTask().execute(password);
                dialogLoading.show();
            }
        });

        // Each time the dialog appears, the soft keyboard is forced up for the PIN field.
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) RechargeActivity.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordDialog.mPetPwd, InputMethodManager.SHOW_FORCED);
            }
        });
    }


    // 跳转设置支付密码页面
    public void toSetPayPwd() {
        // Shows a prompt whose single button opens SetPayPwdActivity and then finishes this
        // screen.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Same prompt pattern as toSetPayPwd, but the button opens AuthuserActivity2016_10 before
     * finishing this screen.
     */
    public void toAuthuser() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /*隐藏键盘*/
    private void offKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the PIN field's window token because the keyboard was shown for that field.
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * Called once the SMS code has been sent. It shows a dialog asking for the code, and the
     * listeners keep the server's SMS order id and date for the payment request.
     */
    protected void showMsg(final String checkCodeOrderId,final String checkCodeOrderDate) {


        final Dialog dialog = new Dialog(this);
        // Not cancelable, so only the two buttons close it: cancel clears the loading state, and
        // confirm leaves it for PayTask to clear.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.msg_check_code_view);
        dialog.show();

        View tv_cencle = dialog.findViewById(R.id.tv_cencle);
        View tv_sure = dialog.findViewById(R.id.tv_sure);
        final EditText edt_check_code = (EditText) dialog.findViewById(R.id.edt_check_code);

        tv_cencle.setOnClickListener(new View.OnClickListener() {// 取消

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Re-enables the pay button and hides the loading indicator that PayCheckCodeTask
                // left showing on success.
                proBtn.setEnabled(true);
                dialogLoading.hide();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {// 确定

            @Override
            public void onClick(View arg0) {

                // A blank or whitespace-only code keeps the dialog open with a toast. Otherwise
                // PayTask receives, in this order, the password, SMS order id, SMS order date,
                // trimmed code and trimmed amount, matching params[0] to params[4].
                if(edt_check_code.getText().toString().trim().equals("")){

                    Toast.makeText(RechargeActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();

                }else{
                    dialog.dismiss();
                    new PayTask().execute(passwordR, checkCodeOrderId, checkCodeOrderDate, edt_check_code.getText().toString().trim(), rechargeAmount.getText().toString().trim());
                }

            }
        });

    }

    /**
     * Final step: submits the payment for orderId with the SMS code. On success it opens
     * PayResultActivity with operateResult "R" and the amount followed by 元 (e.g. "100元"), then
     * finishes this screen.
     */
    class PayTask extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    // JSONObject.get throws JSONException when "state" is absent, so such a
                    // response only logs in the catch, and the cleanup after the try still runs.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        Intent intent = new Intent(RechargeActivity.this, PayResultActivity.class);
                        intent.putExtra("operateResult", "R");
                        intent.putExtra("amount", rechargeAmount.getText() + "元");
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(RechargeActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RechargeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after success, server error, null response and parse failure alike, so the
            // indicator, dialog and button are reset in each case.
            dialogLoading.hide();
            passwordDialog.hide();
            proBtn.setEnabled(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // The positional params come from showMsg's confirm button, while orderId is the field
            // set by createOrderTask.
            Map<String, String> paramMap = new HashMap();
            paramMap.put("method", "/webHFPayController.do?hfPayOrder");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("type", "0");
            paramMap.put("dataType", "4");
            paramMap.put("order_id", orderId);
            paramMap.put("payPwd", params[0]);
            paramMap.put("sms_order_id", params[1]);
            paramMap.put("sms_order_date", params[2]);
            paramMap.put("sms_code", params[3]);
            paramMap.put("amount", params[4]);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

    }


    /**
     * Second step: creates the recharge order for the amount. On success it stores order_id in
     * orderId, shows loading again and requests the SMS code for that order.
     */
    class createOrderTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        orderId = jsonObject.getString("order_id");
                        dialogLoading.show();
                        new PayCheckCodeTask().execute(jsonObject.getString("order_id"));
                    } else {
                        Toast.makeText(RechargeActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RechargeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            proBtn.setEnabled(true);
            passwordDialog.hide();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap();
            paramMap.put("method", "/webBankbookController.do?createRechargeOrder");
            // The password comes from passwordR rather than a parameter, so it depends on the
            // input listener having set it first.
            paramMap.put("payPwd", passwordR);
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("dataType", "4");
            paramMap.put("amount", params[0]);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Third step: asks the server to send an SMS code for the order. On success, showMsg receives
     * the returned order_id and order_date, which PayTask later sends as sms_order_id and
     * sms_order_date.
     */
    class PayCheckCodeTask extends AsyncTask<String, Void,JSONObject>{
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {

                        // Loading stays visible on this path; the SMS dialog's cancel button or
                        // PayTask hides it later.
                        showMsg(jsonObject.getString("order_id"),jsonObject.getString("order_date"));

                    } else {
                        Toast.makeText(RechargeActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        dialogLoading.hide();
                    }
                } else {
                    Toast.makeText(RechargeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialogLoading.hide();
            }
            proBtn.setEnabled(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap();
            paramMap.put("method", "/webHFPayController.do?hfSendMsg");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("order_id", params[0]);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * First step after PIN entry: validates the payment password against the server. Only on state
     * "1" does it start createOrderTask, using the amount field's trimmed text as it reads at that
     * moment.
     */
    class CheckPayPwdTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {

                        new createOrderTask().execute(rechargeAmount.getText().toString().trim());
                    } else {
                        Toast.makeText(RechargeActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RechargeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            proBtn.setEnabled(true);
            // Loading is hidden even on success, so no indicator shows while the order request
            // runs; createOrderTask shows it again once the order exists.
            dialogLoading.hide();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap();
            paramMap.put("method", "/appValidateController.do?checkPayPwd");
            paramMap.put("payPwd", params[0]);
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

    /**
     * Re-enables the pay button after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        proBtn.setEnabled(true);
    }
}
