/*
 * A fragment that shows the user's gold holdings, cash balance and profit figures, refreshes a
 * live gold price, and opens finance screens. onCreateView inflates the layout, binds the views,
 * reads the saved userId and token, and then does one of two things. With no user it zeroes every
 * figure; otherwise it starts ViewUserTask to fetch assets. It then wires the click handlers and
 * posts a repeating task that fetches the price every three minutes through MyTask. onDestroyView
 * stops that loop before unbinding, because the loop writes into the inflated view. Most entries
 * check for a logged-in user through isLogin and show the login screen when there is none.
 */
package me.almeza.kandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.ExtractGoldActivity;
import me.almeza.kandroid.activity.finance.MyBankbookActivity;
import me.almeza.kandroid.activity.finance.MyCurrentActivity;
import me.almeza.kandroid.activity.finance.MyRegularActivity;
import me.almeza.kandroid.activity.finance.ProfitActivity;
import me.almeza.kandroid.activity.finance.SellGoldActivity;
import me.almeza.kandroid.activity.finance.TreasureJournalActivity;
import me.almeza.kandroid.activity.finance.agent.GoldAgentActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.more.GoldPriceTrendActivity;
import me.almeza.kandroid.activity.store.GoldStoreListActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * Its state is the preference file "GJB", the cached userId and token, and the bound views. Both
 * async tasks read that state and write to those views.
 */
public class Mine extends Fragment {

    /**
     * Points to the "GJB" preferences. It is fetched again in onCreateView, runAllTask and
     * onResume.
     */
    private SharedPreferences sp;
    /**
     * An empty string means no user is logged in. isLogin and ViewUserTask both treat empty or
     * null as logged out.
     */
    private String userId;
    private String token;
    /**
     * The root view inflated in onCreateView. MyTask looks up the price label in it on every
     * update.
     */
    View view;
    /**
     * The application context, which outlives the hosting activity. It is used to build the
     * scanner intent and to check the network from the background thread.
     */
    Context Fcontext;
    @Bind(R.id.iv_gold_price_trend)
    ImageView ivGoldPriceTrend;
    @Bind(R.id.layout_my_bankbook)
    LinearLayout layoutMyBankbook;
    @Bind(R.id.layout_total_fit)
    LinearLayout layoutTotalFit;
    @Bind(R.id.layout_sell_current)
    LinearLayout layoutSellCurrent;
    @Bind(R.id.layout_extract_current)
    LinearLayout layoutExtractCurrent;
    @Bind(R.id.layout_deposit_current)
    LinearLayout layoutDepositCurrent;
    @Bind(R.id.tv_total_gold)
    TextView tvTotalGold;
    @Bind(R.id.tv_total_gold_value)
    TextView tvTotalGoldValue;
    @Bind(R.id.tv_bankbook_balance)
    TextView tvBankbookBalance;
    @Bind(R.id.tv_yesterday_fit)
    TextView tvYesterdayFit;
    @Bind(R.id.tv_total_fit)
    TextView tvTotalFit;
    @Bind(R.id.tv_fit_or_loss)
    TextView tvFitOrLoss;
    @Bind(R.id.tv_current_gold)
    TextView tvCurrentGold;
    @Bind(R.id.tr_regular_gold)
    TableRow trRegularGold;
    @Bind(R.id.tr_treasure_gold)
    View trTreasureGold;
    @Bind(R.id.ly_fit_or_loss)
    LinearLayout lyFitOrLoss;
    @Bind(R.id.tr_current_gold)
    TableRow trCurrentGold;
    @Bind(R.id.tv_regular_gold)
    TextView tvRegularGold;
    @Bind(R.id.mine_scan_icon)
    ImageView mineScanIcon;
    @Bind(R.id.tr_agent)
    View trAgent;


    /**
     * Created when the fragment is constructed, so it posts to that thread's looper. It runs task
     * and receives removeCallbacks in onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Always shows four decimals for gold amounts: 1.5 becomes "1.5000" and 2 becomes "2.0000".
     */
    DecimalFormat dfG = new DecimalFormat("0.0000");
    private Runnable task = new Runnable() {
        public void run() {
            // The next run is queued before the fetch starts, so the cycle keeps going whatever
            // the fetch returns, until onDestroyView. Each run starts a fresh MyTask.
            Mine.this.handler.postDelayed(this, 180000);  // 3分钟执行一次
            MyTask task = new MyTask();
            task.execute();
        }
    };

    /**
     * The order matters: views are bound before runAllTask, because the zero-fill path writes to
     * them at once, and before viewOnClick sets their listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.frag_mine, container, false);
        // Takes the application context rather than the activity, so the background price task
        // holds no reference to the activity.
        Fcontext = getActivity().getApplicationContext();
        ButterKnife.bind(this, view);

        sp = getActivity().getSharedPreferences("GJB", Context.MODE_PRIVATE);

        // The first asset load happens only here. onResume refreshes the credentials but does not
        // reload the assets.
        runAllTask();

        viewOnClick();

        // 开始定时获取黄金实时价格
        handler.post(task);


        return view;
    }

    /**
     * Returns true when userId is non-empty. Otherwise it starts UserLoginActivity and returns
     * false, so callers open their target screen only for a logged-in user.
     */
    private boolean isLogin(){
        boolean flag = true;
        if (userId != null && !"".equals(userId)){
            return flag;
        }else {
            flag = false;
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        }
        return flag;
    }

    /**
     * Every handler except the scanner, the price chart and the empty lyFitOrLoss handler goes
     * through isLogin first.
     */
    private void viewOnClick(){
        mineScanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Fcontext,
                        MipcaActivityCapture.class);
                // The request is started from the activity, so the scan result comes back to the
                // hosting activity with Main.SCANNIN_GREQUEST_CODE, not to this fragment.
                getActivity().startActivityForResult(intent, Main.SCANNIN_GREQUEST_CODE);
            }
        });

        ivGoldPriceTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoldPriceTrendActivity.class);
                startActivity(intent);
            }
        });

        lyFitOrLoss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layoutTotalFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), ProfitActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutMyBankbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), MyBankbookActivity.class);
                    startActivity(intent);
                }
            }
        });

        trCurrentGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), MyCurrentActivity.class);
                    startActivity(intent);
                }
            }
        });

        trRegularGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), MyRegularActivity.class);
                    startActivity(intent);
                }
            }
        });

        trTreasureGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), TreasureJournalActivity.class);
                    startActivity(intent);
                }
            }
        });

        trAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), GoldAgentActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutSellCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), SellGoldActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutExtractCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), ExtractGoldActivity.class);
                    startActivity(intent);
                }
            }
        });

        layoutDepositCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    Intent intent = new Intent(getActivity(), GoldStoreListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * super runs first, then the price loop is removed, and only after that are the fields nulled.
     * A price callback that is already queued is not removed by this call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The price loop ends with the view; onCreateView posts it again.
        handler.removeCallbacks(task);
        ButterKnife.unbind(this);
    }

    /**
     * Shows "0" in every figure field. It is used when no user is stored, so a logged-out screen
     * shows no stale amounts.
     */
    public void initview() {
        this.tvTotalGold.setText("0");
        this.tvCurrentGold.setText("0");
        this.tvRegularGold.setText("0");
        this.tvBankbookBalance.setText("0");
        this.tvYesterdayFit.setText("0");
        this.tvTotalFit.setText("0");
        this.tvTotalGoldValue.setText("0");
        this.tvFitOrLoss.setText("0");
    }

    /**
     * Reads the credentials fresh from preferences, then picks a path. An empty stored userId
     * zero-fills the views without any network call; any other value starts an asset fetch with
     * the token read here.
     */
    public void runAllTask() {
        sp = getActivity().getSharedPreferences("GJB",
                Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
        // getString falls back to "", so a missing key is handled the same way as an empty one.
        if (sp.getString("userId", "") == null || sp.getString("userId", "").equals("") ) {
            initview();
        } else {
            new ViewUserTask().execute();
        }
    }

    /**
     * Refreshes userId and token after returning from the login screen, so isLogin sees a new
     * login. The figures still come from the last fetch or zero-fill.
     */
    @Override
    public void onResume() {
        super.onResume();
        sp = getActivity().getSharedPreferences("GJB",
                Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        token = sp.getString("token", "");
    }

    //查询个人资产信息的ViewUserTask类
    class ViewUserTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Runs on the UI thread. It writes the views only when the response exists and its "state"
         * is the string "1"; any other response leaves the current figures as they are.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (jsonObject != null && jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                    DecimalFormat df = new DecimalFormat("0.##");
                    String total = jsonObject.getString("totalGoldAmountk");
                    String total_val = jsonObject.getString("totalGoldPreVal");
                    String fitOrLoss = jsonObject.getString("floatProfit");
                    String bankbookBalance = jsonObject.getString("bankbookBalanceMoney");
                    String yesterdayFit = jsonObject.getString("yesterdayProfit");
                    String totalFit = jsonObject.getString("totalProfit");

                    String current = jsonObject.getString("currentAmountk");
                    String regular = jsonObject.getString("regularAmountk");

                    // Gold amounts use the four-decimal format, while money values below use df.
                    // With df, 12.3 stays "12.3" and 5.0 becomes "5", because trailing zeros are
                    // dropped.
                    tvTotalGold.setText(dfG.format(jsonObject.get("totalGoldAmountk")));
                    tvCurrentGold.setText(dfG.format(new BigDecimal(jsonObject.getString("currentAmountk"))));
                    tvRegularGold.setText(dfG.format(jsonObject.get("regularAmountk")));

                    tvBankbookBalance.setText(df.format(new Double(bankbookBalance)));
                    tvYesterdayFit.setText(df.format(new Double(yesterdayFit)));
                    tvTotalFit.setText(df.format(new Double(totalFit)));
                    // The total value is shown exactly as the server sent it, with no formatting.
                    tvTotalGoldValue.setText(total_val);
                    // Only a strictly positive value gets a "+": "3.1" shows "+3.1", "0" shows
                    // "0", and "-2.5" keeps its own minus as "-2.5".
                    if (new BigDecimal(fitOrLoss).compareTo(BigDecimal.ZERO) == 1) {
                        tvFitOrLoss.setText("+" + df.format(new Double(fitOrLoss)));
                    } else {
                        tvFitOrLoss.setText(df.format(new Double(fitOrLoss)));
                    }
                    // The agent row is only ever made visible here. A later response with another
                    // type does not hide it again.
                    if (jsonObject.getString("activityType") != null && jsonObject.getString("activityType").equals("3")) {
                        // 活动类别为3时显示我的代理菜单
                        trAgent.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // A missing key or a number that cannot be parsed stops the update at that line.
                // Fields already set keep their new values and the rest keep their old ones.
                e.printStackTrace();
            }
        }

        /**
         * Runs on a worker thread. It returns null when userId is empty, which makes onPostExecute
         * skip all updates.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            if (userId  != null && !"".equals(userId)) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appMainController.do?personalAssets");
                paramMap.put("userId", userId);
                paramMap.put("token", token);

                // The "method" entry names the server endpoint, and userId and token are sent with
                // it. The result is passed unchanged to onPostExecute.
                result = HttpRequestUtil.postHandle(paramMap);
            }
            return result;
        }
    }

    /**
     * Fetches the live gold price off the UI thread and shows it in the price label. Each
     * three-minute tick runs a new instance, because an AsyncTask can be executed only once.
     */
    class MyTask extends AsyncTask<String, Integer, String> {

        // 运行在子线程中，后台工作新线程类似，不能更新UI
        @Override
        protected String doInBackground(String... params) {
            String date = null;
            // Without a network, or with an empty reply, it returns null, and the label keeps the
            // last price it showed.
            if (HttpRequestUtil.isNetworkAvailable(Fcontext)) {
                date = HttpRequestUtil.getRealGoldPrice();
                if (date != null && !"".equals(date)) {
                    return date;
                }
            }
            return null;
        }

        // 在doInBackground方法返回后执行，可做更新UI的操作
        @Override
        protected void onPostExecute(String rgoldPrice) {
            if (rgoldPrice != null && !"".equals(rgoldPrice)) {
                // Looks the label up in the inflated root each time. A price of "300.5" is shown
                // as "300.5 元/克".
                TextView t = (TextView) view.findViewById(R.id.index_tv_goldprice);
                t.setText(rgoldPrice + " 元/克");
            }
        }

        // 在doInBackground方法执行前调用
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
