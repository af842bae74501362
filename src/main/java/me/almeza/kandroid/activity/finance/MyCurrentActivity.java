/*
 * Shows the logged-in user's current balance and opens the journal, buy and sell screens. onCreate
 * binds the views, reads the user id and token from the login user, starts a ViewTask and then
 * attaches the click handlers. The task fetches the balance off the main thread, and its
 * onPostExecute formats the reply with df into tvCurrentBalance.
 */
package me.almeza.kandroid.activity.finance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.DecimalFormat;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.order.BuyCurrentActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

public class MyCurrentActivity extends KBaseActivity {

    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.tv_current_balance)
    TextView tvCurrentBalance;
    @Bind(R.id.currntDetail)
    PercentLinearLayout currntDetail;
    @Bind(R.id.currentBy_btn)
    View currentByBtn;
    @Bind(R.id.currentSell_btn)
    View currentSellBtn;


    private String userId;
    private String token;
    /**
     * The pattern drops trailing zeros and keeps at most four decimals: a reply of "12.50000"
     * shows as 12.5 and "3.141592" as 3.1416.
     */
    DecimalFormat df = new DecimalFormat("0.####");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_current);
        ButterKnife.bind(this);
        // Both values must be read before the task starts, since doInBackground sends them.
        userId = this.getLoginUser().getUserId();
        token = this.getLoginUser().getToken();
        new ViewTask().execute();
        // Listeners are attached after the task starts, but AsyncTask delivers the result on the
        // main thread only after onCreate has returned.
        viewOnClick();

    }
    private void viewOnClick() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCurrentActivity.this.finish();
            }
        });

        currntDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCurrentActivity.this, MyCurrentJournalActivity.class);
                MyCurrentActivity.this.startActivity(intent);
            }
        });

        currentByBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCurrentActivity.this, BuyCurrentActivity.class);
                MyCurrentActivity.this.startActivity(intent);
            }
        });

        currentSellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCurrentActivity.this, SellGoldActivity.class);
                MyCurrentActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Takes no parameters; the request uses the activity's userId and token.
     */
    class ViewTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {
            return HttpRequestUtil.getCurrentBalance(userId, token);
        }

        protected void onPostExecute(String currentBalance) {
            // A null reply leaves the previous text in place; the field is null only after the
            // binder's unbind has cleared it.
            if (tvCurrentBalance != null && currentBalance != null) {
                tvCurrentBalance.setText(df.format(new Double(currentBalance.toString())));
            }
        }
    }

}
