/*
 * Member center screen. It shows a masked user id, loads the account's status from the server in a
 * background task, and uses three status flags to decide where each row's click leads. onCreate
 * reads userId and token from the logged-in user, and viewUser starts AuthuserTask. That task's
 * onPostExecute fills in the share code and status labels and sets isSetPayPwd, isAuthuser and
 * isBanding. Until the result arrives the flags stay false, so taps on the authentication and bank
 * card rows route into the setup flow. Logout blanks the stored credentials in the GJB preferences
 * and opens the login screen.
 */
package me.almeza.kandroid.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.finance.YeePayBandingActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends KBaseActivity{
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.btn_out_login)
    Button btnOutLogin;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tr_share)
    TableRow trShare;
    @Bind(R.id.tr_authuser)
    TableRow trAuthuser;
    @Bind(R.id.tr_bankcard)
    TableRow trBankcard;
    @Bind(R.id.tr_safe)
    TableRow trSafe;
    @Bind(R.id.tr_address)
    TableRow trAddress;
    @Bind(R.id.tv_myshare_code)
    TextView tvMyshareCode;
    @Bind(R.id.tv_is_authuser)
    TextView tvIsAuthuser;
    @Bind(R.id.tv_is_set_paypwd)
    TextView tvIsSetPaypwd;
    @Bind(R.id.tv_is_bankcard)
    TextView tvIsBankcard;
    @Bind(R.id.member_ico)
    ImageView memberIco; //普通会员
    @Bind(R.id.member_ico_agent)
    ImageView memberIcoAgent; //活动联盟
    /**
     * Both values are copied once in onCreate and sent with the status request.
     */
    private String userId;
    private String token;
    private HkDialogLoading dialogLoading;

    /**
     * The three flags start false and are set only by AuthuserTask. A reply other than Y sets them
     * back to false.
     */
    private boolean isAuthuser = false;
    private boolean isSetPayPwd = false;
    private boolean isBanding = false;

    /**
     * The private GJB preferences file. Logout overwrites userId, token and GJBToken in it.
     */
    private SharedPreferences spe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
        spe = getSharedPreferences("GJB", MODE_PRIVATE);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        dialogLoading = new HkDialogLoading(this);

        viewUser();
        viewOnClick();
    }

    /**
     * Does nothing for a null or empty userId, so no request is sent and the labels keep their
     * layout text.
     */
    public void viewUser() {
        if (userId != null && !"".equals(userId)) {
            // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
            // An id shorter than four characters makes substring throw, and one of four to six
            // characters repeats characters in both halves.
            String userName = userId.substring(0, 3) + "****" + userId.substring(userId.length() - 4, userId.length());
            tvUserName.setText(userName);
            Map<String, String> paramMap = new HashMap<>();
            // The whole map, including this server path, is handed to HttpRequestUtil.postHandle
            // in doInBackground.
            paramMap.put("method", "/appAuthuserController.do?getAuthuserStatus");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            // The dialog is shown before the task starts. It is hidden first thing in
            // onPostExecute on every outcome.
            dialogLoading.show();
            AuthuserTask authuserTask = new AuthuserTask();
            authuserTask.execute(paramMap);
        }
    }

    /**
     * Opens the first unfinished setup step in a fixed order: pay password, then real-name
     * authentication, then bank card binding. If all three flags are true it does nothing. For
     * example, with isSetPayPwd true and isAuthuser false it opens AuthuserActivity2016_10
     * whatever isBanding is.
     */
    private void setAuthuser(){
        if (!isSetPayPwd) { //没有设置交易密码，跳转至设置
            Intent intent = new Intent(context, SetPayPwdActivity.class);
            startActivity(intent);
        } else {
            if (!isAuthuser) { //没有实名认证，跳转至实名认证
                Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                startActivity(intent);
            } else {
                if(!isBanding){ //没有绑定银行卡，跳转至绑定
                    Intent intent = new Intent(context, YeePayBandingActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    private void viewOnClick(){
        //我的分享
        trShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShareActivity.class);
                startActivity(intent);
            }
        });
        //实名认证
        trAuthuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unauthenticated user may land on the pay-password screen first, because
                // setAuthuser checks that step before authentication.
                if (!isAuthuser) {
                    setAuthuser();
                } else {
                    Toast.makeText(context, "您已认证通过!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //我的银行卡
        trBankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unbound card leads to the first missing step, which can be the pay password
                // or authentication rather than the binding screen.
                if (!isBanding) { //没有绑定银行卡
                    setAuthuser();
                } else {
                    Intent intent = new Intent(context, MyBankCardActivity.class);
                    startActivity(intent);
                }
            }
        });
        //账户安全
        trSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The safety screen opens only after a pay password is set. Until the status
                // request returns this flag is false, so the row opens the password setup.
                if (!isSetPayPwd) { //没有设置交易密码，跳转至设置
                    Intent intent = new Intent(context, SetPayPwdActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SafeActivity.class);
                    startActivity(intent);
                }
            }
        });
        //收货地址信息
        trAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MemberCenterActivity.this, DeliverAddressActivity.class);
                startActivity(intent);
            }
        });
        //退出登录
        btnOutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MemberCenterActivity.this);
                builder.setMessage("确认退出登录？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The keys are overwritten with empty strings, not removed, so a
                                // later reader sees an empty value rather than a missing one.
                                // commit writes synchronously, so the change is saved before the
                                // login screen starts.
                                SharedPreferences.Editor editor = spe.edit();// 获取编辑器
                                editor.putString("userId", "");
                                editor.putString("token", "");
                                editor.putString("GJBToken", "");
                                editor.commit();// 提交修改
                                Toast.makeText(context, "退出成功!", Toast.LENGTH_SHORT).show();

                                // Finishing after starting the login screen removes this screen,
                                // so back from login does not return to the member center.
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        //返回
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberCenterActivity.this.finish();
            }
        });
    }

    /**
     * Runs the status request off the main thread and applies the result on the main thread. A
     * null result, a state other than "1", or a JSONException all show the same network toast. In
     * those cases nothing further is updated.
     */
    class AuthuserTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            dialogLoading.hide();

            try {
                // postHandle's result is treated as a network failure when it is null.
                if (jsonObject == null) {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // org.json's get and getString throw JSONException for a missing key. A response
                // missing any key read below therefore stops at that key with the toast, keeping
                // the labels and flags already set.
                if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                    // The share code label is filled from userRecomcode and otherwise keeps its
                    // layout text.
                    if (jsonObject.getString("userRecomcode") != null) {
                        tvMyshareCode.setText(jsonObject.getString("userRecomcode"));
                    }
                    // Only the exact value Y counts as set. Any other value, such as N or y, shows
                    // the unset text and clears the flag.
                    if (jsonObject.getString("isSetPayPwd") != null && "Y".equals(jsonObject.getString("isSetPayPwd"))) {
                        tvIsSetPaypwd.setText("安全中");
                        isSetPayPwd = true;
                    } else {
                        tvIsSetPaypwd.setText("未设置交易密码");
                        isSetPayPwd = false;
                    }

                    if (jsonObject.getString("isAuthuser") != null && "Y".equals(jsonObject.getString("isAuthuser"))) {
                        tvIsAuthuser.setText("已认证");
                        isAuthuser = true;
                    } else {
                        tvIsAuthuser.setText("未认证");
                        isAuthuser = false;
                    }

                    if (jsonObject.getString("isBanding") != null && "Y".equals(jsonObject.getString("isBanding"))) {
                        tvIsBankcard.setText("已绑定");
                        isBanding = true;
                    } else {
                        tvIsBankcard.setText("未绑定");
                        isBanding = false;
                    }

                    // An activityType of "3" shows the agent icon. Nothing here hides it again,
                    // and the plain member icon is never changed.
                    if (jsonObject.getString("activityType") != null && jsonObject.getString("activityType").equals("3")) {
                        memberIcoAgent.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (JSONException e) {
                Toast.makeText(context, "网络不给力!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map passed to execute is used. viewUser always passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
