/*
 * Collects a name, ID-card number, bank-card number and reserved mobile number, and checks that
 * none is empty. It then posts them in the background with the logged-in user's ID and token. The
 * submit handler shows a loading dialog and disables the button before starting SetAuthuserTask.
 * That task's onPostExecute hides the dialog and re-enables the button on every outcome. A state
 * of "1" opens YeePayBandingActivity; otherwise the server's error text or a fixed failure message
 * is shown.
 */
package me.almeza.kandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.finance.YeePayBandingActivity;
import me.almeza.kandroid.activity.main.WebViewPageUtilActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class AuthuserActivity extends KBaseActivity{

    @Bind(R.id.backL) View backL;
    @Bind(R.id.name_editText) EditText nameEdit;
    @Bind(R.id.card_id_editText) EditText cardIdEdit;
    @Bind(R.id.bank_card_editText) EditText bankCardEdit;
    @Bind(R.id.mobile_editText) EditText mobileEdit;
    @Bind(R.id.op_btn) Button opBtn;
    @Bind(R.id.erorr_code_tv) TextView erorrCodeTv;

    /**
     * userId and token are read once in onCreate and sent with every submission; this class never
     * rereads them.
     */
    private String userId;
    private String token;

    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authuser);
        // Binding must follow setContentView so the views exist, and must precede viewOnClick,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthuserActivity.this.finish();
            }
        });
        opBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String cardId = cardIdEdit.getText().toString();
                String bankCard = bankCardEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                // Checks run in field order and stop at the first empty one, so only one toast
                // appears. For example, with name and ID card filled but bank card blank, only the
                // bank-card message shows. TextUtils.isEmpty does not trim, so a field of spaces
                // passes.
                if(TextUtils.isEmpty(name)) {
                    Toast.makeText(context,"姓名不能为空!", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(cardId)) {
                    Toast.makeText(context,"身份证号不能为空!",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(bankCard)) {
                    Toast.makeText(context,"银行卡号不能为空!",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mobile)) {
                    Toast.makeText(context,"预留手机不能为空!",Toast.LENGTH_SHORT).show();
                }else {
                    dialogLoading.show();
                    // Disabling the button blocks a second submission while the request runs.
                    // Every branch of SetAuthuserTask.onPostExecute, including the catch,
                    // re-enables it.
                    opBtn.setEnabled(false);
                    Map<String,String> paramMap = new HashMap<String,String>();
                    // The server method to call travels as the "method" entry alongside the form
                    // values, and the whole map goes to HttpRequestUtil.postHandle.
                    paramMap.put("method", "/appAuthuserController.do?setAuthuser");
                    paramMap.put("userId", userId);
                    paramMap.put("token",token);
                    paramMap.put("authName",name);
                    paramMap.put("authNumber",cardId);
                    paramMap.put("bankCardId",bankCard);
                    paramMap.put("mobile",mobile);

                    SetAuthuserTask setAuthuserTask = new SetAuthuserTask();
                    setAuthuserTask.execute(paramMap);
                }
            }
        });
        // The error-code text opens a generic web-page activity, passing a title and a relative
        // page path as extras.
        erorrCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthuserActivity.this,WebViewPageUtilActivity.class);
                intent.putExtra("title","错误码说明");
                intent.putExtra("url","/webpage/weixin/main/errorExplain.jsp");
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the POST off the main thread and handles the JSON reply on it. A null reply is reported
     * as a network problem.
     */
    class SetAuthuserTask extends AsyncTask<Map<String,String>, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Map<String,String>... params) {
            Map<String,String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);
            dialogLoading.hide();
            try {
                if(s != null) {
                    // opt returns null for a missing key instead of throwing, so a reply without
                    // "state" falls through to the error check. The state is compared as the
                    // string "1".
                    if(s.opt("state") != null && "1".equals(s.getString("state"))) {
                        opBtn.setEnabled(true);
                        Intent intent = new Intent(context,YeePayBandingActivity.class);
                        startActivity(intent);
                    }else if(s.opt("error") != null){
                        opBtn.setEnabled(true);
                        Toast.makeText(context,s.getString("error"), Toast.LENGTH_SHORT).show();
                    }else {
                        opBtn.setEnabled(true);
                        Toast.makeText(context,"实名认证信息提交失败!",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    opBtn.setEnabled(true);
                    Toast.makeText(context,"网络不给力!",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                opBtn.setEnabled(true);
                Toast.makeText(context,"网络不给力!",Toast.LENGTH_SHORT).show();
            }

        }
    }
}
