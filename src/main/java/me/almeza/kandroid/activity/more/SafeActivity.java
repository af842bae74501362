/*
 * Security settings screen: shows the user id from getLoginUser in masked form, and opens the
 * pay-password or login-password change screen from two table rows.
 */
package me.almeza.kandroid.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;

public class SafeActivity extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.tv_user_name)
    TextView tvUserName;

    @Bind(R.id.tr_pay_pwd)
    TableRow trPayPwd;

    @Bind(R.id.tr_login_pwd)
    TableRow trLoginPwd;

    private String token;
    private String userId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        // Binding follows setContentView, so the rows exist before viewOnClick attaches listeners.
        ButterKnife.bind(this);


        // Both values are read before viewUser, which needs userId.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        viewUser();
        viewOnClick();
    }

    public void viewUser() {
        if (userId != null && !"".equals(userId)) {
            // Same masking as the password reset screen, keeping the first three and last four
            // characters; for example, "12345678901" shows "123 **** 8901".
            String userName = userId.substring(0, 3) + " **** " + userId.substring(userId.length() - 4, userId.length());
            tvUserName.setText(userName);
        }
    }

    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafeActivity.this.finish();
            }
        });

        // Each row opens its change screen on top of this one without finishing it, so back
        // returns here.
        trPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdatePayPwdActivity.class);
                startActivity(intent);
            }
        });

        trLoginPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdateLoginPwdActivity.class);
                startActivity(intent);
            }
        });
    }

}
