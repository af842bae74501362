/*
 * Shows the outcome of a purchase or top-up from string extras in the launching intent, then sends
 * the user back to the main screen. onCreate reads the extras, binds the views, fills them in
 * initView and attaches the click handlers. The system back button, the back link and the product
 * button all end in leavePage.
 */
package me.almeza.kandroid.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.DecimalFormat;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.Main;

public class PayResultActivity extends KBaseActivity {

    private String operateResult;
    private String proName;
    private String amountk;
    private String amount;


    @Bind(R.id.backL) LinearLayout backL;
    @Bind(R.id.pro_btn) Button proBtn;
    @Bind(R.id.tv_amountk) TextView tvAmountk;
    @Bind(R.id.tv_pro_name) TextView tvProName;
    @Bind(R.id.tv_operate_result) TextView tvOperateResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        Intent intentSuper = super.getIntent();
        operateResult = intentSuper.getStringExtra("operateResult");
        proName = intentSuper.getStringExtra("proName");
        amountk = intentSuper.getStringExtra("amountk");
        amount = intentSuper.getStringExtra("amount");
        // Binding must come after setContentView and before initView and viewOnClick, because both
        // of those use the bound fields.
        ButterKnife.bind(this);
        initView(operateResult,proName,amountk,amount);
        viewOnClick();
    }

    private void leavePage(){
        Intent intentToMine = new Intent(this,Main.class);
        // With CLEAR_TOP, if Main is already in the task, every activity above it is closed rather
        // than a new Main being stacked on top of this screen. The "fragIndex" extra is passed as
        // the string "3".
        intentToMine.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentToMine.putExtra("fragIndex","3");
        startActivity(intentToMine);
        finish();
    }

    @Override
    public void onBackPressed(){
        leavePage();
    }

    private void viewOnClick(){
        backL.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                leavePage();
            }
        });

        proBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                leavePage();
            }
        });
    }

    /**
     * operateResult picks the layout. "Y" shows purchase success. "R" shows top-up success, hides
     * the product name and shows only the amount. Any other value, null included, shows purchase
     * failure. For purchases, the amount line shows grams from amountk unless amount is non-empty.
     * For example, amountk "2.5" with amount "1000" ends by showing the invested amount 1000.
     */
    private void initView(String operateResult,String proName,String amountk,String amount){
        DecimalFormat df = new DecimalFormat("0.####");
        if("Y".equals(operateResult)){
            tvOperateResult.setText("买入成功！");
        }
        else if("R".equals(operateResult)){
            tvOperateResult.setText("充值成功！");
            tvProName.setVisibility(View.INVISIBLE);
            tvAmountk.setText("充值金额"+amount);
            return;
        }
        else{tvOperateResult.setText("买入失败！");}
        tvAmountk.setText("买入克数："+amountk);
        if((amount != null)&&!(amount.equals(""))){
            tvAmountk.setText("投资金额："+amount);
        }
        tvProName.setText("产品："+proName);
    }
}
