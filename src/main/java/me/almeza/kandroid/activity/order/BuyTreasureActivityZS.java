/*
 * Shows one treasure product and lets a logged-in user pick an amount, style and color before
 * placing an order. onCreate reads the product JSON from the intent extra, binds the views and
 * starts GetTreasureTask, whose result fills the text views through initView and builds the three
 * option rows through initTreasureAttr. The fields amount, productType and productColor hold the
 * current picks. Clicking a money tile rebuilds the style and color rows for that entry through
 * initmoneyLayout, and initStyle_ColorLayout marks the picked tile in each row. The buy button
 * checks login and the picks, then OrderTask posts the order and routes by the returned state to
 * payment, pay-password setup or identity verification.
 */
package me.almeza.kandroid.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.AsyncImageLoader;
import me.almeza.kandroid.util.DensityUtils;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.ResourceReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyTreasureActivityZS extends KBaseActivity {

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.pro_product_name)
    TextView proProductName;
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
    @Bind(R.id.treasure_buy_zs_productName)
    TextView treasureBuyZsProductName;
    @Bind(R.id.treasure_buy_zs_money_layout)
    LinearLayout treasureBuyZsMoneyLayout;
    @Bind(R.id.treasure_buy_zs_style_layout)
    LinearLayout treasureBuyZsStyleLayout;
    @Bind(R.id.treasure_buy_zs_color_layout)
    LinearLayout treasureBuyZsColorLayout;
    @Bind(R.id.pro_buybtn)
    Button proBuyBtn;

    LayoutInflater inflater;
    String userId;
    String token;

    private String treasureProduct;
    private String treasureProductId;

    private String couponId = "";
    private String buyType = "1";
    private HkDialogLoading dialogLoading;
    private Handler handler = new Handler();
    /**
     * Replaced by initView with the server's copy of the product, so after loading it no longer
     * holds the intent extra.
     */
    JSONObject productDetailJson = null;
    private Button btn1,btn2;

    protected String Kamount = "5";
    private JSONArray listJsonArr = null;
    private String couponMinAmount;

    /**
     * Parallel arrays, one slot per option entry. Index i of money, style and color all come from
     * the same list object, which lets a money index pick its own style and color strings.
     */
    String[] money = null;
    String[] style = null;
    String[] color = null;

    String moneySelect = "";
    String styleSelect = "";
    String colorSelect = "";

    private AsyncImageLoader asyImg = new AsyncImageLoader();
    String proId = "";
    /**
     * Current picks sent with the order. Each stays empty until the option list loads, which the
     * buy button relies on.
     */
    String amount = "";
    String productType = "";
    String productColor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the views it looks up exist only
        // after the layout is set. viewOnClick must follow bind, because it sets listeners on the
        // bound fields.
        setContentView(R.layout.activity_buy_treasure_zs);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        treasureProduct = super.getIntent().getStringExtra("treasureProduct");
        ButterKnife.bind(this);
        viewOnClick();

        try {
            productDetailJson = new JSONObject(treasureProduct);
            proId = productDetailJson.getString("id");
            // The task's onPostExecute runs on the UI thread after onCreate returns, so
            // dialogLoading, created below, is already set when the task hides it. If the extra is
            // not valid JSON, no request is sent.
            new BuyTreasureActivityZS.GetTreasureTask().execute(productDetailJson.getString("id"));
        } catch (JSONException e) {
            e.getStackTrace();
        }

        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Expects a JSON array whose objects carry linesMoney, productsStyle and productsColor.
     * productsStyle is a comma list of name-image pairs, for example "Gold-a.png,Silver-b.png"
     * gives two tiles labelled Gold and Silver with images a.png and b.png. productsColor is a
     * plain comma list.
     */
    protected void initTreasureAttr(String list) {
        try {
            listJsonArr = new JSONArray(list);
            money = new String[listJsonArr.length()];
            style = new String[listJsonArr.length()];
            color = new String[listJsonArr.length()];

            for (int i = 0; i < listJsonArr.length(); i++) {
                money[i] = listJsonArr.getJSONObject(i).getString("linesMoney");
                style[i] = listJsonArr.getJSONObject(i).getString("productsStyle");
                color[i] = listJsonArr.getJSONObject(i).getString("productsColor");
            }

            // Reading index 0 throws on an empty list, which the catch below turns into an early
            // return.
            moneySelect = money[0];
            styleSelect = style[0];
            colorSelect = color[0];


            // Each tile has weight 1, so with a sum of 4.5 a tile takes 1/4.5 of the row width.
            // Three tiles fill two thirds of the row; five tiles overflow the width.
            treasureBuyZsMoneyLayout.setWeightSum(4.5f);
            treasureBuyZsStyleLayout.setWeightSum(4.5f);
            treasureBuyZsColorLayout.setWeightSum(4.5f);

            //金额
            for (int i = 0; i < money.length; i++) {
                // Copied into a final local so each click listener keeps its own entry index.
                final int index = i;
                View viewMoney = View.inflate(this, R.layout.treasure_buy_zs_money_item, null);
                TextView txt = (TextView) viewMoney.findViewById(R.id.money_item);
                txt.setText(money[i] + "万");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(10, 20, 10, 20);
                viewMoney.setLayoutParams(params);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(2, Color.GRAY);
                viewMoney.setBackgroundDrawable(drawable);

                viewMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the amount, then initmoneyLayout rebuilds the style and color
                        // rows from the same entry and resets productType and productColor to that
                        // entry's first style and color.
                        amount = money[index];
                        initStyle_ColorLayout(treasureBuyZsMoneyLayout, v);
                        initmoneyLayout(index);
                    }
                });
                treasureBuyZsMoneyLayout.addView(viewMoney);
            }
            amount = money[0];

            //类型
            String[] arrStle = style[0].split(",");
            for (int i = 0; i < arrStle.length; i++) {
                View viewMoney = View.inflate(this, R.layout.treasure_buy_zs_style_item, null);
                //type-icon
                ImageView imgStyle = (ImageView) viewMoney.findViewById(R.id.style_item);
                TextView txt = (TextView) viewMoney.findViewById(R.id.money_item);
                txt.setText(arrStle[i].split("-")[0]);
                // Every style entry needs a "-"; without one, split("-")[1] throws and the catch
                // ends the whole setup.
                asyImg.LoadImage(arrStle[i].split("-")[1], imgStyle);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(10, 20, 10, 20);
                viewMoney.setLayoutParams(params);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(2, Color.GRAY);
                viewMoney.setBackgroundDrawable(drawable);
                treasureBuyZsStyleLayout.addView(viewMoney);
                viewMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tile's own label is read back, so productType matches the text
                        // before the "-" of the chosen entry.
                        productType = ((TextView) v.findViewById(R.id.money_item)).getText().toString();
                        initStyle_ColorLayout(treasureBuyZsStyleLayout, v);
                    }
                });
            }

            //颜色
            String[] arrColor = color[0].split(",");
            for (int i = 0; i < arrColor.length; i++) {
                View viewMoney = View.inflate(this, R.layout.treasure_buy_zs_money_item, null);
                TextView txt = (TextView) viewMoney.findViewById(R.id.money_item);
                txt.setText(arrColor[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(10, 20, 10, 20);
                viewMoney.setLayoutParams(params);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(2, Color.GRAY);
                viewMoney.setBackgroundDrawable(drawable);
                treasureBuyZsColorLayout.addView(viewMoney);
                viewMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        productColor = ((TextView) v.findViewById(R.id.money_item)).getText().toString();
                        initStyle_ColorLayout(treasureBuyZsColorLayout, v);
                    }
                });
            }
        } catch (Exception e) {
            e.getStackTrace();
            // An empty or unreadable list leaves the rows empty; there is no first entry to show.
            return;
        }
        // Selects entry 0 as if its money tile were clicked. This also rebuilds the style and
        // color rows and sets productType and productColor, which the buy button checks.
        initmoneyLayout(0);
    }

    /**
     * Index must be a valid slot of the arrays filled by initTreasureAttr, since color[Index] and
     * style[Index] are read without bounds checks. For Index 1 it highlights the second money
     * tile, then replaces the color and style rows with entry 1's values and picks the first of
     * each.
     */
    protected void initmoneyLayout(int Index) {
        initStyle_ColorLayout(treasureBuyZsMoneyLayout, treasureBuyZsMoneyLayout.getChildAt(Index));
        // The old tiles are removed before new ones are added; otherwise the tiles from the
        // previous amount would stay in the row.
        treasureBuyZsColorLayout.removeAllViews();
        String[] arrColor = color[Index].split(",");
        for (int i = 0; i < arrColor.length; i++) {
            View viewMoney = View.inflate(this, R.layout.treasure_buy_zs_money_item, null);
            TextView txt = (TextView) viewMoney.findViewById(R.id.money_item);
            txt.setText(arrColor[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(10, 20, 10, 20);
            viewMoney.setLayoutParams(params);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(2, Color.GRAY);
            viewMoney.setBackgroundDrawable(drawable);
            treasureBuyZsColorLayout.addView(viewMoney);
            viewMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productColor = ((TextView) v.findViewById(R.id.money_item)).getText().toString();
                    initStyle_ColorLayout(treasureBuyZsColorLayout, v);
                }
            });
        }
        // Defaults the color to the first tile so the order always has a color after an amount is
        // chosen.
        productColor = arrColor[0];
        initStyle_ColorLayout(treasureBuyZsColorLayout, treasureBuyZsColorLayout.getChildAt(0));

        treasureBuyZsStyleLayout.removeAllViews();
        String[] arrStle = style[Index].split(",");
        for (int i = 0; i < arrStle.length; i++) {
            View viewMoney = View.inflate(this, R.layout.treasure_buy_zs_style_item, null);
            ImageView imgStyle = (ImageView) viewMoney.findViewById(R.id.style_item);
            asyImg.LoadImage(arrStle[i].split("-")[1], imgStyle);
            TextView txt = (TextView) viewMoney.findViewById(R.id.money_item);
            txt.setText(arrStle[i].split("-")[0]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(10, 20, 10, 20);
            viewMoney.setLayoutParams(params);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(2, Color.GRAY);
            viewMoney.setBackgroundDrawable(drawable);
            treasureBuyZsStyleLayout.addView(viewMoney);
            viewMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    productType = ((TextView) v.findViewById(R.id.money_item)).getText().toString();
                    initStyle_ColorLayout(treasureBuyZsStyleLayout, v);

                }
            });
        }
        // Only the name part before "-" is stored, the same text the style tile shows and its
        // click listener reads back.
        productType = arrStle[0].split("-")[0];
        initStyle_ColorLayout(treasureBuyZsStyleLayout, treasureBuyZsStyleLayout.getChildAt(0));
    }

    /**
     * Gives v a red 5-pixel border and a visible check icon, and every other child a gray 2-pixel
     * border with the icon hidden. Each child must contain an item_rb_icon view, or the cast call
     * fails on null. If v is null, for example from getChildAt with an index out of range, all
     * children are reset to gray.
     */
    protected void initStyle_ColorLayout(ViewGroup viewGroup, View v) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) != v) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(2, Color.GRAY);
                viewGroup.getChildAt(i).setBackgroundDrawable(drawable);
                ((ImageView) viewGroup.getChildAt(i).findViewById(R.id.item_rb_icon)).setVisibility(View.INVISIBLE);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(5, Color.RED);
                viewGroup.getChildAt(i).setBackgroundDrawable(drawable);
                ((ImageView) viewGroup.getChildAt(i).findViewById(R.id.item_rb_icon)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 将视图标记为选中
     *
     * @param view 被选中的视图
     */
    public void handleImageView(View view) {
        // Marks only this view and leaves its siblings unchanged. initStyle_ColorLayout is the
        // call that also clears the others.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(5, Color.RED);
        view.setBackgroundDrawable(drawable);
        ((ImageView) view.findViewById(R.id.item_rb_icon)).setVisibility(View.VISIBLE);
    }

    /*******初始化参数********/
    private void initView(String treasureProduct) {
        try {
            // Reads the product object from the detail response; treasureProductId set here is the
            // id sent with the order.
            productDetailJson = new JSONObject(treasureProduct);
            treasureProductId = productDetailJson.getString("id");
            proProductName.setText(productDetailJson.getString("productName") + "买入");

            treasureBuyZsProductName.setText(productDetailJson.getString("productName"));
            treasureProductNmae.setText(productDetailJson.getString("productName"));

            // D, M and Y add a day, month or year unit to the validity; any other unit leaves the
            // validity text as it was.
            if ("D".equals(productDetailJson.getString("timeUnit"))) {
                treasureProductValidity.setText(productDetailJson.getString("productValidity") + "天");
            } else if ("M".equals(productDetailJson.getString("timeUnit"))) {
                treasureProductValidity.setText(productDetailJson.getString("productValidity") + "月");
            } else if ("Y".equals(productDetailJson.getString("timeUnit"))) {
                treasureProductValidity.setText(productDetailJson.getString("productValidity") + "年");
            }
            // Monthly earnings are amount times the annual rate divided by 12. For a rate of 6 and
            // an amount of 10000 that is 10000 × 6% ÷ 12 = 50.
            productEarnings.setText("本月收益=买入金额*" + productDetailJson.getString("productEarnings") + "%÷12月。成功买入的第2个自然日开始计算收益，次月起发放到余额账户。");
            // Reads treasureProductValidity back, so it must run after the unit branch above has
            // set that text.
            treasureProductEarnings.setText(productDetailJson.getString("productEarnings") + "%年化收益 * " + treasureProductValidity.getText());
            treasureProductMinimum.setText(productDetailJson.getString("minimum") + "元起购");


            if (userId != null && !("".equals(userId))) {
                Map<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("method", "/appCouponController.do?queryCouponByProId");
                paramMap.put("userId", userId);
                paramMap.put("token", token);
                paramMap.put("proType", "C");
                paramMap.put("proId", treasureProductId);
            }

        } catch (JSONException e) {

        }
    }

    //判断登录
    private boolean isLogin() {
        // When no user id is set, this opens the login screen and returns false, so callers only
        // need to stop. Both are read again so a login finished meanwhile counts.
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        // Empty and null ids both count as logged out.
        if (userId != null && !("").equals(userId)) {
            return true;
        } else {
            Intent intent = new Intent(context, UserLoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    private void viewOnClick() {
        // Only the first missing pick is reported, checked in the order amount, style, color.
        proBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    // amount stays empty until the option list loads. This check therefore also
                    // blocks ordering while treasureProductId is still unset.
                    if (amount.equals("")) {
                        Toast.makeText(BuyTreasureActivityZS.this, "请选择购买金额", Toast.LENGTH_SHORT).show();
                    } else if (productType.equals("")) {
                        Toast.makeText(BuyTreasureActivityZS.this, "请选择购买款式", Toast.LENGTH_SHORT).show();
                    } else if (productColor.equals("")) {
                        Toast.makeText(BuyTreasureActivityZS.this, "请选择购买颜色", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new loading dialog replaces the field each time, and OrderTask hides
                        // whichever one the field holds when the response arrives.
                        dialogLoading = new HkDialogLoading(BuyTreasureActivityZS.this);
                        dialogLoading.show();
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("method", "/webTreasureGoldController.do?doyyzbGlod");
                        paramMap.put("userId", userId);
                        paramMap.put("token", token);
                        paramMap.put("amount", amount);
                        paramMap.put("productType", productType);
                        paramMap.put("productColor", productColor);
                        paramMap.put("amountk", "");
                        // dataType 4 and buy_type 1 are fixed values; GetTreasureTask sends the
                        // same dataType.
                        paramMap.put("dataType", "4");
                        paramMap.put("proId", treasureProductId);
                        paramMap.put("buy_type", "1");
                        OrderTask orderTask = new OrderTask();
                        orderTask.execute(paramMap);
                    }

                }
            }
        });

        //返回事件
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen only; no order state needs saving because nothing is sent
                // until the buy button passes its checks.
                finish();
            }
        });
    }

    /**
     * The indicator is half the screen wide and 3 dp tall. On a 1080-pixel-wide screen that is 540
     * pixels. The chosen button gets the indicator under it, and the other one is cleared:
     * indexNum 1 clears btn2, any other value clears btn1.
     */
    private void setTabSelected(Button btnSelected, int indexNum) {
        Drawable selectedDrawable = ResourceReader.readDrawable(this, R.drawable.shape_tab_indicator);
        int indicatorWidth = DensityUtils.getScreenSize(this)[0] / 2;
        int indicatorHeight = DensityUtils.dipTopx(this, 3);
        selectedDrawable.setBounds(0, 0, indicatorWidth, indicatorHeight);
        btnSelected.setSelected(true);


        btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);
        if (indexNum == 1) {
            btn2.setCompoundDrawables(null, null, null, null);
        } else {
            btn1.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Closing the dialog with its button opens the pay-password screen and finishes this activity,
     * so going back does not return to this purchase.
     */
    public void toSetPayPwd() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有设置交易密码，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, SetPayPwdActivity.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /**
     * Same flow as toSetPayPwd, but leads to the identity verification screen.
     */
    public void toAuthuser() {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("温馨提示：");
        alert.setMessage("您还没有完成实名认证，请立即前往!");
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                startActivity(intent);
                finish();
            }
        });
        alert.show();
    }

    /****************获取宝物详情*********************/
    class GetTreasureTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            // Hidden before parsing, so the dialog closes even when the response is null or
            // malformed.
            dialogLoading.hide();
            try {
                if (jsonStr != null) {
                    // org.json get throws when state is missing, so a response without it lands in
                    // the empty catch and shows nothing.
                    if (jsonStr.get("state") != null && "1".equals(jsonStr.getString("state"))) {
                        // initView runs first so the product text and treasureProductId are set
                        // even if the option list then fails to parse.
                        initView(jsonStr.getString("treasuregold"));
                        initTreasureAttr(jsonStr.getString("treasuregoldtypeList"));
                    } else {
                        Toast.makeText(BuyTreasureActivityZS.this, jsonStr.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Sends the product id from onCreate with the user id and token read there; both may
            // be null for a visitor.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/webTreasureGoldController.do?toAjaxyyzbGlod");
            paramMap.put("proId", params[0]);
            paramMap.put("dataType", "4");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            return HttpRequestUtil.postHandle(paramMap);
        }
    }

    /******************创建订单*******************/
    class OrderTask extends AsyncTask<Map<String, String>, Void, JSONObject> {
        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            super.onPostExecute(jsonObject);
            try {
                dialogLoading.hide();
                if (jsonObject != null) {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        Intent intent = new Intent(context, PayTreasureActivity.class);
                        intent.putExtra("treasureOrderId", jsonObject.getString("orderId"));
                        startActivity(intent);
                        dialogLoading.hide();
                    } else if (jsonObject.get("state") != null && "302".equals(jsonObject.getString("state"))) {
                        toSetPayPwd();
                    } else if (jsonObject.get("state") != null && "3".equals(jsonObject.getString("state"))) {
                        toAuthuser();
                    } else if (jsonObject.get("state") != null && "4".equals(jsonObject.getString("state"))) {
                        toAuthuser();
                    } else if (jsonObject.get("error") != null) {
                        Toast.makeText(context, jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null result is shown as a failed order.
                    Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(context, "订单创建失败!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected JSONObject doInBackground(Map<String, String>... params) {
            // Only the first map is used; viewOnClick always passes exactly one.
            Map<String, String> paramMap = params[0];
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }
    }
}
