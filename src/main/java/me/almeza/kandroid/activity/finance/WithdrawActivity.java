/*
 * Screen for withdrawing money from the user's wallet balance to a bank card. onCreate binds the
 * views, then starts ViewTask to fetch the balance, the per-withdrawal limits and the card. The
 * submit button checks the typed amount against that data and opens the password dialog. When the
 * password is entered, OrderTask posts the withdrawal and either opens the result screen or shows
 * the error for the returned state. Server states "302", "3" and "4" route the user to set a
 * transaction password or complete identity verification, and both prompts close this screen.
 */
package me.almeza.kandroid.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;
import me.almeza.kandroid.util.PasswordDialog;
import me.almeza.kandroid.util.PwdEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends KBaseActivity {
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.tv_whit_journal)
    TextView tvWhitJournal;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;//钱包的余额
    @Bind(R.id.et_amount)
    EditText editTextAmount;
    @Bind(R.id.tv_bankcard)
    TextView tvBankcard;

    /**
     * Holds the text captured at submit time; OrderTask reads this field, not the EditText, when
     * it builds the request.
     */
    String amount = "0";
    /**
     * Limits kept as strings for BigDecimal parsing at submit; these defaults apply until ViewTask
     * replaces them with the server's gjbRegion values.
     */
    private String minNum = "10";
    private String maxNum = "5000";
    private String payPwd = "";

    private PasswordDialog passwordDialog;
    private HkDialogLoading dialogLoading;
    @Bind(R.id.withdraw_region)
    TextView withdrawRegion;
    private HkDialogLoading dialogLoading1;

    /**
     * Read once in onCreate and reused by both tasks, so every request in this screen carries the
     * same login identity.
     */
    String userId;
    String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Binding must come before viewOnClick, since the listeners are attached to the bound
        // fields.
        ButterKnife.bind(this);
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        Map<String, String> paramMap = new HashMap<>();
        //账户
        paramMap.put("method", "/appBankbookController.do?toWallertWithdrawal");
        paramMap.put("userId", userId);
        paramMap.put("token", token);
        ViewTask viewTask = new ViewTask();
        viewTask.execute(paramMap);
        passwordDialog = new PasswordDialog(this);
        dialogLoading = new HkDialogLoading(passwordDialog.getContext());
        dialogLoading1 = new HkDialogLoading(passwordDialog.getContext());
        // Shown until ViewTask.onPostExecute hides it, whatever the outcome of the request.
        dialogLoading.show();
        viewOnClick();
    }

    /**
     * 监听页面点击事件
     */
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithdrawActivity.this.finish();
            }
        });
        tvWhitJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WithdrawJournalActivity.class);
                startActivity(intent);
            }
        });


        // Each setText below fires onTextChanged again with the new text, so every correction is
        // checked once more until the text passes unchanged.
        editTextAmount.addTextChangedListener(new TextWatcher() {

            //金额输入最多保留两位小数，并去掉多余的前导0
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A lone "." becomes "0".
                if (editTextAmount.getText().toString().equals(".")) {
                    editTextAmount.setText("0");
                } else {
                    if (s.toString().contains(".")) {
                        // Counts digits after the point: "12.345" gives 6 - 1 - 2 = 3, which is
                        // over 2, so the text is cut to indexOf(".") + 3 = 5 characters, "12.34",
                        // and the cursor moves to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString()
                                    .subSequence(0,
                                            s.toString().indexOf(".") + 3);
                            editTextAmount.setText(s);
                            editTextAmount.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        editTextAmount.setText(s);
                        editTextAmount.setSelection(4);
                    }

                    // A leading zero followed by anything but a point is cut back to "0", so
                    // typing "05" leaves "0" and the new digit is dropped; "0.5" is left as is.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            editTextAmount.setText(s.subSequence(0, 1));
                            editTextAmount.setSelection(1);

                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty, not an amount, above
                // balance, above maxNum, below minNum. Equal values pass, since compareTo returns
                // 0: with a maxNum of 5000, "5000" is accepted.
                amount = editTextAmount.getText().toString();
                // The balance text was written by ViewTask in plain point notation, which lets
                // BigDecimal parse it here.
                String bankbookBalance = tvBankbookBalance.getText().toString();
                if (amount == null || "".equals(amount)) {
                    Toast.makeText(context, "请填写提现金额!", Toast.LENGTH_SHORT).show();
                } else if (!InputCheckUtil.isAmount(amount)) {
                    Toast.makeText(context, "请填写正确的提现金额!", Toast.LENGTH_SHORT).show();
                } else if (new BigDecimal(bankbookBalance).compareTo(new BigDecimal(amount)) == -1) {
                    Toast.makeText(context, "您的钱包余额不足!", Toast.LENGTH_SHORT).show();
                } else if (new BigDecimal(amount).compareTo(new BigDecimal(maxNum)) == 1) {
                    Toast.makeText(context, "单笔提现金额不能超过" + maxNum + "元!", Toast.LENGTH_SHORT).show();
                } else if (new BigDecimal(amount).compareTo(new BigDecimal(minNum)) == -1) {
                    Toast.makeText(context, "单笔提现金额不能小于" + minNum + "元!", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is replaced on every valid submit, so only the latest one is
                    // active; it runs OrderTask with the entered password.
                    passwordDialog.mPetPwd.setOnInputFinishListener(new PwdEditText.OnInputFinishListener() {
                        @Override
                        public void onInputFinish(String password) {
                            payPwd = password;
                            OrderTask orderTask = new OrderTask();
                            orderTask.execute(password) ;
                        }
                    });
                    passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(passwordDialog.mPetPwd, InputMethodManager.SHOW_FORCED);
                        }
                    });
                    // Clears any earlier entry before the dialog opens, so the password field
                    // starts empty each time.
                    passwordDialog.mPetPwd.setText("");
                    passwordDialog.show();
                }
            }


        });
    }

    /**
     * Hides the soft keyboard using the password field's window token.
     */
    private void offKey() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordDialog.mPetPwd.getWindowToken(), 0);
    }
    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    public static void closeKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The only button opens SetPayPwdActivity and finishes this activity, so going back does not
     * return to the withdraw form.
     */
    public void toSetPayPwd() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                WithdrawActivity.this.finish();
            }
        });
        alert.show();
    }

    /**
     * Same pattern as toSetPayPwd, but it sends the user to identity verification.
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
                    WithdrawActivity.this.finish();
                }
            });
            alert.show();

    }

    /**
     * Loads the data the form depends on: balance, limits and card. The request runs in
     * doInBackground, and onPostExecute applies the result on the UI thread.
     */
    class ViewTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            dialogLoading.hide();
            try {
                if (result != null) {
                    offKey();
                    // A null result, a state outside the handled values or a JSONException all end
                    // in the same network toast.
                    if (result.get("state") != null && "1".equals(result.getString("state"))) {
                        // "0.##" drops trailing zeros (100.50 shows "100.5", 100.00 shows "100").
                        // It adds no grouping separators and writes a point in any locale, so the
                        // text stays parseable by BigDecimal at submit.
                        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
                        String bankbookBalance = result.getString("bankbookBalanceMoney");
                        tvBankbookBalance.setText(df.format(new Double(bankbookBalance)));//保留两位小数

                        // The server's limits replace the defaults; submit validation and the hint
                        // text both use these strings from then on.
                        minNum = result.getJSONObject("gjbRegion").getString("minNum");
                        maxNum = result.getJSONObject("gjbRegion").getString("maxNum");
                        withdrawRegion.setText("1、单笔提现金额不能小于" + minNum + "元，不能大于" + maxNum + "元");

                        String bankCard = result.getString("bankCardId");
                        // Keeps only the last three characters of the card id after a fixed mask,
                        // so the id needs at least three characters.
                        bankCard = bankCard.substring( bankCard.length()- 3,  bankCard.length());
                        String bankName = result.getString("bankName");
                        tvBankcard.setText(bankName + " **** **** **** **** "+bankCard);
                    } else if (result.get("state") != null && "302".equals(result.getString("state"))) {
                        toSetPayPwd();
                    } else if (result.get("state") != null && "3".equals(result.getString("state"))) {
                        toAuthuser();
                    } else if (result.get("state") != null && "4".equals(result.getString("state"))) {
                        toAuthuser();
                    } else {
                        Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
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
     * Posts the withdrawal with the password passed to execute. onPostExecute decides whether to
     * leave the screen or keep the password dialog open for another try.
     */
    class OrderTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The password field is cleared whatever the outcome, so a retry after a wrong
            // password starts from an empty field.
            passwordDialog.mPetPwd.setText("");
            try {
                if (result != null) {
                    // On success the dialog and keyboard are closed, and WithdrawResultActivity
                    // gets "Y", the amount, and amountTotal. amountTotal is the displayed balance
                    // plus the amount, summed as doubles: a balance of "100.5" and an amount of
                    // "20" give "120.5".
                    if (result.get("state") != null && "1".equals(result.get("state"))) {
                        passwordDialog.hide();
                        offKey();
                        String amount = editTextAmount.getText().toString();
                        Intent intent = new Intent(context, WithdrawResultActivity.class);
                        intent.putExtra("operateResult", "Y");
                        intent.putExtra("amount", amount);
                        intent.putExtra("amountTotal", "" + (Double.parseDouble(tvBankbookBalance.getText().toString()) + Double.parseDouble(amount)));
                        startActivity(intent);
                        WithdrawActivity.this.finish();
                    } else if (result.get("state") != null && "302".equals(result.getString("state"))) {
                        toSetPayPwd();
                    } else if (result.get("state") != null && "3".equals(result.getString("state")) ) {
                        toAuthuser();
                    }else if (result.get("state") != null && "4".equals(result.getString("state"))) {
                        toAuthuser();
                    } else if ((result.get("state") != null && "6".equals(result.get("state")))) {
                        Toast.makeText(WithdrawActivity.this, "交易密码错误！" , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "提现失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no response at all, the loading dialog is hidden and the password
                    // dialog stays as it is.
                    dialogLoading.hide();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "提现失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Every request parameter except the password comes from activity fields, so amount
            // reflects the text captured at the moment of submit.
            String pay_pwd = params[0];
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("method", "/appBankbookController.do?doWallertWithdrawal");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("amount", amount);
            paramMap.put("pay_pwd", pay_pwd);
            paramMap.put("dataType", "4");
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }

}
