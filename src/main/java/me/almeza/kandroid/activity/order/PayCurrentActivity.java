/*
 * Pays one order that arrives as JSON, drawing first on the passbook balance and paying any rest
 * online. onCreate reads the order and the balance from the intent, works out the online amount
 * and starts a two-minute timer whose prompt closes the page. The pay button opens the password
 * dialog. Once the password is entered, CheckPayPwdTask verifies it and starts either the
 * passbook-only payment or the SMS-code payment. orderId, orderAmount, yeePayAmount and passwordC
 * are the state these steps share. A successful payment opens PayResultActivity and closes this
 * page.
 */
package me.almeza.kandroid.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayCurrentActivity extends KBaseActivity {
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.pro_paybtn)
    Button proPayBtn;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;
    @Bind(R.id.tv_buy_amountk)
    TextView tvBuyAmountk;
    @Bind(R.id.tv_buy_amount)
    TextView tvBuyAmount;
    @Bind(R.id.radio_bankbook)
    RadioButton bankbookRadio;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;

    /**
     * Taken from the logged-in user in onCreate and sent with every request the four tasks make.
     */
    private String userId;
    private String token;


    private HkDialogLoading dialogLoading;
    private PasswordDialog passwordDialog;

    /**
     * Order total parsed from the order JSON's amount field. initView sets it before any click
     * handler compares against it.
     */
    private BigDecimal orderAmount;
    private BigDecimal bankbookBalance;
    /**
     * Part of orderAmount to pay online: orderAmount minus bankbookBalance when the passbook is
     * used and falls short, zero when the passbook covers the order, and all of orderAmount when
     * the passbook radio is cleared. PayTask sends it as amount, and CheckPayPwdTask picks its
     * path by whether it is zero.
     */
    private BigDecimal yeePayAmount;
    /**
     * Mirrors the passbook radio's checked state; initView sets it to true together with the
     * radio.
     */
    private boolean isBookRadioCheck = false;
    private String currentOrder;
    private String orderId;
    /**
     * Password last entered, kept so PayTask can still send it after the SMS code step.
     */
    protected String passwordC = "";
    /**
     * Grams are shown with at most three decimals and no trailing zeros, e.g. 1.23456 becomes
     * 1.235 and 2.0 becomes 2.
     */
    DecimalFormat df = new DecimalFormat("0.###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_current);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        dialogLoading = new HkDialogLoading(this);
        passwordDialog = new PasswordDialog(this);

        Intent intent = super.getIntent();
        currentOrder = intent.getStringExtra("currentOrder");
        // Both extras are read before initView, which parses the order and compares its amount
        // with this balance.
        bankbookBalance = new BigDecimal(intent.getStringExtra("bankbookBalance"));
        initView(currentOrder, bankbookBalance);

        // Timeout prompt. Both of its buttons close the page, so the user has to order again
        // whichever one is chosen.
        runnable = new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayCurrentActivity.this);
                builder.setMessage("您的订单支付超时，请重新下单");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create().show();
            }
        };
        // Fires once, 120000 ms (two minutes) after the page opens. finish and onDestroy remove it
        // so the prompt does not come up once the page has closed.
        handler.postDelayed(runnable, 1000 * 120);


        // Listeners are attached only after initView has set orderAmount, which the passbook radio
        // handler reads.
        viewOnClick();
    }

    /**
     * Wires the passbook radio, the pay and back buttons and the password dialog; called once from
     * onCreate after the views are bound.
     */
    private void viewOnClick() {
        bankbookRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A RadioButton click can only check it, so this flag decides the toggle, and
                // setChecked(false) clears the radio by hand on the second click.
                if (isBookRadioCheck == false) {
                    // Same split as in initView. With an order of 100 and a balance of 30 the
                    // online part is 70 and the button reads 在线支付70元. With a balance of 150 the
                    // online part is zero and the button reads 确认支付.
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
                    // With the passbook off, the whole order goes online (100 in the example
                    // above), which sends the payment down the SMS path.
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
                proPayBtn.setEnabled(true);

                // The loading dialog stays visible until one of the tasks hides it on its result, or
                // the password dialog is cancelled.
                dialogLoading.show();//加载进度条

                // Each attempt starts with an empty password field; the tasks clear it again after
                // their responses.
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

        //密码输入完成后校验支付密码
        passwordDialog.mPetPwd
                .setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {

                    @Override
                    public void onInputFinish(String password) {
                        // Stored for PayTask, which runs only after the SMS step and reads the
                        // password from this field.
                        passwordC = password;
                        offKey();//关闭软键盘
                        // hide keeps the same dialog instance for the next attempt, where dismiss
                        // would not.
                        passwordDialog.hide();

                        // Flow: check the password. If the passbook radio is checked and covers
                        // the order, BankbookPayTask runs. Otherwise PayCheckCodeTask sends an SMS,
                        // showMsg collects the code, and PayTask pays.
                        new CheckPayPwdTask().execute(password);

                        dialogLoading.show();//加载进度条
                    }
                });

        // Cancelling the password dialog (back or a tap outside) ends the attempt, so the loading
        // dialog shown with it goes too.
        passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogLoading.hide();
            }
        });
        //拉起软键盘
        passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // SHOW_FORCED brings up the keyboard as the dialog opens so the password can be
                // typed at once; offKey hides it again after input.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordDialog.mPetPwd, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Fills the views from the order JSON and sets orderId, orderAmount and the starting online
     * amount. getString throws when a key is missing; the order cannot be paid then, so the page
     * says so and closes.
     */
    private void initView(String currentOrder, BigDecimal bankbookBalance) {
        JSONObject currentOrderJson;
        try {
            currentOrderJson = new JSONObject(currentOrder);
            orderId = currentOrderJson.getString("id");

            tvGoldPrice.setText(currentOrderJson.getString("goldprice") + "元/克");
            // amountk is parsed as a double and formatted through df, e.g. 0.50000 is shown as
            // 0.5克.
            tvBuyAmountk.setText(df.format(new Double(currentOrderJson.getString("amountk").toString())) + "克");
            tvBuyAmount.setText(currentOrderJson.getString("amount") + "元");
            tvBankbookBalance.setText(bankbookBalance.toString());
            String amount = currentOrderJson.getString("amount");
            orderAmount = new BigDecimal(amount);
            // compareTo 返回 -1 表示 bankbookBalance 小于 orderAmount，差额需在线支付
            if (bankbookBalance.compareTo(orderAmount) == -1) {
                yeePayAmount = orderAmount.subtract(bankbookBalance);
                // Both branches check the radio, so the passbook starts in use and yeePayAmount
                // starts at either the shortfall or zero.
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
            e.printStackTrace();
            Toast.makeText(this, "订单有误，请重新下单", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 确认是否取消订单，确认后关闭页面
     */
    public void removeOrder() {
        // The 否 button has an empty listener, so choosing it only closes the dialog and the order
        // page stays open.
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
                // Goes through the finish override, which also cancels the timeout prompt.
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves the page directly; it only asks, through
        // removeOrder.
        proPayBtn.setEnabled(true);

        removeOrder();
    }

    public void doBackL(View view) {
        removeOrder();
    }

    /**
     * Collects the SMS code for an online payment. The listeners hold the SMS order id and date
     * from PayCheckCodeTask and pass them to PayTask, in that order, together with passwordC and
     * the trimmed code.
     */
    protected void showMsg(final String checkCodeOrderId, final String checkCodeOrderDate) {
        final Dialog dialog = new Dialog(this);
        // Not cancelable, so only the cancel and confirm views close it. Cancel also re-enables
        // the pay button and hides the loading dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.msg_check_code_view);
        dialog.show();
        View tv_cencle = dialog.findViewById(R.id.tv_cencle);
        View tv_sure = dialog.findViewById(R.id.tv_sure);
        final EditText edt_check_code = (EditText) dialog.findViewById(R.id.edt_check_code);

        tv_cencle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                proPayBtn.setEnabled(true);
                dialogLoading.hide();//隐藏进度条（加载完毕）
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or all-blank code keeps the dialog open and only shows a hint.
                if (edt_check_code.getText().toString().trim().equals("")) {
                    Toast.makeText(PayCurrentActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    new PayTask().execute(passwordC, checkCodeOrderId, checkCodeOrderDate, edt_check_code.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 关闭软键盘
     */
    private void offKey() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }


    /**
     * 支付
     */
    class PayTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Params must come in this order: payment password, SMS order id, SMS order date, SMS
         * code. Each one goes into its own field of the online payment request.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/webHFPayController.do?hfPayOrder");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("type", "1");
            paramMap.put("dataType", "4");  //手机端标识
            paramMap.put("order_id", orderId);  //订单id
            paramMap.put("payPwd", params[0]);  //支付密码
            paramMap.put("sms_order_id", params[1]);  //短信订单号
            paramMap.put("sms_order_date", params[2]);  //短信订单日期
            paramMap.put("sms_code", params[3]);
            // Carries the online part only, e.g. 70.00 when an order of 100.00 is partly covered
            // by a balance of 30.
            paramMap.put("amount", String.valueOf(yeePayAmount));  //在线支付金额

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
                        dialogLoading.hide();//隐藏进度条（加载完毕）

                        Intent intent = new Intent(context, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", "活期金");
                        intent.putExtra("amountk", tvBuyAmountk.getText());
                        startActivity(intent);

                        finish();
                    } else {
                        Toast.makeText(PayCurrentActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        dialogLoading.hide();//隐藏进度条（加载完毕）

                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayCurrentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();//隐藏进度条（加载完毕）

                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            passwordDialog.hide();
        }
    }

    /**
     * 短信验证码接口
     */
    class PayCheckCodeTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Asks the server to send an SMS code for this order; only the order and the user are
         * sent.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/webHFPayController.do?hfSendMsg");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("order_id", orderId);  //订单id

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
                        dialogLoading.hide();//隐藏进度条（加载完毕）

                        showMsg(jsonObject.getString("order_id"), jsonObject.getString("order_date"));
                    } else {
                        Toast.makeText(PayCurrentActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        dialogLoading.hide();//隐藏进度条（加载完毕）

                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayCurrentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();//隐藏进度条（加载完毕）

                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            passwordDialog.hide();
        }
    }

    /**
     * 校验支付密码接口
     */
    class CheckPayPwdTask extends AsyncTask<String, Void, JSONObject> {
        /**
         * Sends the entered password for checking; nothing is paid at this step.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appValidateController.do?checkPayPwd");
            paramMap.put("payPwd", params[0]);  //支付密码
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
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        dialogLoading.show();//加载进度条
                        // The passbook alone pays only when nothing is left to pay online; its
                        // request carries use_bankbook=1 and no amount field.
                        if (bankbookRadio.isChecked() && yeePayAmount.compareTo(BigDecimal.ZERO) == 0) {
                            // A passbook-only payment uses its own endpoint and the key orderId
                            // (not order_id), and needs no SMS code.
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("method", "/appCurrentController.do?doPayCurrent");
                            paramMap.put("userId", userId);
                            paramMap.put("token", token);
                            paramMap.put("type", "1");
                            paramMap.put("orderId", orderId);  //订单id
                            paramMap.put("use_bankbook", 1 + "");
                            paramMap.put("dataType", "4");  //手机客户端标识
                            BankbookPayTask bankbookPayTask = new BankbookPayTask();
                            bankbookPayTask.execute(paramMap);
                        } else {
                            // Covers both a cleared radio and a balance short of the order: in
                            // either case yeePayAmount is not zero, so the online part needs an
                            // SMS code.
                            new PayCheckCodeTask().execute(passwordC);
                        }
                    } else {
                        Toast.makeText(PayCurrentActivity.this, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        passwordDialog.mPetPwd.setText("");
                        dialogLoading.hide();//隐藏进度条（加载完毕）

                        proPayBtn.setEnabled(true);
                    }
                } else {
                    Toast.makeText(PayCurrentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    dialogLoading.hide();//隐藏进度条（加载完毕）

                    proPayBtn.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the passbook payment map built by CheckPayPwdTask unchanged; only the first map passed
     * to execute is used.
     */
    class BankbookPayTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            passwordDialog.mPetPwd.setText("");
            dialogLoading.hide();//隐藏进度条（加载完毕）

            try {
                if (jsonObject == null) {
                    Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        JSONObject gjbOrderCurrent = jsonObject.getJSONObject("gjbOrderCurrent");

                        Intent intent = new Intent(context, PayResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("proName", "活期金");
                        intent.putExtra("amountk", gjbOrderCurrent.getString("amountk"));
                        startActivity(intent);

                        finish();

                    } else {
                        Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(context, "订单支付失败!", Toast.LENGTH_SHORT).show();
                return;
            }
            passwordDialog.hide();

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the timeout runnable runs
     * there and can build its dialog.
     */
    Handler handler = new Handler();
    /**
     * Set in onCreate and removed in both finish and onDestroy.
     */
    Runnable runnable = null;

    @Override
    public void finish() {
        // Cancels the pending timeout so the prompt is not shown after a payment or a cancel has
        // closed the page.
        handler.removeCallbacks(runnable);
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Also covers the activity being destroyed without finish being called.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
