/*
 * Shows the current product's profit and two product lists, drawing them first from the JSON
 * cached under "productList" and then from a server reply fetched by ProductTask. onCreateView
 * finds the views, applies the stored tab, wires the clicks, parses the cache, and starts the task
 * when the network is available. onPostExecute caches the reply and repeats the same parse. Both
 * parses fill proCurrent, jsonArray and the three item arrays, then rebuild the regular adapter
 * and after it the treasure adapter. The click handlers later read proCurrent, jsonArray and
 * treasureArray by list position to open the detail activities.
 */
package me.almeza.kandroid.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.pro.ProCurrentActivity;
import me.almeza.kandroid.activity.pro.ProRegularActivity;
import me.almeza.kandroid.activity.pro.ProTreasureActivity;
import me.almeza.kandroid.util.HttpRequestUtil;
import me.almeza.kandroid.util.ProductListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing the current product's profit and the regular products. It draws the list cached
 * under "productList" in the "GJB" preferences first, then replaces it with fresh data when the
 * network is available. Tabs switch between the regular list and the 财富金 (treasure) list.
 */
public class Finance extends Fragment {
    /**
     * Null until onCreateView inflates it; changeTab uses that to tell whether the view fields
     * exist yet.
     */
    View view;
    TextView indexCurrentBuyBtn;
    /**
     * Application context, used to build the detail intents and to check the network.
     */
    Context Fcontext;
    ProductListView productRegularListViewId;
    TextView currentProfit = null;
    private SharedPreferences sp;
    /**
     * "currentObj" from the last parsed reply; its proFit fills currentProfit and its JSON text is
     * handed to ProCurrentActivity.
     */
    JSONObject proCurrent;
    /**
     * "regularOjbList" from the last parsed reply; row i of the regular list is element i here,
     * which the regular item click passes on.
     */
    JSONArray jsonArray;
    /**
     * The three arrays run in parallel, one slot per regular row; they start empty so an early
     * initProductList draws an empty list.
     */
    private String[] product_itemProName = new String[]{};
    private String[] product_itemProFit = new String[]{};
    private String[] product_itemId = new String[]{};
    ProductListView productTreasureListViewId;
    TextView tabRegular;
    TextView tabTreasure;
    /**
     * Rows of "treasureOjbList"; row i of the treasure list is index i here.
     */
    JSONArray treasureArray;
    /**
     * 1 = regular products, 2 = treasure products. Kept so a changeTab before onCreateView applies.
     */
    private int tab = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Fcontext = this.getActivity().getApplicationContext();
        sp = this.getActivity().getSharedPreferences("GJB", Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.frag_product, container, false);
        // Inflating with attachToRoot false leaves the view without a parent; the check detaches
        // it anyway if one is set, since a view that already has a parent cannot be added to
        // another.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        Fcontext = this.getActivity().getApplicationContext();
        ButterKnife.bind(this, view);
        productRegularListViewId = (ProductListView) view.findViewById(R.id.product_regular_listViewId);
        indexCurrentBuyBtn = (TextView) view.findViewById(R.id.product_currentBuy_tv);
        currentProfit = (TextView) view.findViewById(R.id.frag_product_current_profit);
        productTreasureListViewId = (ProductListView) view.findViewById(R.id.product_treasure_listViewId);
        tabRegular = (TextView) view.findViewById(R.id.product_tab_regular);
        tabTreasure = (TextView) view.findViewById(R.id.product_tab_treasure);
        // Applies a tab chosen through changeTab before the view existed.
        changeTab(tab);
        // Draws whatever the item arrays hold now: nothing on first creation, or the last parsed
        // rows when the view is recreated, since the fields outlive the view.
        initProductList();
        viewOnClick();
        // With nothing cached the parse below fails and its catch leaves the lists as they are.
        String productListStr = sp.getString("productList", "");
        initProductListFromLocal(productListStr);
        // Only this first fetch checks the network; runAllTask starts the task without checking.
        if (HttpRequestUtil.isNetworkAvailable(Fcontext)) {
            ProductTask productTask = new ProductTask();
            productTask.execute();
        }
        return view;
    }

    /**
     * Parses a cached reply into proCurrent, the profit label, jsonArray and the item arrays, then
     * redraws both lists. Each step can throw JSONException and the empty catch stops at that
     * step, so fields assigned earlier keep the new values while later ones keep the old; for
     * example a reply lacking "regularOjbList" still updates the profit label.
     */
    private void initProductListFromLocal(String productListStr) {
        try {
            JSONObject jsonStr = new JSONObject(productListStr);
            proCurrent = jsonStr.getJSONObject("currentObj");
            currentProfit.setText(proCurrent.getString("proFit") + "%");
            jsonArray = jsonStr.getJSONArray("regularOjbList");
            // Fresh arrays sized to the reply; with 0 rows the regular list becomes empty.
            product_itemId = new String[jsonArray.length()];
            product_itemProName = new String[jsonArray.length()];
            product_itemProFit = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject regular_proItem = (JSONObject) jsonArray.get(i);
                product_itemId[i] = regular_proItem.getString("id");
                // The percent sign is appended here, so a proFit of "5.2" displays as "5.2%".
                product_itemProFit[i] = regular_proItem.getString("proFit") + "%";
                product_itemProName[i] = regular_proItem.getString("proName");
            }
            initProductList();
            initTreasureList(jsonStr);
        } catch (JSONException e) {
        }
    }

    /**
     * Builds one map per regular row from the parallel name and profit arrays, binds them through
     * a new SimpleAdapter, and fixes the list height to its rows. It reads view for the context,
     * so it must run after onCreateView has inflated it.
     */
    private void initProductList() {
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < product_itemProName.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("product_itemProName", product_itemProName[i]);
            map.put("product_itemProFit", product_itemProFit[i]);
            listItem.add(map);
        }
        // Keys and ids pair by position: "product_itemProName" fills R.id.product_itemProName and
        // "product_itemProFit" fills R.id.product_itemProFit in each product_regular_item row.
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(view.getContext(), listItem, R.layout.product_regular_item, new String[]{"product_itemProName", "product_itemProFit"}, new int[]{R.id.product_itemProName, R.id.product_itemProFit});
        productRegularListViewId.setAdapter(mSimpleAdapter);
        mSimpleAdapter.notifyDataSetChanged();
        // Must follow setAdapter, since the height is measured from the adapter's rows.
        setListViewHeightBasedOnChildren(productRegularListViewId);
    }

    /**
     * Fills the treasure list from "treasureOjbList", whose rows carry id, proName and proFit like
     * "regularOjbList". Rows use the regular row layout. A reply without the key throws, leaving
     * the regular list already drawn.
     */
    private void initTreasureList(JSONObject jsonStr) throws JSONException {
        JSONArray newArray = jsonStr.getJSONArray("treasureOjbList");
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < newArray.length(); i++) {
            JSONObject treasure_proItem = (JSONObject) newArray.get(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("product_itemProName", treasure_proItem.getString("proName"));
            map.put("product_itemProFit", treasure_proItem.getString("proFit") + "%");
            listItem.add(map);
        }
        // Assigned only once every row has parsed, so positions always match the adapter.
        treasureArray = newArray;
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(view.getContext(), listItem, R.layout.product_regular_item, new String[]{"product_itemProName", "product_itemProFit"}, new int[]{R.id.product_itemProName, R.id.product_itemProFit});
        productTreasureListViewId.setAdapter(mSimpleAdapter);
        setListViewHeightBasedOnChildren(productTreasureListViewId);
    }

    /**
     * Re-runs the product request. Main calls it on every resume while this fragment is added.
     */
    public void runAllTask() {
        ProductTask productTask = new ProductTask();
        productTask.execute();
    }

    /**
     * 1 shows the regular (定期金, proType "2") list, 2 the 财富金 (proType "3") list. The chosen tab
     * header gets rgb(253,189,64), the other rgb(161,161,161), as in Main's bottom bar.
     */
    public void changeTab(int index) {
        tab = index;
        // Before inflation the view fields are null, so only the stored tab changes.
        if (view == null) {
            return;
        }
        // Any index other than 1 or 2 hides both lists and greys both headers.
        productRegularListViewId.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        productTreasureListViewId.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        tabRegular.setTextColor(index == 1 ? Color.rgb(253, 189, 64) : Color.rgb(161, 161, 161));
        tabTreasure.setTextColor(index == 2 ? Color.rgb(253, 189, 64) : Color.rgb(161, 161, 161));
    }

    /**
     * Wires five listeners: the current-product buy button, the item clicks of both lists, and the
     * two tab headers. The item handlers read the arrays as they are at click time, so a later
     * refresh changes what a given position opens.
     */
    private void viewOnClick() {
        indexCurrentBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to open until the product has come from the cache or the server.
                if (proCurrent == null) {
                    return;
                }
                Intent intent = new Intent(Fcontext, ProCurrentActivity.class);
                intent.putExtra("currentProduct", proCurrent.toString());
                startActivity(intent);
            }
        });
        productRegularListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(Fcontext, ProRegularActivity.class);
                try {
                    // Position arg2 indexes jsonArray directly; if the lookup throws, the catch
                    // still lets ProRegularActivity start, only without the "regularProduct"
                    // extra.
                    intent.putExtra("regularProduct", jsonArray.get(arg2).toString());
                } catch (JSONException e) {
                }
                startActivity(intent);
            }
        });
        productTreasureListViewId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Unlike the regular handler, a failed lookup here starts nothing, since
                // startActivity sits inside the try.
                Intent intent = new Intent(Fcontext, ProTreasureActivity.class);
                try {
                    // With "index" present, ProTreasureActivity takes the product id from "id".
                    intent.putExtra("treasureProduct", treasureArray.get(arg2).toString());
                    intent.putExtra("index", String.valueOf(arg2));
                    startActivity(intent);
                } catch (JSONException e) {
                }
            }
        });
        tabRegular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(1);
            }
        });
        tabTreasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(2);
            }
        });
    }

    /**
     * Sets the list height to all row heights plus one divider between each pair of rows. Example:
     * 3 rows of 100px with a 2px divider gives 300 + 2 * 2 = 304; no rows give 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is inflated fresh, with no convert view, and measured with spec 0, which is
            // UNSPECIFIED, so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at 0 for an empty list instead of -1.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 产品列表任务
    class ProductTask extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected void onPostExecute(JSONObject jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null && !"".equals(jsonStr.toString())) {
                // The raw reply is cached before parsing, so it becomes the next creation's
                // starting data even if the parse below fails.
                SharedPreferences.Editor editor = sp.edit();
                // 缓存产品列表数据
                editor.putString("productList", jsonStr.toString());
                // commit writes synchronously on the main thread, so the cache is stored before
                // the lists change.
                editor.commit();
                // Same parse as initProductListFromLocal; a change to the reply format has to be
                // made in both places.
                try {
                    proCurrent = jsonStr.getJSONObject("currentObj");
                    currentProfit.setText(proCurrent.getString("proFit") + "%");
                    jsonArray = jsonStr.getJSONArray("regularOjbList");
                    product_itemId = new String[jsonArray.length()];
                    product_itemProName = new String[jsonArray.length()];
                    product_itemProFit = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject regular_proItem = (JSONObject) jsonArray.get(i);
                        product_itemId[i] = regular_proItem.getString("id");
                        product_itemProFit[i] = regular_proItem.getString("proFit") + "%";
                        product_itemProName[i] = regular_proItem.getString("proName");
                    }
                    initProductList();
                    initTreasureList(jsonStr);
                } catch (JSONException e) {
                }
            }
        }

        @Override
        protected JSONObject doInBackground(Integer... arg0) {
            // The endpoint path is the only parameter; no user id or token is added here.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("method", "/appMainController.do?products");
            JSONObject resultObject = HttpRequestUtil.postHandle(paramMap);
            return resultObject;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView.
        ButterKnife.unbind(this);
    }
}
