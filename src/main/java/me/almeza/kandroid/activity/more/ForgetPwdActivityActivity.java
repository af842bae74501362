/*
 * Requests a password-reset verification code for a phone number and moves on to the reset screen.
 * The submit button reads the number, builds a sendVerifyCode request and runs it in
 * SendVerifyCodeTask. On a state of "1" the task opens ResetLoginPwdActivity with the number as
 * userId; otherwise it shows a toast.
 */
package me.almeza.kandroid.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.api.utils.MD5Util;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码Activity
 */
public class ForgetPwdActivityActivity extends AppCompatActivity {

    @Bind(R.id.back_icon)
    View backL;
    /**
     * Application context, used for every toast and for the reset Intent.
     */
    public Context context;
    @Bind(R.id.et_user_name)
    EditText etUserName;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        context = getApplicationContext();
        ButterKnife.bind(this);
        viewOnClick();
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ForgetPwdActivityActivity.this.finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mobileNum = etUserName.getText().toString();
                // An empty entry shows a prompt toast and sends nothing.
                if (mobileNum != null && !"".equals(mobileNum)) {
                    // Kept in a field because onPostExecute passes it on to the reset screen.
                    userId = mobileNum;
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("method", "/appLoginController.do?sendVerifyCode");
                    paramMap.put("userId", userId);
                    // The request map carries the method path, the number, the message type and a
                    // per-number appSecret.
                    paramMap.put("type", "2");//短信主题（ 2 为 忘记密码主题）
                    // appSecret is the MD5 of the number followed by a fixed suffix, so it differs
                    // for each number.
                    paramMap.put("appSecret", MD5Util.string2MD5(userId + "YOUR_APP_SECRET_SALT"));
                    SendVerifyCodeTask sendVerifyCodeTask = new SendVerifyCodeTask();
                    sendVerifyCodeTask.execute(paramMap);
                } else {
                    Toast.makeText(context, "请填写手机号码!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Sends the map given to execute off the UI thread and handles the reply back on the UI
     * thread.
     */
    class SendVerifyCodeTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramMap = params[0];
            JSONObject result = HttpRequestUtil.postHandle(paramMap);
            return result;
        }

        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // A null result and a JSON error both show the network toast; a reply whose state
                // is not "1" shows the number-not-found toast.
                if (result != null) {
                    if (result.get("state") != null
                            && "1".equals(result
                            .getString("state"))) {
                        // userId here is the number from the last submit.
                        Intent intent = new Intent(context,ResetLoginPwdActivity.class);
                        intent.putExtra("userId",userId);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "手机号码不存在!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
