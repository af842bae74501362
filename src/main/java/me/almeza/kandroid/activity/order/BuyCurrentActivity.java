/*
 * Runs a gold purchase screen with two tabs, one for entering a money amount and one for entering
 * a weight in grams, and turns either entry into an order request. onCreate binds the views,
 * builds the tabs and starts a Runnable that fetches the reference gold price through MyTask every
 * three minutes and writes it into tvGoldPrice. Text watchers on both inputs limit the decimals
 * and show a live conversion at that price. The buy button checks login, validates the active
 * tab's value against the price and hands a parameter map to OrderTask. Depending on the response
 * state, OrderTask opens the payment screen or asks for a trade password or identity verification.
 */
package me.almeza.kandroid.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.MyCurrentJournalActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.DensityUtils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.InputCheckUtil;
import me.almeza.kandroid.util.ResourceReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyCurrentActivity extends KBaseActivity {

    /**
     * The bound views are set by ButterKnife.bind in onCreate and nulled by the binder's unbind,
     * so they are null before bind runs.
     */
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.tv_gold_price)
    TextView tvGoldPrice;
    @Bind(R.id.m_buy_amount)
    EditText mBuyAmount;
    @Bind(R.id.m_pre_amount_k)
    TextView mPreAmountK;
    @Bind(R.id.k_buy_amount_k)
    EditText kBuyAmountK;
    @Bind(R.id.k_pre_buy_amount)
    TextView kPreBuyAmount;
    @Bind(R.id.pro_buybtn)
    Button proBuyBtn;
    @Bind(R.id.tabHost)
    TabHost tabHost;
    @Bind(R.id.tv_point)
    TextView tvPoint;

    /**
     * These are the tab label buttons created in initTabView; setTabSelected clears the indicator
     * on whichever of the two is not selected.
     */
    private Button btn1 ;
    private Button btn2 ;
    /**
     * Only "1" and "2" are handled by the buy button. The tab click listeners set it, and it
     * starts as "1" because the first tab is shown on start.
     */
    private String buyType = "1";//1表示用金额购买，2表示用克重购买
    /**
     * One loading dialog is shared by the price poll and the order request, and each task hides it
     * in its onPostExecute.
     */
    private HkDialogLoading dialogLoading;
    /**
     * These are read in onCreate and read again by isLogin before each order, then sent as request
     * parameters.
     */
    private String userId;
    private String token;
    /**
     * The handler is created with the activity on the main thread, so the polling Runnable and its
     * rescheduling run there, where showing the dialog and starting an AsyncTask are allowed.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_current);
        //注解绑定注解的View View必须非private 否则注解失效
        ButterKnife.bind(this);
        dialogLoading = new HkDialogLoading(BuyCurrentActivity.this);
        // A TabHost looked up by id needs setup() before tabs can be added; initTabView calls it
        // again before adding them.
        tabHost.setup();
        //初始化TabView
        initTabView("按金额购买","按克重购买");
        //1.获取用户ID 和token
        userId = getLoginUser().getUserId();
        // userId may be null or empty for a guest. isLogin() reads both again before an order is
        // placed, so a login finished on the login screen counts.
        token = getLoginUser().getToken();
        //初始化控件点击事件
        viewOnClick();

        //开启定时刷新基准金价任务
        handler.post(task);
    }

    //初始化Tab 初始化第一个页卡
    private void initTabView(String tv1,String tv2){
        tabHost.setup();
        //第一个TAB
        View tab1 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab,null);
        // Both tabs inflate the same login_reg_tab layout, so each label is found by the same id,
        // R.id.tab_label, inside its own inflated view.
        btn1 = (Button) tab1.findViewById(R.id.tab_label);
        btn1.setText(tv1);
        // Tab content comes from two linear layouts already in the activity layout, so switching
        // tabs only changes which input panel is visible.
        tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.linearLayout_byAmount).setIndicator(tab1));
        //第二个TAB
        View tab2 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab,null);
        btn2 = (Button) tab2.findViewById(R.id.tab_label);
        btn2.setText(tv2);
        tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.linearLayout_byAmountk).setIndicator(tab2));
        // initTabHost resets both labels to the grey style and shows tab 0. The lines after it
        // then restyle tab 0 as selected, so this order matters.
        initTabHost();
        //配置tabwidget中第一个Tab的外观
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(253, 176, 64));
        //tab切换绘制底部指示线
        setTabSelected(btn1, 1);

        // A click re-runs the reset, puts the indicator under this label, switches the tab and
        // sets buyType, which decides which input the buy button reads.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // initTabHost forces tab 0 and greys both labels first; setCurrentTab then picks
                // the wanted tab, and the restyle after it leaves only the chosen label orange.
                initTabHost();
                // arg0 is the clicked label button, whose own id is tab_label, so findViewById
                // returns that same button.
                setTabSelected((Button)arg0.findViewById(R.id.tab_label), 1);
                tabHost.setCurrentTab(0);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
                tv.setTextSize(16);
                tv.setTextColor(Color.rgb(253, 176, 64));
                buyType = "1";
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initTabHost();
                setTabSelected((Button)arg0.findViewById(R.id.tab_label), 2);
                tabHost.setCurrentTab(1);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
                tv.setTextSize(16);
                tv.setTextColor(Color.rgb(253, 176, 64));
                buyType = "2";
            }
        });

    }

    //tab切换绘制底部指示线
    private void setTabSelected(Button btnSelected,int indexNum){
        // Draws the indicator under the chosen label as a drawable half the screen wide and 3 dp
        // high (540 px on a 1080 px wide screen) and removes it from the other label. Callers pass
        // 1 with btn1 and 2 with btn2.
        Drawable selectedDrawable = ResourceReader.readDrawable(BuyCurrentActivity.this,R.drawable.shape_tab_indicator);
        int width = DensityUtils.getScreenSize(BuyCurrentActivity.this)[0];
        selectedDrawable.setBounds(0, 0,width / 2 , DensityUtils.dipTopx(BuyCurrentActivity.this,3f));
        btnSelected.setSelected(true);
        // setCompoundDrawables draws with the bounds already on the drawable, so the setBounds
        // call above has to come first; a drawable without bounds has zero size.
        btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
        if(indexNum == 1){
            btn2.setCompoundDrawables(null, null, null, null);
        }else{
            btn1.setCompoundDrawables(null, null, null, null);
        }

    }
    //初始化tabHost背景色
    private void initTabHost(){
        //设置默认显示第一个TAB
        tabHost.setCurrentTab(0);
        //改变Tab按钮字体
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/GOTHICB.TTF");
        // Both labels get the same font, size and dark grey color; callers apply the selected
        // style afterwards.
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTypeface(tf);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(50, 50, 50));
        Button tv01 = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
        tv01.setTypeface(tf);
        tv01.setTextSize(16);
        tv01.setTextColor(Color.rgb(50, 50, 50));

    }

    //定时轮询获取实时 基准金价
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // The next run is queued before this fetch starts, so polling continues every 180000
            // ms however the fetch ends. The removeCallbacks in onDestroy is the only call in this
            // class that stops the chain.
            handler.postDelayed(this, 180000);// 每隔 3 分钟执行一次Runnable.
            // A new MyTask is created each round, because an AsyncTask instance can be executed
            // only once.
            MyTask task = new MyTask();
            //显示加载框
            dialogLoading.show();
            task.execute();
        }

    };
    //判断用户是否登录
    private boolean isLogin(){
        // Only userId decides the result; the token is refreshed but not checked. When this
        // returns false, the login screen has already been started.
        boolean f = true;
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        if(userId==null || "".equals(userId)){
            //跳转到登录页面
            Intent intent = new Intent(context,UserLoginActivity.class);
            startActivity(intent);
            f = false;
        }
        return f;
    }
    //注册事件
    private void viewOnClick(){
        //“立即购买”按钮事件
        proBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If isLogin returned false, it has already opened the login screen, so this click
                // does nothing more and the user taps buy again after logging in.
                if(isLogin()){//已登录用户

                    String amount = "";
                    String amountk = "";
                    // The price is the label text filled by MyTask; an empty label means no price
                    // has been fetched yet, and the else branch at the end refuses the order.
                    String goldPrice = tvGoldPrice.getText().toString();//实时基准金价
                    if(goldPrice !=null && !("".equals(goldPrice))){

                        // For a purchase by amount, the entry must pass InputCheckUtil and lie
                        // from 1 to 50000 inclusive. The grams are then amount divided by price,
                        // rounded half-even to 4 places: 1000 at a price of 280.50 gives 3.5651.
                        if("1".equals(buyType)){
                            amount = mBuyAmount.getText().toString();
                            if(amount==null ||"".equals(amount)){
                                Toast.makeText(context,"请填写购买金额!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(!InputCheckUtil.isAmount(amount)){
                                Toast.makeText(context,"请填写正确的金额!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // BigDecimal.compareTo returns exactly -1, 0 or 1, so == -1 here means
                            // below 1 and == 1 below means above 50000; both bounds themselves are
                            // accepted.
                            if(new BigDecimal(amount).compareTo(new BigDecimal(1)) == -1){
                                Toast.makeText(context,"购买金额不能小于1元!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(new BigDecimal(amount).compareTo(new BigDecimal(50000))==1){
                                Toast.makeText(context,"单笔购买金额不能超过50000",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //计算克重=金额/实时金价
                            BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice),4, BigDecimal.ROUND_HALF_EVEN);
                            amountk = comAmountk.toString();
                        }
                        // For a purchase by weight, the grams must pass InputCheckUtil and be
                        // above zero. The amount is then grams times price, rounded half-even to 2
                        // places, and must lie from 1 to 50000: 2.5 g at 280.50 gives 701.25.
                        if("2".equals(buyType)){
                            amountk = kBuyAmountK.getText().toString();
                            if(amountk==null ||"".equals(amountk)){
                                Toast.makeText(context,"请填写购买克重!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(!InputCheckUtil.isAmountK(amountk)){
                                Toast.makeText(context,"请填写正确的克重!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if(Double.parseDouble(amountk) <=0){
                                Toast.makeText(context,"请填写正确的克重!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Dividing by 1 with scale 2 rounds the product to cents, and the same
                            // expression produces the amount sent below, so the limit is checked
                            // on exactly the amount sent.
                            if(new BigDecimal(amountk).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1),2, BigDecimal.ROUND_HALF_EVEN).compareTo(new BigDecimal(50000))==1){
                                Toast.makeText(context,"单笔购买金额不能超过50000",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //计算金额=克重*实时金价
                            BigDecimal comAmount = new BigDecimal(amountk).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1),2, BigDecimal.ROUND_HALF_EVEN);
                            amount = comAmount.toString();
                            // The minimum is checked after rounding, so 0.0035 g at 280.50 gives
                            // 0.98 and is refused.
                            if( comAmount.compareTo(new BigDecimal(1)) == -1 ){
                                Toast.makeText(context,"购买金额不能小于1元!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }else{
                        //网络异常，基准金价获取失败
                        Toast.makeText(Main.Maininstance,"网络不给力",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //显示加载框
                    dialogLoading.show();
                    //创建订单
                    Map<String,String> paramMap = new HashMap<String,String>();
                    // Both amount and amountk are sent whatever the tab: one is the user's entry
                    // and the other is computed from the current price, with buyType telling which
                    // is which.
                    paramMap.put("method","/appCurrentController.do?doBuyCurrent");
                    paramMap.put("userId",userId);
                    paramMap.put("token",token);
                    paramMap.put("amount",amount);//购买金额
                    paramMap.put("amountk",amountk);//克重
                    paramMap.put("buyType",buyType);//1金额购买，2克重购买
                    // The request runs off the main thread, and OrderTask.onPostExecute hides the
                    // dialog shown above.
                    OrderTask orderTask = new OrderTask();
                    orderTask.execute(paramMap);

                }

            }
        });
        //实时计算金额 兑换 K金重 事件
        mBuyAmount.addTextChangedListener(new TextWatcher() {
            // This listener edits the field it watches, so each setText calls it again with the
            // corrected text, and the preview is worked out from that text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0", which re-enters this watcher and previews 0 grams.
                if(mBuyAmount.getText().toString().equals(".")){
                    mBuyAmount.setText("0");
                }else{
                    //小数点之后只能输入2位小数
                    if(s.toString().contains(".")){
                        // The digits after the point are the length minus 1 minus the point's
                        // index. "12.345" gives 6 - 1 - 2 = 3, which is more than 2, so the text
                        // is cut to index + 3, "12.34", and the cursor is moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            mBuyAmount.setText(s);
                            mBuyAmount.setSelection(s.length());
                        }
                    }
                    if(s.toString().trim().substring(0).equals(".")){
                        s = "0" + s;
                        mBuyAmount.setText(s);
                        mBuyAmount.setSelection(4);
                    }
                    // A leading 0 followed by anything other than a point is cut back to "0", so
                    // "05" becomes "0", while "0.5" goes on to the preview.
                    if(s.toString().startsWith("0")
                            &&s.toString().trim().length()>1){
                        if(!s.toString().substring(1, 2).equals(".")){
                            mBuyAmount.setText(s.subSequence(0, 1));
                            mBuyAmount.setSelection(1);
                        }else{
                            //实时计算金额 兑换 K金重
                            String amount = mBuyAmount.getText().toString();
                            String goldPrice = tvGoldPrice.getText().toString();//实时金价
                            if(goldPrice !=null && !("".equals(goldPrice))){
                                if(TextUtils.isEmpty(amount)){
                                    mPreAmountK.setText("0.00克");
                                }else{
                                    // The preview uses the same 4-place half-even division as the
                                    // buy button, so it shows the grams that an order by amount
                                    // would send at this price.
                                    BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice),4, BigDecimal.ROUND_HALF_EVEN);
                                    mPreAmountK.setText(comAmountk+"克");
                                }
                            }else{
                                //网络异常，基准金价获取失败
                                Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        //实时计算金额 兑换 K金重
                        String amount = mBuyAmount.getText().toString();
                        String goldPrice = tvGoldPrice.getText().toString();//实时金价
                        // Without a fetched price the previous preview text stays, and a toast is
                        // shown instead.
                        if(goldPrice !=null && !("".equals(goldPrice))){
                            // Clearing the field ends up here and resets the preview to zero
                            // grams.
                            if(TextUtils.isEmpty(amount)){
                                mPreAmountK.setText("0.00克");
                            }else{
                                BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice),4, BigDecimal.ROUND_HALF_EVEN);
                                mPreAmountK.setText(comAmountk+"克");
                            }
                        }else{
                            //网络异常，基准金价获取失败
                            Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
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
        //实时计算 K金重 兑换 金额事件
        kBuyAmountK.addTextChangedListener(new TextWatcher() {
            // This follows the same rules as the amount watcher, but allows 4 decimals, and its
            // preview multiplies by the price and rounds to 2 places, as the buy button does for
            // orders by weight.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(kBuyAmountK.getText().toString().equals(".")){
                    kBuyAmountK.setText("0");
                }else{
                    //小数点之后只能输入4位小数
                    if(s.toString().contains(".")){
                        // For example, "1.23456" gives 7 - 1 - 1 = 5, which is more than 4, so it
                        // is cut to index + 5, "1.2345".
                        if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 5);
                            kBuyAmountK.setText(s);
                            kBuyAmountK.setSelection(s.length());
                        }
                    }
                    if(s.toString().trim().substring(0).equals(".")){
                        s = "0" + s;
                        kBuyAmountK.setText(s);
                        kBuyAmountK.setSelection(4);
                    }
                    // "07" is cut back to "0", while "0.25" goes on to the preview, which at
                    // 280.50 shows 70.13 (70.125 rounded half-even).
                    if(s.toString().startsWith("0")
                            &&s.toString().trim().length()>1){
                        if(!s.toString().substring(1, 2).equals(".")){
                            kBuyAmountK.setText(s.subSequence(0, 1));
                            kBuyAmountK.setSelection(1);
                        }else{
                            //实时计算 K金重 兑换 金额
                            String amount = kBuyAmountK.getText().toString();
                            String goldPrice = tvGoldPrice.getText().toString();//实时金价
                            if(goldPrice !=null && !("".equals(goldPrice))){
                                if(TextUtils.isEmpty(amount)){
                                    kPreBuyAmount.setText("0.00元");
                                }else{
                                    BigDecimal comAmount = new BigDecimal(amount).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1),2, BigDecimal.ROUND_HALF_EVEN);
                                    kPreBuyAmount.setText(comAmount+"元");
                                }
                            }else{
                                //网络异常，基准金价获取失败
                                Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }else{
                        //实时计算 K金重 兑换 金额
                        String amount = kBuyAmountK.getText().toString();
                        String goldPrice = tvGoldPrice.getText().toString();//实时金价
                        if(goldPrice !=null && !("".equals(goldPrice))){
                            if(TextUtils.isEmpty(amount)){
                                kPreBuyAmount.setText("0.00元");
                            }else{
                                BigDecimal comAmount = new BigDecimal(amount).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1),2, BigDecimal.ROUND_HALF_EVEN);
                                kPreBuyAmount.setText(comAmount+"元");
                            }
                        }else{
                            //网络异常，基准金价获取失败
                            Toast.makeText(Main.Maininstance,"网络不给力", Toast.LENGTH_SHORT).show();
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
        //返回事件
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish() ends the activity, and onDestroy then stops the price polling.
                finish();
            }
        });
        //活期K金积分明细
        tvPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The journal screen opens on top of this one; polling stops only in onDestroy, so
                // it keeps running while this screen is in the back stack.
                Intent intent = new Intent(context, MyCurrentJournalActivity.class);
                startActivity(intent);
            }
        });
    }

    //定时任务 轮询获取基准金价
    class MyTask extends AsyncTask<String, Integer, String> {

        /**
         * When no network is reported, null is returned without a fetch, so onPostExecute shows
         * the same toast for no network as for an empty or null price.
         */
        @Override
        protected String doInBackground(String... arg0) {
            //1.判断网络是否可用
            boolean f = HttpRequestUtil.isNetworkAvailable(context);
            String rgoldPrice = null;
            if(f){
                //2.获取实时基准金价
                rgoldPrice = HttpRequestUtil.getRealGoldPrice();
            }

            return rgoldPrice;
        }

        @Override
        protected void onPostExecute(String rgoldPrice) {

            //隐藏加载框
            dialogLoading.hide();
            //1.判断是否获取到实时基础金价 若为空 提示客户网络异常
            if(rgoldPrice ==null || "".equals(rgoldPrice)){
                //网络异常，基准金价获取失败
                Toast.makeText(Main.Maininstance,"网络不给力",Toast.LENGTH_SHORT).show();
            }else{
                // Only a non-empty result replaces the label, so after a failed poll the last
                // price stays and the buy button and previews keep using it.
                tvGoldPrice.setText(rgoldPrice);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    //异步任务 创建订单
    class OrderTask extends AsyncTask<Map<String,String>, Void, JSONObject> {

        /**
         * Acts on the response's state string: "1" opens PayCurrentActivity with the order and
         * balance text from the response, "302" asks for a trade password, "3" and "4" ask for
         * identity verification, and any other state shows the server's error text.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            super.onPostExecute(jsonObj);
            //隐藏加载框
            dialogLoading.hide();
            try {
                // JSONObject.get throws JSONException for a missing key rather than returning
                // null, so a response without "state" reaches the catch and gets the same failure
                // toast as a null response.
                if(jsonObj !=null && jsonObj.get("state")!=null){
                    String state = jsonObj.getString("state");
                    if("1".equals(state)){
                        //创建订单成功，此处为支付环节
                        String gjbOrderCurrent = jsonObj.getString("gjbOrderCurrent");//订单
                        String bankbookBalance = jsonObj.getString("bankbookBalanceMoney");//可用余额
                        Intent intent = new Intent(context,PayCurrentActivity.class);
                        // PayCurrentActivity receives both values as strings under "currentOrder"
                        // and "bankbookBalance".
                        intent.putExtra("currentOrder",gjbOrderCurrent);
                        intent.putExtra("bankbookBalance",bankbookBalance);
                        startActivity(intent);
                    }else if("302".equals(state)){
                        //还未设置密码支付 用户未完成交易密码设置
                        toSetPayPwd();
                    }else if("3".equals(state)){
                        //该用户未完成实名认证
                        toAuthuser();
                    }else if("4".equals(state)){
                        //该用户未完成实名认证
                        toAuthuser();
                    }else{
                        // A response without an "error" key also throws here and ends in the
                        // catch, which shows the generic failure toast.
                        if(jsonObj.get("error") !=null){
                            Toast.makeText(context,jsonObj.getString("error"),Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(context,"订单创建失败!",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context,"订单创建失败!",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {

            // Only the first map is used, and the buy button passes a single map.
            Map<String,String> paramMap = params[0];
            // If postHandle returns null, onPostExecute shows the order-failed toast.
            JSONObject jsonObj=HttpRequestUtil.postHandle(paramMap);

            return jsonObj;
        }
    }

    // Stops the price polling, so no poll runs once the screen is gone.
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(task);
        super.onDestroy();
    }

    //解析产品上架数
    private void initTask(JSONObject jsonObj, boolean pay_state, int buyButton) {
        try {
            Integer.parseInt(jsonObj.getString("productNumber"));//产品上架数
        } catch (JSONException e) {
            e.getStackTrace();
        }
    }
    //还未设置密码支付 用户未完成交易密码设置
    public void toSetPayPwd(){
        // Shows a dialog with one button, and only that button leads on to SetPayPwdActivity;
        // closing the dialog another way leaves this screen open.
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        // finish() closes this screen, so going back after
        // setting the password does not return to it.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context,SetPayPwdActivity.class);
                //跳转到 将要进行交易密码设置页面
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }
    //该用户未完成实名认证
    public void toAuthuser(){
        // Follows the same pattern as toSetPayPwd but opens AuthuserActivity2016_10; order states
        // "3" and "4" both lead here.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        // finish() removes this screen from the back stack before
        // verification opens.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //点击确定实名认证后 跳转到实名认证页面
                Intent intent = new Intent(context,AuthuserActivity2016_10.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }
}
