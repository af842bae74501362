/*
 * Shows the user's bound bank cards, or offers identity verification when the server returns no
 * usable card list. onCreate inflates and binds the layout, reads the user id and token, shows a
 * loading dialog and starts BankcardListTask. The task posts the request off the main thread. Back
 * on the main thread it hides the dialog and either builds an AlertDialog or passes the card array
 * to initJournalListData. That method fills three parallel arrays, which initList turns into list
 * rows.
 */
package me.almeza.kandroid.activity.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends KBaseActivity {

    /**
     * Created and shown in viewinit before the task starts, and hidden in onPostExecute whatever
     * the response.
     */
    private HkDialogLoading dialogLoading;

    @Bind(R.id.bankcard_journal_listViewId)
    ListView goldJournalListViewId;

    /**
     * Parallel arrays filled in initJournalListData, where index i describes the same card in each
     * array; initList uses ids only for its length.
     */
    private String[] ids;
    private String[] bankNames;
    private String[] cardNos;

    @Bind(R.id.backL)
    LinearLayout backL;

    @Bind(R.id.add_btn)
    Button addBtn;

    /**
     * Cards gathered so far; each call to initJournalListData appends the new array to this one
     * through Util.joinJSONArray instead of replacing it.
     */
    private JSONArray jsonArray;

    private String token;
    private String userId;

    private boolean taskFinnish = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        ButterKnife.bind(this);

        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();

        // viewinit runs before the task is executed, so the loading dialog is already showing when
        // onPostExecute hides it.
        viewinit();

        viewOnClick();

        BankcardListTask bankcardListTask = new BankcardListTask();
        bankcardListTask.execute();
    }

    private void viewOnClick() {

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void viewinit() {

        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    class BankcardListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            // The request names the server method by path and sends the user id and token read in
            // onCreate.
            paramMap.put("method", "/appBankCardController.do?getBindBankCards");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Hidden first, so a null response, another state or a JSON error still clears the
            // loading dialog.
            dialogLoading.hide();

            if (jsonObject != null) {
                try {
                    // A missing state key makes get throw JSONException, which is caught below, so
                    // nothing further happens for such a response.
                    if (jsonObject.get("state") != null) {
                        if ("1".equals(jsonObject.getString("state"))) {

                            // A near-empty card list is treated as "identity not yet verified"
                            if (jsonObject.getString("authUserList").length() < 10) {
                                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(MyBankCardActivity.this);
                                builder.setMessage("您尚未实名认证，前往认证？");
                                builder.setTitle("提示");

                                builder.setPositiveButton("确认",
                                        new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Both buttons finish this screen; confirming first
                                                // opens AuthuserActivity2016_10.
                                                Intent intent = new Intent(context, AuthuserActivity2016_10.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                builder.setNegativeButton("取消",
                                        new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                // A screen the user has left shows no dialog: its window is gone.
                                if (!isFinishing()) {
                                    builder.create().show();
                                }
                            }else{
                                JSONArray jsonArray = (JSONArray) jsonObject.get("authUserList");

                                initJournalListData(jsonArray);
                                taskFinnish = true;

                                // With at least one card the add button is hidden; with an empty
                                // array it stays visible.
                                if(jsonArray.length() > 0) {
                                    addBtn.setVisibility(View.INVISIBLE);
                                    addBtn.setBackgroundColor(Color.rgb(204,204,204));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Merges newJsonArray into jsonArray, rebuilds the parallel arrays sized to the merged length,
     * then refreshes the list. A JSONException stops the loop and leaves the later slots null.
     */
    private void initJournalListData(JSONArray newJsonArray) {

        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, newJsonArray);
        } else {
            jsonArray = newJsonArray;
        }

        ids = new String[jsonArray.length()];
        bankNames = new String[jsonArray.length()];
        cardNos = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ids[i] = item.getString("id");
                bankNames[i] = item.getString("bankName");
                String bankCardId = item.getString("bankCardId");
                // Keeps only the last four characters; for example, bankCardId "1234567890123456"
                // shows as the mask followed by "3456".
                cardNos[i] = "****   ****    ****   " + bankCardId.substring(bankCardId.length() - 4, bankCardId.length());
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }

        // Runs even after a JSONException, listing whatever the arrays hold.
        initList();
    }

    private void initList() {
        // Each row is a map whose txt01 and txt02 keys the SimpleAdapter below maps, in that
        // order, onto the R.id.txt01 and R.id.txt02 views of the item layout.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("txt01", bankNames[i]);
            map.put("txt02", cardNos[i]);
            listItem.add(map);
        }

        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,R.layout.bankcard_detail_list_item,
            new String[]{"txt01", "txt02"}, new int[]{ R.id.txt01,R.id.txt02});
        mSimpleAdapter.notifyDataSetChanged();
        // Setting a new adapter replaces any earlier rows instead of adding to them.
        goldJournalListViewId.setAdapter(mSimpleAdapter);
    }
}
