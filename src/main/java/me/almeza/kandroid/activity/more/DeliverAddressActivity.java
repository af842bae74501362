/*
 * Lists the user's delivery addresses and lets them add, edit or delete one. onCreate shows a
 * loading dialog and starts AddressListTask, whose reply array is kept in jsonArray. jsonArray is
 * the source for the parallel string arrays and the SimpleAdapter rows, so list positions index
 * straight into it. Tapping a row or the add button opens the edit screen and finishes this one. A
 * long press offers delete: the row collapses by animation, then AddressDeleteTask is sent and the
 * list is rebuilt without that entry.
 */
package me.almeza.kandroid.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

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

public class DeliverAddressActivity extends KBaseActivity {
    /**
     * Holds the row maps for the SimpleAdapter. initList rebuilds it in full each time the data
     * changes.
     */
    ArrayList<HashMap<String, Object>> listItem;
    @Bind(R.id.backL)
    View backL;
    @Bind(R.id.add_btn)
    View addBtn;
    @Bind(R.id.address_journal_listViewId)
    ListView goldJournalListViewId;
    private String userId;
    private String token;
    private String[] ids;
    private String[] addresss;
    private String[] deliveryNames;
    private String[] isDefaults;
    /**
     * Holds the accumulated address objects. initJournalListData appends to it unless it is null,
     * so a caller that wants to replace the list must null it first, as deletion does.
     */
    private JSONArray jsonArray;
    private boolean taskFinnish = false;
    /**
     * Holds the long-press menu so that its delete listener can cancel it.
     */
    Dialog dialog;
    /**
     * Shown in viewinit and hidden when either task completes.
     */
    private HkDialogLoading dialogLoading;
    SimpleAdapter mSimpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_address);
        ButterKnife.bind(this);
        userId = getLoginUser().getUserId();
        token = getLoginUser().getToken();
        viewinit();
        viewOnClick();
        // viewinit runs before this task starts, so the loading dialog is already showing when
        // onPostExecute hides it.
        AddressListTask addressListTask = new AddressListTask();
        addressListTask.execute();
    }

    private void viewOnClick() {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliverAddressActivity.this, DeliverAddressEditActivity.class);
                DeliverAddressActivity.this.startActivity(intent);
                // Finishing here takes this screen off the back stack while the edit screen is
                // open.
                DeliverAddressActivity.this.finish();
            }
        });

        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliverAddressActivity.this.finish();
            }
        });
        goldJournalListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(DeliverAddressActivity.this, DeliverAddressEditActivity.class);
                    // position maps directly to jsonArray because the adapter rows are built in
                    // the same order. The chosen address object travels to the edit screen as a
                    // JSON string under the key addressJson.
                    intent.putExtra("addressJson", jsonArray.get(position).toString());
                    DeliverAddressActivity.this.startActivity(intent);
                    DeliverAddressActivity.this.finish();
                } catch (JSONException e) {

                }
            }
        });
        goldJournalListViewId.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, final View view, final int position, long id) {
                // The menu layout is inflated without a parent. The dialog's window receives it as
                // content only after show().
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(DeliverAddressActivity.this).inflate(R.layout.adress_item_menu, null);
                dialog = new AlertDialog.Builder(DeliverAddressActivity.this).create();
                dialog.show();
                dialog.getWindow().setContentView(layout);
                dialog.setCanceledOnTouchOutside(true);
                layout.findViewById(R.id.adress_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // view and position are captured from this long press, so delete acts on
                        // the row that was pressed.
                        deletePattern(view, position);
                        dialog.cancel();
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // open the edit screen.
                return true;
            }
        });
    }

    private void viewinit() {
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
    }

    /**
     * Appends newArray to any existing jsonArray, then rebuilds four parallel arrays with one
     * entry per address. Example: province, city, district and address are joined without
     * separators; isDefault "Y" gets the default marker, anything else an empty string; name and
     * phone are joined by a space.
     */
    private void initJournalListData(JSONArray newArray) {
        if (jsonArray != null) {
            jsonArray = Util.joinJSONArray(jsonArray, newArray);
        } else {
            jsonArray = newArray;
        }
        // The arrays are sized from the merged array, so index i in each one matches index i in
        // jsonArray.
        ids = new String[jsonArray.length()];
        addresss = new String[jsonArray.length()];
        deliveryNames = new String[jsonArray.length()];
        isDefaults = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ids[i] = item.getString("id");
                addresss[i] = item.getString("province") + item.getString("city") + item.getString("district") + item.getString("address");
                if ("Y".equals(item.getString("isDefault"))) {
                    isDefaults[i] = "默认";
                } else {
                    isDefaults[i] = "";
                }
                deliveryNames[i] = item.getString("deliveryName") + " " + item.getString("deliveryPhone");
            }
        } catch (JSONException e) {
            e.getStackTrace();
        }
        initList();
    }

    /**
     * Builds one map per address under keys txt01 to txt03 and installs a fresh adapter, so the
     * whole list redraws. The from keys and the to ids must stay in the same order, because the
     * adapter pairs them by position.
     */
    private void initList() {
        listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < addresss.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt01", addresss[i]);
            map.put("txt02", deliveryNames[i]);
            map.put("txt03", isDefaults[i]);
            listItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        mSimpleAdapter = new SimpleAdapter(this,
                listItem, R.layout.address_detail_list_item,
                new String[]{"txt01", "txt02", "txt03"}, new int[]{R.id.txt01,
                R.id.txt02, R.id.txt03});
        goldJournalListViewId.setAdapter(mSimpleAdapter);
    }


    /**
     * 删除一个子 item
     * 曲线动画效果
     *
     * @param view     被移除的view
     * @param position
     */
    private void deletePattern(final View view, final int position) {
        // The data change happens only in onAnimationEnd, so the row finishes shrinking before the
        // list is rebuilt.
        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // copy is taken through joinJSONArray with an empty array before jsonArray is
                    // nulled. Nulling makes initJournalListData replace the list instead of
                    // appending to it.
                    JSONArray copy = Util.joinJSONArray(jsonArray, new JSONArray());
                    // The id is read while jsonArray still holds it. The delete request runs in
                    // the background, and the local list is updated without waiting for its
                    // result.
                    new AddressDeleteTask().execute(((JSONObject) jsonArray.get(position)).getString("id"));
                    jsonArray = null;
                    // Removing at position shifts later items down by one, matching the rows
                    // initList rebuilds.
                    copy.remove(position);
                    initJournalListData(copy);
                } catch (JSONException e) {
                    e.getStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        collapse(view, al);
    }

    /**
     * 曲线动画效果
     *
     * @param view
     * @param al
     */
    private void collapse(final View view, Animation.AnimationListener al) {
        //获取这个view的初始位置高度.
        final int originHeight = view.getMeasuredHeight();

        //创建一个Animation对象保存view高度的变化的动画状态.
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                //动画完成将View隐藏.否则高度动画到1时候将会被挤出一像素高度.可以通过debug模式,然后选择ListView查看视图树.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    // item Visibility倾向于通过 adapter 来改变,以免带来一些性能和正确性方面的问题

                } else {
                    //将view的高度设置成逐渐减少的值.
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    // requestLayout makes the parent re-measure with the new height on every
                    // frame.
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (al != null) {
            animation.setAnimationListener(al);
        }
        // The collapse lasts 300 ms, and the listener's onAnimationEnd fires once it ends.
        animation.setDuration(300);
        view.startAnimation(animation);
    }


    //删除一个地址
    class AddressDeleteTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // params[0] is the address id passed in by deletePattern, so execute must be given at
            // least one argument.
            String adrId = params[0];
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appAddressController.do?delAddress");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            paramMap.put("addressId", adrId);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    // Success shows a confirmation toast. Any other state shows a fixed message
                    // asking the user to check the network, not the server's error text.
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        Toast.makeText(DeliverAddressActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeliverAddressActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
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
     * Fetches every address of the logged-in user. It is started once, from onCreate.
     */
    class AddressListTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appAddressController.do?addressList");
            paramMap.put("userId", userId);
            paramMap.put("token", token);
            JSONObject jsonObject = HttpRequestUtil.postHandle(paramMap);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The loading dialog from viewinit is hidden whatever the reply, including null.
            dialogLoading.hide();
            if (jsonObject != null) {
                try {
                    if (jsonObject.get("state") != null && "1".equals(jsonObject.getString("state"))) {
                        JSONArray list = (JSONArray) jsonObject.get("list");
                        // An empty list leaves jsonArray null and the list view without an
                        // adapter.
                        if (list != null && list.length() > 0) {
                            initJournalListData(list);
                        }
                        // Set on any success reply, whether or not the list held entries.
                        taskFinnish = true;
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
}
