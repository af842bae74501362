/*
 * Lets a logged-in user buy a gold product either by money amount or by weight in grams, each on
 * its own tab. onCreate parses the product JSON passed in the intent, builds the two tabs, wires
 * the listeners and starts GetTreasureTask, whose reply fills the product labels and the gold
 * price. That price TextView is the shared source for both live previews and for the buy button,
 * and all of them stop with a toast while it is empty. On purchase the entry is validated,
 * converted to the other unit at that price and posted by OrderTask, whose reply state decides
 * between the payment screen and one of two prompt dialogs.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.android.percent.support.PercentRelativeLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.Main;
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

public class BuyTreasureActivity extends KBaseActivity {
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.pro_product_name)
    TextView proProductName;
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
    @Bind(R.id.treasure_productNmae)
    TextView treasureProductNmae;
    @Bind(R.id.treasure_productValidity)
    TextView treasureProductValidity;
    @Bind(R.id.treasure_productEarnings)
    TextView treasureProductEarnings;
    @Bind(R.id.productEarnings)
    TextView productEarnings;
    @Bind(R.id.treasure_product_minimum)
    TextView treasureProductMinimum;
    @Bind(R.id.pro_buybtn)
    Button proBuyBtn;
    @Bind(android.R.id.tabs)
    TabWidget tabs;
    @Bind(R.id.linearLayout_byAmount)
    PercentRelativeLayout linearLayoutByAmount;//可在tab页下直接引用id
    @Bind(R.id.linearLayout_byAmountk)
    PercentRelativeLayout linearLayoutByAmountk;
    @Bind(android.R.id.tabcontent) //可代替findViewById实现
    FrameLayout tabcontent;
    @Bind(R.id.tabHost)
    TabHost tabHost;

    /**
     * Tab label buttons taken from the two inflated indicator views; setTabSelected draws the
     * underline on one and clears it from the other.
     */
    private Button btn1;
    private Button btn2;
    private String couponMinAmount;
    private String couponId = "";

    /**
     * Raw JSON text of the product from the "treasureProduct" intent extra; its "id" is the key
     * sent to GetTreasureTask.
     */
    private String treasureProduct;
    /**
     * Set by initView from the fetched product, so it is null until GetTreasureTask has succeeded;
     * sent as proId with the order.
     */
    private String treasureProductId;
    /**
     * "1" while the amount tab is active and "2" for the gram tab, so the default matches the
     * first tab. The buy button reads it to pick which field to validate and sends it as buy_type.
     */
    private String buyType = "1";

    String token;
    String userId;

    private Handler handler = new Handler();

    /**
     * First holds the parsed intent extra, then is replaced by initView with the product from the
     * server; the buy button reads its "minimum" value.
     */
    JSONObject productDetailJson = null;

    /**
     * Gram figure from the last amount-to-gram preview. It is written only when a non-empty amount
     * is converted, so it keeps its initial "5" until then.
     */
    protected String Kamount = "5";

    /**
     * Created anew on each buy attempt and hidden by OrderTask when the reply arrives.
     */
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_treasure);

        // isLogin() reads userId and token again, so a login finished later on another screen
        // counts for this activity.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        treasureProduct = super.getIntent().getStringExtra("treasureProduct");
        // Binding has to follow setContentView, since the generated binder looks each view up in
        // the inflated layout. It has to precede tabHost.setup(), which needs the bound tabHost.
        ButterKnife.bind(this);
        tabHost.setup();
        initTabView("按金额购买", "按克重购买");
        viewOnClick();


        try {
            productDetailJson = new JSONObject(treasureProduct);
            // Only the id is taken from the extra here; the full product and the current gold
            // price come back from the server and are applied in GetTreasureTask.onPostExecute.
            new BuyTreasureActivity.GetTreasureTask().execute(productDetailJson.getString("id"));
        } catch (JSONException e) {
            e.getStackTrace();
        }

    }

    // 购买 按克、按金额
    private void initTabView(String a, String b) {
        // Builds two tabs, by amount and by grams, each with a label inflated from the same
        // indicator layout and content from one of the two bound PercentRelativeLayouts, then
        // styles the first as selected.
        tabHost.setup();

        View v1 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab, null);
        btn1 = (Button) v1.findViewById(R.id.tab_label);
        btn1.setText(a);
        tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.linearLayout_byAmount).setIndicator(v1));

        View v2 = LayoutInflater.from(this).inflate(R.layout.login_reg_tab, null);
        btn2 = (Button) v2.findViewById(R.id.tab_label);
        btn2.setText(b);
        tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.linearLayout_byAmountk).setIndicator(v2));

        // initTabHost resets both labels to the unselected style and shows the first tab. The
        // reset has to come before the first label gets the selected size and colour, or it would
        // overwrite them.
        initTabHost();

        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(253, 176, 64));
        setTabSelected(btn1, 1);
        // Both click handlers follow the same order: reset both labels, underline the clicked one,
        // switch tab, recolour its label and record buyType. Because initTabHost also switches to
        // tab 0, the gram handler's setCurrentTab(1) must come after it.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabHost();
                setTabSelected((Button) v.findViewById(R.id.tab_label), 1);
                tabHost.setCurrentTab(0);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
                tv.setTextSize(16);
                tv.setTextColor(Color.rgb(253, 176, 64));
                buyType = "1";
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTabHost();
                setTabSelected((Button) v.findViewById(R.id.tab_label), 2);
                tabHost.setCurrentTab(1);
                Button tv = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
                tv.setTextSize(16);
                tv.setTextColor(Color.rgb(253, 176, 64));
                buyType = "2";
            }
        });
    }

    /**
     * Shows the first tab and gives both labels the bundled font, size 16 and the unselected grey;
     * callers then restyle the one they select. The font is loaded from assets on every call.
     */
    private void initTabHost() {

        tabHost.setCurrentTab(0);
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/GOTHICB.TTF");//字体文件放在assets目录的font目录下
        Button tv = (Button) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tab_label);
        tv.setTypeface(tf);
        tv.setTextSize(16);
        tv.setTextColor(Color.rgb(50, 50, 50));

        Button tv01 = (Button) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_label);
        tv01.setTypeface(tf);
        tv01.setTextSize(16);
        tv01.setTextColor(Color.rgb(50, 50, 50));

    }

    /**
     * Re-parses the product JSON from the server and fills the name, validity, yearly earnings and
     * minimum labels.
     */
    private void initView(String treasureProduct) {
        try {
            productDetailJson = new JSONObject(treasureProduct);
            treasureProductId = productDetailJson.getString("id");

            proProductName.setText(productDetailJson.getString("productName") + "买入");
            treasureProductNmae.setText(productDetailJson.getString("productName"));
            // timeUnit picks the suffix for productValidity, for example "30" with "D" shows 30天;
            // any other unit leaves the validity label as it was.
            if ("D".equals(productDetailJson.getString("timeUnit"))) {//时间单位，D:按天；M:按月；Y:按年
                treasureProductValidity.setText(productDetailJson.getString("productValidity") + "天");
            } else if ("M".equals(productDetailJson.getString("timeUnit"))) {
                treasureProductValidity.setText(productDetailJson.getString("productValidity") + "月");
            } else if ("Y".equals(productDetailJson.getString("timeUnit"))) {
                treasureProductValidity.setText(productDetailJson.getString("productValidity") + "年");
            }

            // Both texts embed productEarnings as a percent figure, e.g. "4.5" gives "4.5%年化收益 +
            // 金价上涨部分50%收益".
            productEarnings.setText("本月收益=买入金价*黄金克重*" + productDetailJson.getString("productEarnings") + "%÷12月。成功买入的第2个自然日开始计算收益。");

            treasureProductEarnings.setText(productDetailJson.getString("productEarnings") + "%年化收益 + 金价上涨部分50%收益");
            treasureProductMinimum.setText(productDetailJson.getString("minimum") + "克起购");

            if (userId == null || "".equals(userId)) {
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("method", "/appCouponController.do?queryCouponByProId");
                params.put("userId", userId);
                params.put("token", token);
                params.put("proType", "C");
                params.put("proId", treasureProductId);
            }
        } catch (JSONException e) {

        }

    }

    // 判断是否登录
    private boolean isLogin() {
        // Opens the login screen and returns false when no user is logged in.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        if (userId == null || "".equals(userId)) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    // 立即购买
    private void viewOnClick() {

        // Runs the purchase. After the login check it needs a loaded gold price, validates the
        // field of the active tab, converts it to the other unit at that price, checks the product
        // minimum in grams and posts the order. A failed check ends with a toast and no request.
        proBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin has already opened the login screen when it returns false, so the click
                // does nothing more.
                if (isLogin()) {
                    String amount = "";
                    String amountk = "";
                    String goldPrice = tvGoldPrice.getText().toString();
                    // 请求网络的时候，网络有时候比较慢所以加了判断是否为空
                    if (goldPrice != null && !"".equals(goldPrice)) {
                        if ("1".equals(buyType)) {
                            amount = mBuyAmount.getText().toString();
                            // 判断输入金额是否正确
                            if (amount == null || "".equals(amount)) {
                                Toast.makeText(context, "请填写购买金额!", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!InputCheckUtil.isAmount(amount)) { /* 请输入正确的金额 */
                                Toast.makeText(context, "请填写正确的金额!", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                try {
                                    // The minimum is compared with the grams the amount buys at the
                                    // shown price, as computed below.
                                    if (new BigDecimal(amount).divide(new BigDecimal(goldPrice), 4, BigDecimal.ROUND_HALF_EVEN).doubleValue() < Double.parseDouble(productDetailJson.getString("minimum"))) {
                                        // Reached when, say, 1000 at a price of 250 gives 4.0000 g
                                        // against a minimum of "5"; the toast shows the minimum as
                                        // the server sent it.
                                        Toast.makeText(context, "购买克重不能小于" + productDetailJson.getString("minimum") + "克!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.getStackTrace();
                                }
                            }
                            // 购买金额转换成克重
                            BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice), 4, BigDecimal.ROUND_HALF_EVEN);
                            // Example: "1000" at "250" gives 4.0000, while "1000" at "270.50"
                            // gives 3.6969 after HALF_EVEN rounding to four places; this string is
                            // sent as amountk.
                            amountk = comAmountk.toString();
                        }
                        if ("2".equals(buyType)) {
                            // In gram mode amountk is the text as typed and amount is derived from
                            // it below.
                            amountk = kBuyAmountK.getText().toString();
                            // 判断输入克重是否正确
                            if (amountk == null || "".equals(amountk)) {
                                Toast.makeText(context, "请填写购买克重!", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (!InputCheckUtil.isAmountK(amountk)) { /* 请输入正确的克重 */
                                Toast.makeText(context, "请填写正确的克重!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 购买克重转换成金额
                            BigDecimal comAmount = new BigDecimal(amountk).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN);
                            // Dividing by 1 only sets the scale to two places with HALF_EVEN
                            // rounding: 1.2345 g at 270.50 is 333.93225, sent as "333.93".
                            amount = comAmount.toString();

                            try {
                                // Here the minimum is compared with the grams as typed, so no
                                // conversion is involved.
                                if (Double.parseDouble(amountk) < Double.parseDouble(productDetailJson.getString("minimum"))) {
                                    Toast.makeText(context, "购买克重不能小于" + productDetailJson.getString("minimum") + "克!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.getStackTrace();
                            }
                        }

                        // The loading dialog stays up until OrderTask.onPostExecute hides it.
                        dialogLoading = new HkDialogLoading(BuyTreasureActivity.this);
                        dialogLoading.show();

                        //设置变量
                        Map<String, String> params = new HashMap<>();
                        // Both amount and amountk are sent, one typed and one derived, and
                        // buy_type tells the server which one the user entered.
                        params.put("method", "/webTreasureGoldController.do?doyyzbGlod");
                        params.put("userId", userId);
                        params.put("token", token);
                        params.put("amount", amount);
                        params.put("amountk", amountk);
                        params.put("proId", treasureProductId);
                        params.put("buy_type", buyType);

                        // 调用异步请求方法
                        OrderTask orderTask = new OrderTask();
                        orderTask.execute(params);
                    } else {
                        Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // 监听按金额购买输入框内容变化
        mBuyAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps the amount field to two decimals without superfluous leading zeros and
            // refreshes the gram preview. Calling setText here fires this listener again with the
            // corrected text, and that nested call is what refreshes the preview for it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 内容初始化为0
                if (mBuyAmount.getText().toString().equals(".")) {
                    // A lone "." becomes "0"; the nested call then sees "0" and previews it as
                    // 0.0000克.
                    mBuyAmount.setText("0");
                } else {
                    if (s.toString().contains(".")) {
                        // Cuts anything past two decimals. For "12.345" the dot is at index 2 and
                        // 6 - 1 - 2 = 3 digits follow, so the text becomes "12.34" and the cursor
                        // moves to its end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            mBuyAmount.setText(s);
                            mBuyAmount.setSelection(s.length());
                        }
                    }

                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        mBuyAmount.setText(s);
                        mBuyAmount.setSelection(4);
                    }

                    // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                    // "0.5" goes on to the preview.
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            mBuyAmount.setText(s.subSequence(0, 1));
                            mBuyAmount.setSelection(1);
                        } else {
                            String amount = mBuyAmount.getText().toString();
                            String goldPrice = tvGoldPrice.getText().toString();
                            if (goldPrice != null && !"".equals(goldPrice)) {
                                // 输入为空时显示0.00克
                                if (TextUtils.isEmpty(amount)) {
                                    mPreAmountK.setText("0.00克");
                                } else {
                                    // 金额转换成克重
                                    BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice), 4, BigDecimal.ROUND_HALF_EVEN);
                                    // Same conversion as the buy button, e.g. "0.5" at a price of
                                    // 250 shows 0.0020克 and stores that figure in Kamount.
                                    mPreAmountK.setText(comAmountk + "克");
                                    Kamount = comAmountk.toString();
                                }
                            } else {
                                Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String amount = mBuyAmount.getText().toString();
                        String goldPrice = tvGoldPrice.getText().toString();
                        if (goldPrice != null && !"".equals(goldPrice)) {
                            // 输入为空时显示0.00克
                            if (TextUtils.isEmpty(amount)) {
                                mPreAmountK.setText("0.00克");
                            } else {
                                // 金额转换成克重
                                BigDecimal comAmountk = new BigDecimal(amount).divide(new BigDecimal(goldPrice), 4, BigDecimal.ROUND_HALF_EVEN);
                                mPreAmountK.setText(comAmountk + "克");
                                Kamount = comAmountk.toString();
                            }

                        } else {
                            // Without a loaded price each keystroke shows this toast instead of a
                            // preview.
                            Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 监听按克重购买输入框内容变化
        kBuyAmountK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Mirrors the amount watcher for grams, allowing four decimals and previewing the
            // money amount at the current price.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 内容初始化为0
                if (kBuyAmountK.getText().toString().equals(".")) {
                    kBuyAmountK.setText("0");
                } else {
                    if (s.toString().contains(".")) {
                        // Example: "1.23456" has five digits after the dot at index 1, so it
                        // becomes "1.2345".
                        if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                            kBuyAmountK.setText(s);
                            kBuyAmountK.setSelection(s.length());
                        }
                    }
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        kBuyAmountK.setText(s);
                        kBuyAmountK.setSelection(4);
                    }

                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            kBuyAmountK.setText(s.subSequence(0, 1));
                            kBuyAmountK.setSelection(1);
                        } else {
                            String amount = kBuyAmountK.getText().toString();
                            String goldPrice = tvGoldPrice.getText().toString();
                            if (goldPrice != null && !"".equals(goldPrice)) {
                                // 输入为空时显示0.00元
                                if (TextUtils.isEmpty(amount)) {
                                    kPreBuyAmount.setText("0.00元");
                                } else {
                                    // 克重转换成金额
                                    BigDecimal comAmount = new BigDecimal(amount).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN);
                                    // Example: "2.5" at 280.00 multiplies to 700.000 and is shown
                                    // as 700.00元.
                                    kPreBuyAmount.setText(comAmount + "元");
                                }
                            } else {
                                Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String amount = kBuyAmountK.getText().toString();
                        String goldPrice = tvGoldPrice.getText().toString();
                        if (goldPrice != null && !"".equals(goldPrice)) {
                            // 输入为空时显示0.00元
                            if (TextUtils.isEmpty(amount)) {
                                kPreBuyAmount.setText("0.00元");
                            } else {
                                // 克重转换成金额
                                BigDecimal comAmount = new BigDecimal(amount).multiply(new BigDecimal(goldPrice)).divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_EVEN);
                                kPreBuyAmount.setText(comAmount + "元");
                            }

                        } else {
                            Toast.makeText(Main.Maininstance, "网络不给力", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //返回上一界面
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Underlines the given tab label with the indicator drawable, sized to half of the first value
     * from DensityUtils.getScreenSize and 3 dp converted to pixels, then clears the other label's
     * underline. num 1 clears btn2; any other value clears btn1.
     */
    private void setTabSelected(Button currentBtn, int num) {
        Drawable dra = ResourceReader.readDrawable(this, R.drawable.shape_tab_indicator);
        int[] size = DensityUtils.getScreenSize(this);
        dra.setBounds(0, 0, size[0] / 2, DensityUtils.dipTopx(this, 3.0F));
        currentBtn.setSelected(true);
        currentBtn.setCompoundDrawables(null, null, null, dra);
        if (num == 1) {
            btn2.setCompoundDrawables(null, null, null, null);
        }else {
            btn1.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Posts the order map on a background thread and handles the reply on the UI thread; only the
     * first map passed to execute is sent.
     */
    class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                dialogLoading.hide();
                if (json != null) {
                    // State "1" opens PayTreasureActivity with the returned orderId, "302" leads
                    // to toSetPayPwd, and "3" or "4" lead to toAuthuser; otherwise the server's
                    // error text is shown. org.json's get throws when a key is absent, so a reply
                    // without state lands in the catch and shows the generic failure toast.
                    if (json.get("state") != null && "1".equals(json.getString("state"))) {
                        Intent intent = new Intent(context, PayTreasureActivity.class);
                        intent.putExtra("treasureOrderId", json.getString("orderId"));
                        startActivity(intent);
                        dialogLoading.hide();
                    } else if (json.get("state") != null && "302".equals(json.getString("state"))) {
                        toSetPayPwd();
                    } else if (json.get("state") != null && "3".equals(json.getString("state"))) {
                        toAuthuser();
                    } else if (json.get("state") != null && "4".equals(json.getString("state"))) {
                        toAuthuser();
                    } else if (json.get("error") != null) {
                        Toast.makeText(context, json.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            Map<String, String> paramsMap = params[0];
            JSONObject json = HttpRequestUtil.postHandle(paramsMap);
            return json;
        }
    }

    /**
     * Fetches the product and the current gold price by product id; user id and token go along
     * with the request.
     */
    class GetTreasureTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // A null reply leaves the screen without product or price, and every later price
                // check then shows the network toast.
                if (json != null) {
                    if (json.get("state") != null && "1".equals(json.getString("state"))) {
                        // initView runs before the price is set, so the buy button and the
                        // watchers, which wait for a non-empty price, act only once the product
                        // fields are filled.
                        initView(json.getString("treasuregold"));
                        tvGoldPrice.setText(json.getString("goldprice"));
                    } else {
                        Toast.makeText(BuyTreasureActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
            }
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "/webTreasureGoldController.do?toAjaxyyzbGlod");
            params.put("proId", strings[0]);
            params.put("dataType", "4");
            params.put("userId", userId);
            params.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(params);
            return jsonObject;
        }
    }

    /**
     * 设置支付密码提示框
     */
    public void toSetPayPwd() {
        // Shows a one-button dialog; confirming opens SetPayPwdActivity and finishes this screen
        // rather than leaving it under the new one.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();  //注意，要想弹出个提示框，这个必须得有
    }

    /**
     * 实名验证提示框
     */
    public void toAuthuser() {
        // Same dialog shape as toSetPayPwd, leading to AuthuserActivity2016_10; OrderTask uses it
        // for both state "3" and state "4".
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();  //注意，要想弹出个提示框，这个必须得有
    }

}
