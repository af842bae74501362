/*
 * Lets a logged-in user set a six-character payment password. onCreate binds the views, captures
 * the user id and token from getLoginUser, then installs the click handlers. The submit handler
 * validates the two fields and, when they pass, posts them through PayPwdTask. The task sends the
 * request on a background thread. Back on the UI thread, it opens AuthuserActivity2016_10 when
 * state is 1, and otherwise shows a toast.
 */
package me.almeza.kandroid.activity.more;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPwdActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.pay_pwd_editText)
    EditText editTextPayPwd;

    @Bind(R.id.confirm_pay_pwd_editText)
    EditText editTextConfirmPayPwd;

    @Bind(R.id.submit_btn)
    Button submitBtn;

    /**
     * Captured once in onCreate and sent with every submit from this screen.
     */
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        // Binding must come before viewOnClick, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewOnClick();
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPayPwdActivity.this.finish();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payPwd = editTextPayPwd.getText().toString();
                String confirmPayPwd = editTextConfirmPayPwd.getText().toString();

                // Checks run in order and stop at the first failure: empty password, wrong length,
                // empty confirmation, then mismatch. For example, "1234" with an empty
                // confirmation gets the length prompt, not the confirmation prompt.
                if (payPwd == null || "".equals(payPwd)) {
                    Toast.makeText(context, "请填写6位数字作为交易密码!", Toast.LENGTH_SHORT).show();
                } else if (payPwd.length() != 6) {
                    Toast.makeText(context, "请填写6位数字作为交易密码!", Toast.LENGTH_SHORT).show();
                } else if (confirmPayPwd == null || "".equals(confirmPayPwd)) {
                    Toast.makeText(context, "请填写确认交易密码!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!payPwd.equals(confirmPayPwd)) {
                        Toast.makeText(context, "确认密码与交易密码不一致!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The method entry carries the endpoint path, next to the id and token
                        // captured in onCreate and the new password.
                        Map<String, String> paramMap = new HashMap<>();
                        paramMap.put("method", "/appAuthuserController.do?doPaypwd");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("payPwd", payPwd);
                        PayPwdTask payPwdTask = new PayPwdTask();
                        payPwdTask.execute(paramMap);
                    }

                }
            }
        });
    }

    /**
     * Posts one parameter map on a background thread and handles the JSON reply on the UI thread.
     */
    class PayPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject resultMap) {
            super.onPostExecute(resultMap);
            try {
                if (resultMap != null) {
                    // JSONObject.get throws JSONException when the reply has no state key. That
                    // lands in the catch and shows the same message as a null reply.
                    if (resultMap.get("state") != null && "1".equals(resultMap.getString("state"))) {
                        Toast.makeText(context, "交易密码设置成功!", Toast.LENGTH_SHORT).show();
                        // finish is not called, so this activity stays on the back stack beneath
                        // the next screen.
                        Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "交易密码设置失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... paramMaps) {
            // Only the first map is sent; the single call site passes exactly one.
            Map<String, String> paramMap = paramMaps[0];
            JSONObject resultMap = HttpRequestUtil.postHandle(paramMap);
            return resultMap;
        }
    }
}
