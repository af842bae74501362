/*
 * Shows one treasure-product order and carries it through payment, either from the user's bankbook
 * balance or online after an SMS code. onCreate reads the order id, starts GetTreasureOrderTask
 * and schedules a two-minute timeout dialog that closes the screen, and finish and onDestroy
 * cancel that timer. initView parses the order JSON and sets orderAmount, yeePayAmount and
 * isBookRadioCheck, which the bankbook radio listener and the later tasks read. The pay button
 * opens a password dialog, and a completed password runs CheckPayPwdTask. On success that task
 * either runs BankbookPayTask or goes PayCheckCodeTask, then showMsg, then PayTask; both payment
 * tasks open PayResultActivity and finish when the server state is "1".
 */
package me.almeza.kandroid.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品下单完成
 */
public class PayTreasureActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.pro_paybtn)
    Button proPayBtn;
    @Bind(R.id.tv_pro_name)
    TextView tvProName;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;
    @Bind(R.id.tv_buy_productColor)
    TextView tvBuyProductColor;
    @Bind(R.id.tv_buy_productType)
    TextView tvBuyProductType;
    @Bind(R.id.tv_buy_amountk)
    TextView tvBuyAmountk;
    @Bind(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @Bind(R.id.radio_bankbook)
    RadioButton bankbookRadio;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;
    @Bind(R.id.tv_gold_startDate)
    TextView tvGoldStartDate;
    @Bind(R.id.tv_gold_endDate)
    TextView tvGoldEndDate;
    @Bind(R.id.tv_pre_profit)
    TextView tvPreProfit;
    @Bind(R.id.tv__amount)
    TextView tvAmount;

    //精度样式产品显示
    @Bind(R.id.treasure_pay_quantityOrdered)
    View treasure_pay_quantityOrdered;
    @Bind(R.id.treasure_pay_unitPrice)
    View treasure_pay_unitPrice;

    //风采样式产品显示
    @Bind(R.id.treasure_pay_productType)
    View treasure_pay_productType;
    @Bind(R.id.treasure_pay_productColor)
    View treasure_pay_productColor;


    private String userId;
    private String token;

    /**
     * Loading dialog shown while the password dialog is open and during each request; the tasks
     * hide it on failure.
     */
    private HkDialogLoading dialogLoading;
    private PasswordDialog passwordDialog;
    /**
     * Order being paid; it is sent with the order request, the SMS request and both payment
     * requests.
     */
    private String orderId = "";
    private String treasureOrder;
    /**
     * Balance read from the order response; initView and the radio listener compare it with
     * orderAmount.
     */
    private BigDecimal bankbookBalance;
    /**
     * Kept by hand alongside the radio's checked state, because a plain RadioButton click can only
     * check it, never uncheck it.
     */
    private boolean isBookRadioCheck = false;
    /**
     * Amount still owed online: orderAmount minus the balance when the bankbook is used and falls
     * short, zero when the balance covers the order, and the whole orderAmount when the bankbook
     * is unchecked.
     */
    private BigDecimal yeePayAmount;
    /**
     * Parsed from the order's "orderMoney" text in initView.
     */
    private BigDecimal orderAmount;
    /**
     * Password from the dialog, kept so that PayCheckCodeTask and, after the SMS step, PayTask can
     * send it.
     */
    protected String passwordTreasure = "";

    /**
     * True when the order has a product type (the product-type/colour layout), false for the
     * unit-price/quantity layout; BankbookPayTask uses it to pick which amount the result screen
     * gets.
     */
    boolean type = false;

    /**
     * Created on the main thread, so the timeout runnable runs there and can show a dialog.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_treasure);
        ButterKnife.bind(this);

        dialogLoading = new HkDialogLoading(this);
        passwordDialog = new PasswordDialog(this);

        // User id and token come from the logged-in user and are sent with every request below.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // The order id comes from the "treasureOrderId" extra; a missing or empty id shows a
        // message and closes the screen.
        orderId = super.getIntent().getStringExtra("treasureOrderId");
        if (orderId == null || orderId.equals("")) {

            Toast.makeText(this, "订单有误，请重新下单", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The screen stays unfilled until this task returns the order and balance.
        new GetTreasureOrderTask().execute(orderId);
        // 2 * 60 * 1000 = 120000 ms: if the screen is still open after two minutes, the timeout
        // dialog appears.
        handler.postDelayed(runnable, 2 * 60 * 1000);
        viewOnClick();
    }

    /**
     * Timeout prompt; both of its buttons dismiss it and close the screen, so the order cannot be
     * paid after the timeout.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            AlertDialog.Builder builder = new AlertDialog.Builder(PayTreasureActivity.this);
            builder.setMessage("您的订单支付超时，请重新下单");
            builder.setTitle("提示");
            builder.setPositiveButton("确认",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PayTreasureActivity.this.finish();
                        }

                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PayTreasureActivity.this.finish();
                        }
                    });

            builder.create().show();
        }
    };

    private void viewOnClick() {

        bankbookRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the bankbook choice using the stored flag. For example, with a balance
                // of 30 and an order of 100, checking it gives yeePayAmount 70 and the button
                // reads online payment of 70; a balance of 150 gives zero and the button reads
                // confirm payment.
                if (!isBookRadioCheck) {
                    if (bankbookBalance.compareTo(orderAmount) == -1) {
                        yeePayAmount = orderAmount.subtract(bankbookBalance);
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("在线支付" + String.valueOf(yeePayAmount) + "元");
                    } else {
                        yeePayAmount = BigDecimal.ZERO;
                        bankbookRadio.setChecked(true);
                        proPayBtn.setText("确认支付");
                    }
                    isBookRadioCheck = true;

                } else {
                    // Unchecking drops the balance entirely, so the whole order amount is paid
                    // online.
                    yeePayAmount = orderAmount;
                    proPayBtn.setText("在线支付" + String.valueOf(yeePayAmount) + "元");
                    bankbookRadio.setChecked(false);
                    isBookRadioCheck = false;
                }

            }
        });
        proPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loading dialog and password dialog are shown together; the password dialog's
                // cancel listener hides the loading dialog again.
                proPayBtn.setEnabled(true);
                dialogLoading.show();
                // Clears the field first so an earlier entry is never reused.
                passwordDialog.mPetPwd.setText("");
                passwordDialog.show();

            }
        });

        backL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doBackL(v);
            }
        });
        // 输入框完成事件
        passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // Stored before the check runs, because the later payment steps read it from this
                // field rather than from the task.
                passwordTreasure = password;
                // Keyboard and password dialog are put away before the password is verified in the
                // background.
                offKey();
                passwordDialog.hide();
                new CheckPayPwdTask().execute(password);
                dialogLoading.show();

            }
        });
        // Cancelling the password dialog also hides the loading dialog shown with it.
        passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogLoading.hide();
            }
        });
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Forces the soft keyboard up as soon as the password dialog appears, so the user
                // can type straight away.
                imm.showSoftInput(passwordDialog.mPetPwd, InputMethodManager.SHOW_FORCED);
            }
        });

    }


    /**
     * Fills the screen from the order JSON text and sets the amounts the payment flow uses. A
     * missing field makes getString throw, which lands in the catch and closes the screen.
     */
    private void initView(String treasureOrder, BigDecimal bankbookBalance) {
        try {
            JSONObject treasureOrderJson = new JSONObject(treasureOrder);
            //风采样式
            if (treasureOrderJson.getString("productType") != null && !treasureOrderJson.getString("productType").equals("null")) {
                type = true;
                treasure_pay_productType.setVisibility(View.VISIBLE);
                treasure_pay_productColor.setVisibility(View.VISIBLE);
                tvBuyProductType.setText(treasureOrderJson.getString("productType"));
                tvBuyProductColor.setText(treasureOrderJson.getString("productColor"));
            } else {
                //精度样式
                type = false;
                // No product type: the unit-price and quantity rows are shown instead, with
                // per-gram and gram units.
                treasure_pay_quantityOrdered.setVisibility(View.VISIBLE);
                treasure_pay_unitPrice.setVisibility(View.VISIBLE);
                tvGoldPrice.setText(treasureOrderJson.getString("unitPrice") + "元/克");
                tvBuyAmountk.setText(treasureOrderJson.getString("quantityOrdered") + "克");
            }
            tvPayAmount.setText(treasureOrderJson.getString("actualPayment") + "元");
            tvAmount.setText(treasureOrderJson.getString("orderMoney") + "元");
            tvProName.setText(treasureOrderJson.getString("productName"));
            // Start and end times arrive as text holding a long and are formatted by Dateutils as
            // year-month-day.
            tvGoldStartDate.setText(Dateutils.dateLongToStringYMD((Long.parseLong(treasureOrderJson.getString("startTime")))));
            tvGoldEndDate.setText(Dateutils.dateLongToStringYMD((Long.parseLong(treasureOrderJson.getString("endTime")))));
            tvPreProfit.setText(treasureOrderJson.getString("forecastYield"));
            tvBankbookBalance.setText(bankbookBalance.toString());

            String amount = treasureOrderJson.getString("orderMoney");
            orderAmount = new BigDecimal(amount);

            // The bankbook starts checked, so the first total already subtracts the balance; for
            // example, a balance of 30 against an order of 100 leaves 70 to pay online.
            if (bankbookBalance.compareTo(orderAmount) == -1) {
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
            // An order missing a field cannot be paid; the page says so and closes.
            Toast.makeText(this, "订单有误，请重新下单", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * 获取订单详情及余额
     */
    class GetTreasureOrderTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // 方法
            Map<String, String> paramMap = new HashMap<String, String>();
            // Requests the order and the user's bankbook balance in one call.
            paramMap.put("method", "/webTreasureGoldController.do?toAjaxyyzbGlodPay");
            paramMap.put("orderId", params[0]);
            paramMap.put("dataType", "4");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // A null result stands for a failed request and is handled in onPostExecute.
            return HttpRequestUtil.postHandle(paramMap);
        }

        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            try {
                if (jsonStr != null) {
                    // Only a state of "1" counts as success; any other state shows the server's
                    // error text and leaves the screen open.
                    if ((jsonStr.get("state") != null) && ("1".equals(jsonStr.getString("state")))) {
                        // The order comes back as text and is parsed again inside initView.
                        treasureOrder = jsonStr.getString("treasuregoldorder");
                        // The balance sits inside a nested "gjbBankbookBalance" object and becomes
                        // a BigDecimal for exact comparison with the order amount.
                        bankbookBalance = new BigDecimal(jsonStr.getJSONObject("gjbBankbookBalance").getString("balance"));
                        initView(treasureOrder, bankbookBalance);
                    } else {
                        Toast.makeText(PayTreasureActivity.this, jsonStr.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without the order nothing can be paid here.
                    Toast.makeText(PayTreasureActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                Toast.makeText(PayTreasureActivity.this, "订单有误，请重新下单", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Asks before leaving: "No" only closes the prompt, "Yes" finishes the screen, which also
     * cancels the timeout.
     */
    public void removeOrder() {
        android.support.v7.app.AlertDialog alert = new android.support.v7.app.AlertDialog.Builder(this).create();
        alert.setTitle("提示");
        alert.setMessage("您要取消订单吗？");
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PayTreasureActivity.this.finish();
            }
        });
        alert.show();
    }


    // 监听物理返回键
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly, only through the
        // prompt in removeOrder.
        proPayBtn.setEnabled(true);
        removeOrder();
    }

    /**
     * 返回点击事件
     *
     * @param view
     */
    public void doBackL(View view) {
        removeOrder();
    }

    /**
     * 隐藏安全键盘
     */
    private void offKey() {
        // Hides the soft keyboard attached to the password field's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 支付
     */
    class PayTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // 方法
            Map<String, String> paramMap = new HashMap<String, String>();
            // Online payment; the four params must arrive in the order password, SMS order id, SMS
            // order date, SMS code, matching the execute call in showMsg.
            paramMap.put("method", "/webHFPayController.do?hfPayOrder");
            // 用户id
            paramMap.put("userId", userId);
            // token
            paramMap.put("token", token);
            //type
            paramMap.put("type", "3");
            paramMap.put("dataType", "4");
            paramMap.put("order_id", orderId);
            paramMap.put("payPwd", params[0]);
            paramMap.put("sms_order_id", params[1]);
            paramMap.put("sms_order_date", params[2]);
            paramMap.put("sms_code", params[3]);
            // Sends the amount still owed online as the text of yeePayAmount.
            paramMap.put("amount", "" + yeePayAmount);
            // post提交
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The password field is cleared whatever the outcome.
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    if ((jsonObject.get("state") != null) && ("1".equals(jsonObject.getString("state")))) {

                        dialogLoading.hide();
                        // On success the result screen gets the product name and the quantity
                        // text.
                        Intent intent = new Intent(context, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", tvProName.getText());
                        intent.putExtra("amountk", tvBuyAmountk.getText());
                        startActivity(intent);
                        finish();

                    } else {
                        Toast.makeText(PayTreasureActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        dialogLoading.hide();
                        // On failure the loading dialog is hidden and the button enabled again, so
                        // the user can retry.
                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayTreasureActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every outcome, including a JSONException.
            passwordDialog.hide();
        }


    }

    /**
     * 验证支付密码
     */
    class CheckPayPwdTask extends AsyncTask<String, Void, JSONObject> {


        @Override
        protected JSONObject doInBackground(String... params) {
            // 方法
            Map<String, String> paramMap = new HashMap<String, String>();
            // Only checks the password; no payment happens in this request.
            paramMap.put("method", "/appValidateController.do?checkPayPwd");
            // 支付密码
            paramMap.put("payPwd", params[0]);
            // 用户id
            paramMap.put("userId", userId);
            // token
            paramMap.put("token", token);
            // post提交
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject != null) {
                    if ((jsonObject.get("state") != null) && ("1".equals(jsonObject.getString("state")))) {

                        // Keeps the loading dialog up while the next request runs.
                        dialogLoading.show();
                        // Unchecked bankbook, or a balance short of the order, goes through the SMS
                        // code step and PayTask. Otherwise the balance payment, which sends no
                        // amount field.
                        if (bankbookRadio.isChecked() == false || yeePayAmount.compareTo(BigDecimal.ZERO) != 0) {
                            new PayCheckCodeTask().execute(passwordTreasure);
                        } else {
                            // Parameters for the balance payment are built here; BankbookPayTask
                            // only posts the map it is given.
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("method", "/webTreasureGoldController.do?doPayCaiFuJin");
                            // 用户id
                            paramMap.put("userId", userId);
                            // token
                            paramMap.put("token", token);
                            paramMap.put("type", "3");
                            paramMap.put("order_id", orderId);
                            paramMap.put("use_bankbook", "1");
                            paramMap.put("dataType", "4");
                            BankbookPayTask bankbookPayTask = new BankbookPayTask();
                            bankbookPayTask.execute(paramMap);
                        }
                    } else {
                        // Wrong password or server error: shows the message, clears the entry and
                        // re-enables the pay button.
                        Toast.makeText(PayTreasureActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        passwordDialog.mPetPwd.setText("");
                        dialogLoading.hide();
                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayTreasureActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * 支付获取短信验证码
     */
    class PayCheckCodeTask extends AsyncTask<String, Void, JSONObject> {


        @Override
        protected JSONObject doInBackground(String... params) {
            // 方法
            Map<String, String> paramMap = new HashMap<String, String>();
            // Asks the server to send the SMS code for this order; the reply carries the ids that
            // PayTask needs.
            paramMap.put("method", "/webHFPayController.do?hfSendMsg");
            // 用户id
            paramMap.put("userId", userId);
            // token
            paramMap.put("token", token);
            paramMap.put("order_id", orderId);

            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            try {
                if (jsonObject != null) {
                    if ((jsonObject.get("state") != null) && ("1".equals(jsonObject.getString("state")))) {

                        dialogLoading.hide();
                        // The server's order_id and order_date go to the code dialog and from
                        // there to PayTask as sms_order_id and sms_order_date.
                        showMsg(jsonObject.getString("order_id"), jsonObject.getString("order_date"));

                    } else {
                        Toast.makeText(PayTreasureActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        dialogLoading.hide();
                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayTreasureActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();
                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            passwordDialog.hide();
        }


    }

    /**
     * Non-cancellable dialog for the SMS code, so only its two buttons close it.
     */
    protected void showMsg(final String checkCodeOrderId, final String checkCodeOrderDate) {
        final Dialog dialog = new Dialog(PayTreasureActivity.this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.msg_check_code_view);
        dialog.show();
        final View tv_cencle = dialog.findViewById(R.id.tv_cencle);
        final View tv_sure = dialog.findViewById(R.id.tv_sure);
        final EditText edt_check_code = (EditText) dialog.findViewById(R.id.edt_check_code);

        tv_cencle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Cancelling leaves the order unpaid and restores the pay button for another try.
                proPayBtn.setEnabled(true);
                dialogLoading.hide();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A blank or spaces-only code is refused with a toast and the dialog stays open.
                if (edt_check_code.getText().toString().trim().equals("")) {
                    Toast.makeText(PayTreasureActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // The same password already verified is sent again together with the trimmed code.
                new PayTask().execute(passwordTreasure, checkCodeOrderId, checkCodeOrderDate, edt_check_code.getText().toString().trim());
            }
        });
    }

    /**
     * 余额支付
     */
    class BankbookPayTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Posts the map built in CheckPayPwdTask unchanged.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if ((jsonObject.get("state") != null) && ("1".equals(jsonObject.getString("state")))) {

                        Intent intent = new Intent(context, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", tvProName.getText());
                        // A product-type order passes the actual payment text as "amount";
                        // otherwise it passes the quantity text as "amountk".
                        if (type) {
                            intent.putExtra("amount", tvPayAmount.getText());
                        } else {
                            intent.putExtra("amountk", tvBuyAmountk.getText());
                        }
                        startActivity(intent);
                        finish();

                    } else {
                        // Every failure path, including a bad response, only hides the loading
                        // dialog and shows the same failure message.
                        dialogLoading.hide();
                        Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoading.hide();
                    Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                dialogLoading.hide();
                Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void finish() {
        // Cancels the pending timeout so its dialog never appears once the screen is finishing.
        handler.removeCallbacks(runnable);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Also cancelled here for the case where the activity is destroyed without finish being
        // called.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
