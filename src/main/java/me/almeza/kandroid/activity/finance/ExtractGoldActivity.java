/*
 * Shows a screen with a back control and two options, each of which opens a different activity.
 * ExtractGoldActivity only binds its views and wires these three clicks; it does no loading of its
 * own.
 */
package me.almeza.kandroid.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.activity.store.GoldStoreListActivity;

public class ExtractGoldActivity extends KBaseActivity{

    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.layout_line_extract)
    LinearLayout layoutLineExtract;
    @Bind(R.id.layout_store_extract)
    LinearLayout layoutStoreExtract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract_gold);
        // Binding must follow setContentView so that the three layouts exist, and viewOnClick must
        // come after it because it sets listeners on the bound fields.
        ButterKnife.bind(this);
        viewOnClick();
    }

    private void viewOnClick(){

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each option starts its activity without extras, on top of this one, so pressing back
        // returns here.
        layoutLineExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LineExtractGoldActivity.class);
                startActivity(intent);
            }
        });

        layoutStoreExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoldStoreListActivity.class);
                startActivity(intent);
            }
        });
    }
}
