/*
 * Shows a fixed-term order handed over by the previous screen, lets the user decide whether to
 * apply the bankbook balance, and pays the order once the pay password checks out. onCreate reads
 * the order JSON and the balance from the intent, and initView parses them into orderAmount and
 * yeePayAmount, which the radio listener and the tasks read later. Tapping pay opens the password
 * dialog, whose finish listener starts CheckPayPwdTask. On success that task either runs a
 * balance-only payment through BankbookPayTask, or requests an SMS code through PayCheckCodeTask,
 * whose response opens showMsg, whose confirm button runs PayTask. A payment success in either
 * path opens PayResultActivity and finishes; a two-minute timer started in onCreate closes the
 * page unless finish, onPause or onDestroy removes it first.
 */
package me.almeza.kandroid.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期支付界面
 */
public class PayRegularActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder; that binder assigns
     * these fields directly, so they cannot be private.
     */
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.pro_paybtn)
    Button proPayBtn;
    @Bind(R.id.tv_pro_name)
    TextView tvProName;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;
    @Bind(R.id.tv_buy_amountk)
    TextView tvBuyAmountk;
    @Bind(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @Bind(R.id.tv_coupon_amount)
    TextView tvCouponAmount;
    @Bind(R.id.radio_bankbook)
    RadioButton bankbookRadio;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;

    /**
     * Log tag for the lifecycle messages written in finish, onPause and onDestroy.
     */
    private static final String TAG = "定期付款";

    /**
     * 宝期余额是否已经勾选上
     */
    private boolean isBookRadioCheck = false;
    /**
     * 支付密码
     */
    protected String passwordRegular = "";
    /**
     * 等待支付结果的对话框
     */
    private HkDialogLoading dialogLoading;
    /**
     * 共享参数
     */
    private SharedPreferences sp;
    /**
     * 输入支付密码对话框
     */
    private PasswordDialog passwordDialog;
    /**
     * 订单编号
     */
    private String orderId;
    /**
     * 订单金额
     */
    private BigDecimal orderAmount;
    /**
     * 宝期余额
     */
    private BigDecimal bankbookBalance;
    /**
     * 在线支付金额
     */
    private BigDecimal yeePayAmount;
    /**
     * 上个页面传递的回来的数据：定期订单信息
     */
    private String regularOrder;

    /**
     * Built while the activity is constructed, so it uses that thread's looper and the runnable
     * runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Timeout action posted from onCreate. Both buttons dismiss the dialog and then finish the
     * activity, so either choice closes the page.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(PayRegularActivity.this);
            builder.setMessage("您的订单支付超时，请重新下单");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(android.content.DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(android.content.DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
    };

    /**
     * 会话身份识别码
     */
    private String userId;
    /**
     * Read with userId from the shared preferences; both go into every request this activity
     * sends.
     */
    private String token;

    /**
     * bind must run before initView, because initView writes into the bound views. viewOnClick
     * comes after it, because the listeners read the orderAmount that initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_regular);
        ButterKnife.bind(this);

        dialogLoading = new HkDialogLoading(this);
        passwordDialog = new PasswordDialog(this);
        // Missing keys come back as empty strings, and those empty strings are sent as they are in
        // later requests.
        sp = this.getSharedPreferences("GJB", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");

        Intent intent = super.getIntent();
        regularOrder = intent.getStringExtra("regularOrder");
        // The bankbookBalance extra must be present and hold a decimal number; a null or
        // non-numeric string makes the BigDecimal constructor throw.
        bankbookBalance = new BigDecimal(intent.getStringExtra("bankbookBalance"));
        initView(regularOrder, bankbookBalance);
        // The timeout fires 120000 ms (two minutes) after creation unless finish, onPause or
        // onDestroy removes it first.
        handler.postDelayed(runnable, 120000);
        viewOnClick();
    }

    /**
     * 给各组件添加点击事件
     */
    private void viewOnClick() {
        // The listener tracks the radio state in isBookRadioCheck and sets the checked state
        // explicitly, rather than relying on the radio's own toggle. Example with order 100 and
        // balance 30: checking sets yeePayAmount to 70 and the button reads 在线支付70元; unchecking
        // sets it back to 100.
        bankbookRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isBookRadioCheck) {
                    // compareTo returns -1 only when the balance is strictly smaller than the
                    // order. An equal balance, such as 100 against 100, takes the else branch:
                    // nothing is left to pay online, and the button shows the confirm text.
                    if (bankbookBalance.compareTo(orderAmount) == -1) {// 如果宝期余额小于订单金额
                        yeePayAmount = orderAmount.subtract(bankbookBalance);
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("在线支付" + yeePayAmount + "元");
                    } else {
                        yeePayAmount = BigDecimal.ZERO;
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("确认支付");
                    }
                    isBookRadioCheck = true;
                } else {
                    // With the balance not applied, the whole order amount is paid online.
                    yeePayAmount = orderAmount;
                    proPayBtn.setText("在线支付" + yeePayAmount + "元");
                    bankbookRadio.setChecked(false);
                    isBookRadioCheck = false;
                }
            }
        });
        // 点击去支付按钮后的操作
        proPayBtn.setOnClickListener(new View.OnClickListener() {

            // Tapping pay shows the loading dialog behind the password dialog, with the password
            // box emptied first. Cancelling the password dialog hides it again.
            @Override
            public void onClick(View v) {
                proPayBtn.setEnabled(true);
                dialogLoading.show();
                //清空密码输入框的内容
                passwordDialog.mPetPwd.setText("");
                passwordDialog.show();
            }
        });

        // The on-screen back control goes through the same cancel-order prompt as the hardware
        // back key.
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBackL(view);
            }
        });

        // 用户点击支付密码输入框确认按钮后的操作
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {

            @Override
            public void onInputFinish(String password) {
                // The password is kept in a field because the later PayTask needs it, after the
                // password box has been cleared.
                passwordRegular = password;
                // 隐藏键盘
                offKey();
                //隐藏输入密码对话框
                passwordDialog.hide();

                //验证密码
                new CheckPayPwdTask().execute(password);

                // The loading dialog stays up until a task's onPostExecute hides it or the SMS
                // dialog takes over.
                dialogLoading.show();
            }
        });

        // 取消输入密码对话框时隐藏加载对话框
        passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogLoading.hide();
            }
        });
        // 对话框弹出后自动弹出输入法
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is forced open so the password can be typed at once; offKey closes
                // it again after input.
                InputMethodManager imm = (InputMethodManager) PayRegularActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordDialog.mPetPwd, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * 初始化视图控件
     *
     * @param regularOrder
     */
    private void initView(String regularOrder, BigDecimal bankbookBalance) {
        // getString throws JSONException when any of id, goldprice, amountk, payAmount or proName
        // is missing, which lands in the catch below.
        try {
            //解析业务方法传来的JSON数据
            JSONObject regularOrderJson = new JSONObject(regularOrder);
            orderId = regularOrderJson.getString("id");

            tvGoldPrice.setText(regularOrderJson.getString("goldprice") + "元/克");
            tvBuyAmountk.setText(regularOrderJson.getString("amountk") + "克");
            tvPayAmount.setText(regularOrderJson.getString("payAmount") + "元");
            tvProName.setText(regularOrderJson.getString("proName"));
            // With org.json, a JSON null read through getString comes back as the text "null". For
            // {"couponsAmount": null}, this falls to the else branch and shows 0元; a missing key
            // throws instead.
            if (regularOrderJson.getString("couponsAmount") != null && !"null".equals(regularOrderJson.getString("couponsAmount"))) {
                tvCouponAmount.setText(regularOrderJson.getString("couponsAmount") + "元");
            } else {
                tvCouponAmount.setText(0 + "元");
            }
            tvBankbookBalance.setText(bankbookBalance.toString());

            String amount = regularOrderJson.getString("payAmount");
            // The same payAmount text is shown on screen and parsed here. Only JSONException is
            // caught, so a value that is not a decimal number throws NumberFormatException out of
            // onCreate.
            orderAmount = new BigDecimal(amount);

            // This mirrors the radio click logic, with the radio starting checked, so the user's
            // first tap unchecks it. Example: payAmount 500 and balance 120.50 give yeePayAmount
            // 379.50, and the button reads 在线支付379.50元.
            if (bankbookBalance.compareTo(orderAmount) == -1) {// 如果宝期余额小于订单金额
                yeePayAmount = orderAmount.subtract(bankbookBalance);
                bankbookRadio.setChecked(true);
                isBookRadioCheck = true;
                proPayBtn.setText("在线支付" + yeePayAmount + "元");
            } else {
                yeePayAmount = BigDecimal.ZERO;
                bankbookRadio.setChecked(true);
                isBookRadioCheck = true;
                proPayBtn.setText("确认支付");
            }
        } catch (JSONException e) {
            // Without every field the order cannot be paid, so the page says so and closes.
            Toast.makeText(this, "订单有误，请重新下单", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Asks before leaving the page. "是" only finishes the activity locally, since no request is
     * sent from here; "否" does nothing beyond the dialog's own dismissal.
     */
    public void removeOrder() {
        android.support.v7.app.AlertDialog alert = new android.support.v7.app.AlertDialog.Builder(this).create();
        alert.setTitle("提示");
        alert.setMessage("您要取消订单吗？");
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alert.setButton(AlertDialog.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    /**
     * 监控物理返回键
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the page directly; it always goes
        // through the cancel-order prompt.
        proPayBtn.setEnabled(true);
        removeOrder();
    }

    public void doBackL(View view) {
        removeOrder();
    }

    /**
     * 隐藏键盘
     */
    private void offKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password box's window token identifies which window's keyboard to hide.
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }

    /**
     * 验证短信
     */
    protected void showMsg(final String checkCodeOrderId, final String checkCodeOrderDate) {
        // The dialog is not cancelable, so it closes only through its cancel or confirm button.
        // Cancel hides the loading dialog and leaves the order unpaid.
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.msg_check_code_view);
        dialog.show();

        View tv_cencle = dialog.findViewById(R.id.tv_cencle);
        View tv_sure = dialog.findViewById(R.id.tv_sure);
        final EditText edt_check_code = (EditText) dialog.findViewById(R.id.edt_check_code);

        tv_cencle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                proPayBtn.setEnabled(true);
                dialogLoading.hide();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Input is trimmed first, so a code made only of spaces counts as empty and the
                // dialog stays open.
                if (edt_check_code.getText().toString().trim().equals("")) {
                    Toast.makeText(PayRegularActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The SMS order id and date come from the PayCheckCodeTask response. The
                    // password was stored when the password was entered.
                    new PayTask().execute(passwordRegular, checkCodeOrderId, checkCodeOrderDate,
                            edt_check_code.getText().toString().trim());
                }
            }
        });
    }


    /*用于发送验证码*/
    class PayCheckCodeTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * The request is built only from the activity's fields; the argument passed to execute is
         * not read.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/webHFPayController.do?hfSendMsg");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("order_id", orderId);

            // A null result is handled in onPostExecute as a network failure.
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // The password box is cleared whatever the outcome, so a retry starts empty.
            passwordDialog.mPetPwd.setText("");

            try {
                if (jsonObject != null) {
                    // Only the string "1" in state counts as success. A missing state, order_id or
                    // order_date key throws JSONException; the catch only prints the trace, and
                    // the loading dialog is left as it is.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        dialogLoading.hide();
                        showMsg(jsonObject.getString("order_id"), jsonObject.getString("order_date"));
                    } else {
                        Toast.makeText(PayRegularActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT)
                                .show();
                        dialogLoading.hide();
                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayRegularActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try, so the password dialog is hidden even when parsing failed.
            passwordDialog.hide();
        }
    }

    /*用于验证支付密码*/
    class CheckPayPwdTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Sends the entered password with the session values so it can be checked before any
         * payment request.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appValidateController.do?checkPayPwd");
            paramMap.put("payPwd", params[0]);
            paramMap.put("userId", userId);
            paramMap.put("token", token);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {
                    // A response without state makes get throw, which goes to the catch and
                    // changes no dialogs.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        // 显示加载对话框
                        dialogLoading.show();
                        // A checked balance option that covers the whole order goes straight to the
                        // balance payment with use_bankbook set to 1, with no SMS step. Otherwise the
                        // SMS flow starts.
                        if (bankbookRadio.isChecked() && yeePayAmount.compareTo(BigDecimal.ZERO) == 0) {
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("method", "/appRegularController.do?doPayRegular");
                            paramMap.put("userId", userId);
                            paramMap.put("token", token);
                            paramMap.put("type", "2");
                            paramMap.put("orderId", orderId);
                            paramMap.put("use_bankbook", "1");
                            paramMap.put("dataType", "4");

                            BankbookPayTask bankbookPayTask = new BankbookPayTask();
                            bankbookPayTask.execute(paramMap);
                        } else {
                            // The password is carried into the SMS step, although PayCheckCodeTask
                            // itself builds its request only from fields.
                            new PayCheckCodeTask().execute(passwordRegular);
                        }
                    } else {
                        Toast.makeText(PayRegularActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT)
                                .show();
                        // A rejected password clears the box and re-enables pay, so the user can
                        // tap pay again and retry.
                        passwordDialog.mPetPwd.setText("");
                        dialogLoading.hide();
                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayRegularActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 0:payPwd 1:sms_order_id 2:sms_order_date 3:sms_code
    class PayTask extends AsyncTask<String, String, JSONObject> {

        /**
         * The amount sent is yeePayAmount, the online part only. For the 500 / 120.50 example that
         * is 379.50; with the balance unchecked, it is the full 500.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/webHFPayController.do?hfPayOrder");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("type", "2");
            paramMap.put("dataType", "4");
            paramMap.put("order_id", orderId);
            paramMap.put("payPwd", params[0]);
            paramMap.put("sms_order_id", params[1]);
            paramMap.put("sms_order_date", params[2]);
            paramMap.put("sms_code", params[3]);
            paramMap.put("amount", String.valueOf(yeePayAmount) + "");

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            passwordDialog.mPetPwd.setText("");

            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        dialogLoading.hide();
                        // proName and amountk are read from the text views, so they carry the
                        // display suffix; amountk 2.5 is passed as 2.5克. This differs from
                        // BankbookPayTask, which passes the raw server values.
                        Intent intent = new Intent(PayRegularActivity.this, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", tvProName.getText());
                        intent.putExtra("amountk", tvBuyAmountk.getText());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(PayRegularActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        dialogLoading.hide();
                        proPayBtn.setEnabled(true);
                    }

                } else {
                    Toast.makeText(PayRegularActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Hidden after the try, so it also runs when the response fails to parse.
            passwordDialog.hide();
        }
    }

    /**
     * 宝期余额支付
     */
    class BankbookPayTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        /**
         * Posts the parameter map built in CheckPayPwdTask unchanged.
         */
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        // On success, the result screen gets the product name and grams from the
                        // gjbOrderRegularEntity object in the response. A missing object or key
                        // ends in the catch and shows the same failure toast.
                        JSONObject gjbOrderRegularEntity = jsonObject.getJSONObject("gjbOrderRegularEntity");
                        Intent intent = new Intent(PayRegularActivity.this, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", gjbOrderRegularEntity.getString("proName"));
                        intent.putExtra("amountk", gjbOrderRegularEntity.getString("amountk"));
                        startActivity(intent);
                        finish();
                    } else {
                        // Every failure here, whether a bad state, a null response or a parse
                        // error, hides the loading dialog and shows the same toast.
                        dialogLoading.hide();
                        Toast.makeText(PayRegularActivity.this, "订单支付失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(PayRegularActivity.this, "订单支付失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(PayRegularActivity.this, "订单支付失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void finish() {
        // Removing the callback before the activity closes keeps the timeout dialog from appearing
        // over a finished page.
        handler.removeCallbacks(runnable);
        super.finish();
        Log.v(TAG, "只是finish");
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "只是onPause");
        // Leaving the foreground cancels the pending timeout, and nothing in the activity posts it
        // again afterwards.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending timeout when the activity is destroyed without finish having run
        // first.
        handler.removeCallbacks(runnable);
        super.onDestroy();
        Log.v(TAG, "finish");
    }
}
