/*
 * Resets a login password using an SMS code. The user id arrives as an intent extra, and the
 * screen opens with a masked id, a code-sent toast and a TimerCount running on the send-code
 * label. Tapping that label posts sendVerifyCode through SendVerifyCodeTask. Submitting checks the
 * code and both passwords locally, then posts forgetPwd through ForgetLoginPwdTask. Both tasks
 * post off the main thread and report back with toasts, and a successful reset opens a dialog that
 * leads to login. viewUser, the send task and onDestroy share timer.
 */
package me.almeza.kandroid.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.api.utils.MD5Util;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.TimerCount;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPwdActivity extends AppCompatActivity {

    /**
     * Set to the application context in onCreate; used for toasts and for the login intent.
     */
    public Context context;

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Bind(R.id.tv_send_code)
    TextView tvSendCode;

    @Bind(R.id.validate_code_editText)
    EditText editTextValidateCode;

    @Bind(R.id.new_pwd_editText)
    EditText editTextNewPassword;

    @Bind(R.id.confirm_pwd_editText)
    EditText editTextConfirmPassword;

    @Bind(R.id.submit_btn)
    Button submitBtn;

    /**
     * Always set by viewUser during onCreate, so onDestroy has an instance to cancel; a successful
     * resend replaces it with a new one.
     */
    private TimerCount timer;
    private String userId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_pwd);

        // This activity extends AppCompatActivity directly, so it sets its own context field.
        context = getApplicationContext();
        ButterKnife.bind(this);

        // The caller passes the user id as the "userId" extra; when the extra is absent the value
        // is null and viewUser leaves the name label as laid out.
        userId = super.getIntent().getStringExtra("userId");

        viewUser();

        viewOnClick();
    }

    public void viewUser() {
        if (userId != null && !"".equals(userId)) {
            // Keeps the first three and last four characters; for example, "12345678901" becomes
            // "123 **** 8901".
            String userName = userId.substring(0, 3) + " **** " + userId.substring(userId.length() - 4, userId.length());
            tvUserName.setText(userName);
        }

        // The toast and timer start on every opening, before the user taps the send-code label.
        Toast.makeText(context, "验证码已发送到您的手机，请查收", Toast.LENGTH_SHORT).show();

        // Built with 120000, 1000 and the label tvSendCode; the label text is then greyed to RGB
        // 204,204,204.
        timer = new TimerCount(120000, 1000, tvSendCode);
        timer.start();
        tvSendCode.setTextColor(Color.rgb(204, 204, 204));
    }

    private void viewOnClick() {

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetLoginPwdActivity.this.finish();
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appLoginController.do?sendVerifyCode");
                paramMap.put("userId", userId);
                paramMap.put("type", "2");
                // appSecret is the MD5 of the user id followed by a fixed suffix, built from the
                // same inputs as in the forgetPwd request below.
                paramMap.put("appSecret", MD5Util.string2MD5(userId + "YOUR_APP_SECRET_SALT"));

                SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask();
                // The map is handed to the task, which reads it as params[0] on the background
                // thread.
                sendVerifyCodeTask.execute(paramMap);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String validateCode = editTextValidateCode.getText().toString();
                String newPassword = editTextNewPassword.getText().toString();
                String confirmPassword = editTextConfirmPassword.getText().toString();

                // Checks run in order, and the first failure shows its toast and returns, so each
                // tap shows at most one message.
                if (validateCode == null || "".equals(validateCode)) {
                    Toast.makeText(context, "请填写短信验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newPassword == null || "".equals(newPassword)) {
                    Toast.makeText(context, "请填写密码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Lengths 6 through 16 pass: "abc12" (5) stops here, and a 17-character password
                // stops at the next check with the same message.
                if (newPassword.length() < 6 ) {
                    Toast.makeText(context, "请填写6位以上，16位以下的新密码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newPassword.length() > 16) {
                  Toast.makeText(context, "请填写6位以上，16位以下的新密码!", Toast.LENGTH_SHORT).show();
                  return;
                }

                if (confirmPassword == null || "".equals(confirmPassword)) {
                    Toast.makeText(context, "请填写确认密码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Exact, case-sensitive comparison, run only after both fields are known to be
                // non-empty.
                if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(context, "确认密码与密码不一致!", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appLoginController.do?forgetPwd");
                paramMap.put("appSecret", MD5Util.string2MD5(userId + "YOUR_APP_SECRET_SALT"));
                paramMap.put("userId", userId);
                paramMap.put("password", newPassword);
                paramMap.put("verifyCode", validateCode);

                ForgetLoginPwdTask forgetLoginPwdTask = new ForgetLoginPwdTask();
                forgetLoginPwdTask.execute(paramMap);
            }
        });
    }

    /**
     * Posts the given parameter map off the main thread. On state "1" it repeats the code-sent
     * toast, starts a new TimerCount and greys the label. A null response, another state or a
     * JSONException shows the network toast.
     */
    class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if(jsonObject != null) {
                    // A response without state makes get throw, so it ends in the catch and its
                    // toast.
                    if (jsonObject.get("state") != null) {
                        if ("1".equals(jsonObject.getString("state"))) {
                            Toast.makeText(context, "验证码已发送到您的手机，请查收", Toast.LENGTH_SHORT).show();
                            timer = new TimerCount(120000, 1000, tvSendCode);
                            timer.start();
                            tvSendCode.setTextColor(Color.rgb(204, 204, 204));
                        } else {
                            Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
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
     * Follows the same flow as SendVerifyCodeTask, but state "1" calls showResult and any other
     * state shows the server's error field as the toast text.
     */
    class ForgetLoginPwdTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null ) {
                        if ("1".equals(jsonObject.getString("state"))) {
                            showResult();
                        } else if (jsonObject.get("state") != null) {
                            // A response without an error field throws JSONException here and
                            // falls back to the generic network toast.
                            Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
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
     * Reached only after the server accepts a reset; confirming opens UserLoginActivity and
     * finishes this screen, so back does not return to the form.
     */
    public void showResult() {
        android.support.v7.app.AlertDialog alert = new android.support.v7.app.AlertDialog.Builder(this).create();
        alert.setTitle("提示");
        alert.setMessage("密码重置成功，请重新登录！");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so it updates no view of a closed screen.
        timer.cancel();
        super.onDestroy();
    }
}
